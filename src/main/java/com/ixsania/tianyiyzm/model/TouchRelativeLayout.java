/*
 * Zooms a layer of body image views as one unit: updateView multiplies a running scale by each
 * factor and clamps it to 1 through 2. It then resizes itself from the size captured on first draw
 * and pushes the same absolute scale to each direct child TouchBodyAreaImageView or
 * TouchBodyPartImageView. At the two clamps it calls the children's setMinView or setMaxView
 * instead. Its own layout params are cast to FrameLayout.LayoutParams, so the parent must be a
 * FrameLayout. The children use the scale to choose which layer takes a press.
 */
package com.ixsania.tianyiyzm.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {
	public int orignalWidth;
	public int orignalHeight;
	private float count = 0;
	/**
	 * Running zoom, the product of all factors passed to updateView, kept within 1 to 2.
	 */
	private float scale = 1;
	private float density;
	private double inch;

	public TouchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void update() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				invalidate();
				break;
			}
		};
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Captures the unzoomed size once, on the first draw, as the child views do.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count == 0) {
			orignalHeight = getHeight();
			orignalWidth = getWidth();
		}
		count = count + (count + 1);
	};

	/**
	 * The factor is relative: from 1.5, a factor of 1.6 gives 2.4, clamped to 2 with children
	 * doubled; a factor of 0.5 gives 0.75, clamped to 1 with originals restored.
	 */
	public void updateView(float scale) {
		this.scale *= scale;
		if (this.scale < 1) {
			this.scale = 1;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
					.getLayoutParams();
			params.width = orignalWidth;
			params.height = orignalHeight;
			this.setLayoutParams(params);
			this.setMinView(this);
		} else if (this.scale > 2) {
			this.scale = 2;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
					.getLayoutParams();
			params.width = orignalWidth * 2;
			params.height = orignalHeight * 2;
			this.setLayoutParams(params);
			this.setMaxView(this);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
					.getLayoutParams();
			params.width = (int) (orignalWidth * this.scale);
			params.height = (int) (orignalHeight * this.scale);
			this.setLayoutParams(params);
			// Children get the absolute scale, not the factor, since they scale from their own
			// originals.
			this.updateImageView(this.scale, this);
		}
	}
	
	/**
	 * Walks only direct children; other view types and nested groups are left unchanged.
	 */
	public void updateImageView(float scale, ViewGroup view){
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof TouchBodyAreaImageView) {
				((TouchBodyAreaImageView) view.getChildAt(i))
						.updateView(scale);
			} else if (view.getChildAt(i) instanceof TouchBodyPartImageView) {
				((TouchBodyPartImageView) view.getChildAt(i))
						.updateView(scale);
			}
		}
	}

	public void setMinView(ViewGroup view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof TouchBodyAreaImageView) {
				((TouchBodyAreaImageView) view.getChildAt(i)).setMinView();
			} else if (view.getChildAt(i) instanceof TouchBodyPartImageView) {
				((TouchBodyPartImageView) view.getChildAt(i)).setMinView();
			}
		}
	}

	public void setMaxView(ViewGroup view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof TouchBodyAreaImageView) {
				((TouchBodyAreaImageView) view.getChildAt(i)).setMaxView();
			} else if (view.getChildAt(i) instanceof TouchBodyPartImageView) {
				((TouchBodyPartImageView) view.getChildAt(i)).setMaxView();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Resizes only this layout, leaving the scale and children unchanged.
	 */
	public void setMax() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.width = orignalWidth * 2;
		params.height = orignalHeight * 2;
		setLayoutParams(params);
	}

	/**
	 * Restores this layout's original size only; the scale and children stay as they are.
	 */
	public void setMin() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.width = orignalWidth;
		params.height = orignalHeight;
		setLayoutParams(params);
	}

	/**
	 * Children treat values above 1.15 as zoomed in.
	 */
	public float getScale() {
		return scale;
	}
}
