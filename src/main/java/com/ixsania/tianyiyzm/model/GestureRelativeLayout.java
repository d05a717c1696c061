/*
 * Opens SelectedSymptomActivity with a slide animation when the user swipes left across this
 * layout. dispatchTouchEvent records the x of each down and up before onTouchEvent compares them.
 */
package com.ixsania.tianyiyzm.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.activity.SelfSymptomActivity;

public class GestureRelativeLayout extends RelativeLayout {

	private float downX;
	private float upX;

	private SelfSymptomActivity activity;

	private Context context;

	public GestureRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Recording before calling super means upX already holds this up's position when onTouchEvent
	 * handles the same event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();

			break;
		case MotionEvent.ACTION_UP:
			upX = ev.getX();

			break;
		}

		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		boolean isConsumed = false;

		// The down is taken so that the rest of the touch comes here too; only its up is compared.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		// Needs a leftward drag longer than a third of the screen width: with width 1080, down at
		// 900 and up at 400 gives 500, which is past 360.
		if (e.getAction() == MotionEvent.ACTION_UP && downX - upX > YZMApplication.getScreenWidth() / 3) {

			if (YZMApplication.CanBack) {

				Intent intent = new Intent(context,
						SelectedSymptomActivity.class);

				// The cast below requires context to be an Activity.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.login_left_in, R.anim.login_left_out);
				isConsumed = true;
			}
		}

		return isConsumed;
	}

}
