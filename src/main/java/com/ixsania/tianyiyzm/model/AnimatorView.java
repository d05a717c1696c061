/*
 * Lets a RelativeLayout's left or right margin be set as a property. Each setter writes into the
 * view's own layout params, pins their width to the width given at construction, then reapplies
 * the params and redraws.
 */
package com.ixsania.tianyiyzm.model;

import android.widget.RelativeLayout;

public class AnimatorView {
	public int leftMargin;
	public int rightMargin;
	private RelativeLayout viewGroup;
	public int width;
	RelativeLayout.LayoutParams params;

	public AnimatorView(RelativeLayout viewGroup, int wid) {
		this.viewGroup = viewGroup;
		this.width = wid;
		// The params object is read once here and changed in place by both setters. The view must
		// carry RelativeLayout.LayoutParams, or this cast throws ClassCastException.
		params = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
	}

	public int getLeftMargin() {
		return params.leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		params.leftMargin = leftMargin;
		params.width = this.width;
		viewGroup.setLayoutParams(params);
		viewGroup.invalidate();
	}

	public int getRightMargin() {
		return params.rightMargin;
	}

	public void setRightMargin(int rightMargin) {
		params.rightMargin = rightMargin;
		params.width = this.width;
		viewGroup.setLayoutParams(params);
		viewGroup.invalidate();
	}
}
