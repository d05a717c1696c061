package com.garbenor.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from a string resource or a text.
 */
public class ToastManager {

	private final Context mContext;

	public ToastManager(Context context) {
		mContext = context;
	}

	public void show(int resId) {
		show(mContext.getString(resId));
	}

	public void show(CharSequence text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

}
