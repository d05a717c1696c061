/*
 * Splash screen that waits 3000 ms and then opens DaoHangActivity or MainActivity, depending on a
 * stored boolean. It also refreshes Umeng's online configuration.
 */
package com.ixsania.tianyiyzm.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMSharedPreferencesInfo;

public class StartActivity extends Activity{

	private boolean isFirstVerify = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		isFirstVerify = YZMApplication.getApplication().getSharedPreferences(YZMSharedPreferencesInfo.MAIMAIYS,
				Context.MODE_PRIVATE).getBoolean(YZMSharedPreferencesInfo.VERIFY, true);
		MobclickAgent.updateOnlineConfig(this);
		new Handler().postDelayed(new Runnable() {

			public void run() {
				if (isFirstVerify) {
					DaoHangActivity.launch(StartActivity.this);
				} else {
					MainActivity.launch(StartActivity.this);
				}
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		}, 3000);
	}
}
