package com.garbenor.utils;

import android.content.Context;

public class SystemUtils {

	/**
	 * Pixels for a size in dip on this screen, rounded: 144 dip at density 3 is 432 px.
	 */
	public static int dipToPixel(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
