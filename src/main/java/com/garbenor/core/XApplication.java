package com.garbenor.core;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Application base that keeps the running instance reachable from static code and reports the
 * screen size in pixels and its density in dpi.
 */
public class XApplication extends Application {

	private static XApplication sApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		sApplication = this;
	}

	public static XApplication getApplication() {
		return sApplication;
	}

	private static DisplayMetrics getDisplayMetrics() {
		return sApplication.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public static float getScreenDpi() {
		return getDisplayMetrics().densityDpi;
	}

	public void onEventRunEnd(Event event) {
	}

}
