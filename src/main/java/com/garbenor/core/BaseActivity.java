package com.garbenor.core;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Activity base. It shows the layout named after the class, activity_ plus the simple name
 * without "Activity" in lower case (SelfSymptomActivity shows activity_selfsymptom), pushes
 * events whose results come back to onEventRunEnd, and offers toasts through mToastManager.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		EventManager.OnEventListener {

	public static class BaseAttribute {
		public boolean mHasTitle = true;
	}

	protected ToastManager mToastManager;

	private final List<Integer> mManagedEventCodes = new ArrayList<Integer>();
	private final Set<Event> mProgressEvents = new HashSet<Event>();
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseAttribute attribute = new BaseAttribute();
		onInitAttribute(attribute);
		if (!attribute.mHasTitle) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mToastManager = new ToastManager(this);
		String name = getClass().getSimpleName().replaceFirst("Activity$", "").toLowerCase(Locale.ENGLISH);
		setContentView(getResources().getIdentifier("activity_" + name, "layout", getPackageName()));
	}

	protected void onInitAttribute(BaseAttribute ba) {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Called on the main thread when an event this activity pushed, or one of the codes it
	 * listens to, has run, whether or not it succeeded. Subclasses call super first.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		if (mProgressEvents.remove(event) && mProgressEvents.isEmpty()) {
			mProgressDialog.dismiss();
		}
	}

	public void pushEvent(int eventCode, Object... params) {
		pushEventEx(eventCode, true, false, null, params);
	}

	public void pushEventNoProgress(int eventCode, Object... params) {
		pushEventEx(eventCode, false, false, null, params);
	}

	/**
	 * With showProgress a progress dialog showing progressText stays up until the event has run;
	 * block keeps the user from cancelling it.
	 */
	public void pushEventEx(int eventCode, boolean showProgress, boolean block, String progressText,
			Object... params) {
		Event event = AndroidEventManager.getInstance().pushEvent(this, eventCode, params);
		if (showProgress) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
			}
			mProgressDialog.setMessage(progressText);
			mProgressDialog.setCancelable(!block);
			mProgressDialog.show();
			mProgressEvents.add(event);
		}
	}

	/**
	 * Hears every run of the code, whoever pushed it, until this activity is destroyed.
	 */
	public void addAndManageEventListener(int eventCode) {
		AndroidEventManager.getInstance().addEventListener(eventCode, this);
		mManagedEventCodes.add(eventCode);
	}

	@Override
	protected void onDestroy() {
		for (int eventCode : mManagedEventCodes) {
			AndroidEventManager.getInstance().removeEventListener(eventCode, this);
		}
		super.onDestroy();
	}

}
