package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's agent, which this build cannot have. It lets the start screen
 * run; it fetches no online parameters and sends nothing.
 */
public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

}
