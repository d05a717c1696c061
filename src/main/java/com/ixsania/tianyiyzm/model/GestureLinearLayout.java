/*
 * A LinearLayout that turns a long leftward swipe into opening SelectedSymptomActivity with a
 * slide animation. dispatchTouchEvent stores the x of the down and up events. When the finger
 * travels left by more than a third of the screen width, the up event goes to this layout's own
 * onTouchEvent instead of its children. That method starts the activity and consumes the event.
 */
package com.ixsania.tianyiyzm.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;

public class GestureLinearLayout extends LinearLayout {


	private float downX;

	private float upX;
	private Context context;
	
	public GestureLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();

			break;
		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_UP:
			upX = event.getX();
			// Example: on a 1080 px wide screen the limit is 360, so a down at 800 and an up at
			// 300 (500 px left) opens the activity.
			if (downX - upX > YZMApplication.getScreenWidth() / 3) {
				return this.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return super.dispatchTouchEvent(event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean isConsumed = false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			// upX is stored by dispatchTouchEvent before this runs, so the same distance test is
			// repeated here.
			if (downX - upX > YZMApplication.getScreenWidth() / 3) {
				Intent intent = new Intent(context, SelectedSymptomActivity.class);
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.login_left_in,R.anim.login_left_out);
				isConsumed = true;
			}
			break;

		case MotionEvent.ACTION_DOWN:

		default:
			break;
		}
		if (isConsumed) {
			return isConsumed;
		} else {
			return super.onTouchEvent(event);
		}

	}

}
