/*
 * Wraps an image whose drawable is a StateListDrawable so a press on a transparent pixel passes
 * through to views underneath, while opaque pixels are taken only when the scale is 1.15 or below.
 * The first onDraw records the view's size and position at scale 1. A parent TouchRelativeLayout
 * later calls updateView, setMinView or setMaxView to resize and move the view from those values.
 * On each press, dispatchTouchEvent hit-tests against a cached bitmap of the current drawable
 * state and routes to onTouchEvent. A handled press raises the view above its siblings.
 */
package com.ixsania.tianyiyzm.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.SoftReference;

public class TouchBodyAreaImageView extends ImageView {
	private int orignalWidth;
	private int orignalHeight;
	private int orignalTop;
	private int orignalLeft;
	/**
	 * Zero only until the first onDraw; each draw maps n to 2n+1 (0, 1, 3, 7 ...), so it never
	 * returns to zero and the original geometry is captured once.
	 */
	private float count = 0;
	/**
	 * Hit-test bitmap of the current drawable state at the view's size, held softly so the runtime
	 * may reclaim it; a press rebuilds it when absent and every resize clears it.
	 */
	private SoftReference<Bitmap> srf;
	private int downX;
	private int downY;
	private Bitmap bitmap;
	private float density;
	private double inch;
	/**
	 * Last scale set by the parent, compared against 1.15 when a press arrives.
	 */
	private float scale = 1;
	private boolean returnState = false;

	public TouchBodyAreaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		if (count == 0) {
			orignalHeight = getHeight();
			orignalWidth = getWidth();
			orignalTop = getTop();
			orignalLeft = getLeft();
		}
		count = count + (count + 1);
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			downX = (int) event.getX();
			downY = (int) event.getY();
			// The drawable must be a StateListDrawable; its current state is drawn at the view's
			// present size, so view-relative touch coordinates index the bitmap directly.
			if (srf == null || srf.get() == null) {
				Drawable drawable = ((StateListDrawable) getDrawable())
						.getCurrent();
				// An opaque drawable becomes RGB_565, whose pixels read back with full alpha and
				// so never equal 0; such a view never passes a press through.
				bitmap = drawableToBitmap(drawable);
				srf = new SoftReference<Bitmap>(bitmap);
				bitmap = null;
			}
			// Touches on transparent pixels pass through; zoomed-in views ignore touches
			if (srf.get().getPixel(downX, downY) == 0) {
				returnState = false;
				return returnState;
			} else if (scale <= 1.15) {
				// Calling onTouchEvent directly bypasses the superclass dispatch, so an attached
				// OnTouchListener is not consulted for the press.
				returnState = this.onTouchEvent(event);
				return returnState;
			} else if (scale > 1.15) {
				returnState = false;
				return returnState;
			}
		default:
			break;
		}
		// Moves, ups and cancels use normal dispatch; the parent only delivers them here if this
		// view claimed the press.
		return super.dispatchTouchEvent(event);

	}

	/**
	 * ARGB_8888 keeps alpha so transparent holes survive for the hit test; the bitmap covers the
	 * whole view bounds.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * A handled press raises this view above its siblings and redraws the parent, which must be a
	 * TouchRelativeLayout or the cast throws.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnState;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			returnState = super.onTouchEvent(event);
			if (returnState) {
				bringToFront();
				TouchRelativeLayout layout = (TouchRelativeLayout) getParent();
				layout.invalidate();
			}
			// The press is handled once.
			return returnState;

		default:
			break;
		}
		returnState = super.onTouchEvent(event);
		return returnState;
	}

	/**
	 * Size and margins come from the values captured on first draw, so repeated calls don't
	 * compound: 100x50 at left 20 with scale 1.5 gives 150x75 at leftMargin 30, fractions
	 * truncated. Before the first draw those values are still 0.
	 */
	public void updateView(float scale) {
		this.scale = scale;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		params.width = (int) (orignalWidth * scale);
		params.height = (int) (orignalHeight * scale);

		params.leftMargin = (int) (orignalLeft * scale);
		params.topMargin = (int) (orignalTop * scale);
		this.setLayoutParams(params);		
		// The cached bitmap no longer matches the new size, so it is dropped and rebuilt on the
		// next press.
		if (srf != null) {
			srf.clear();
		}
	}

	/**
	 * The original size, at scale 1, which touch routing then follows.
	 */
	public void setMinView() {
		this.scale = 1;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		params.width = orignalWidth;
		params.height = orignalHeight;
		params.leftMargin = orignalLeft;
		params.topMargin = orignalTop;
		this.setLayoutParams(params);
		if (srf != null) {
			srf.clear();
		}
	}

	/**
	 * Same geometry as updateView(2); with scale 2 this view stops taking presses.
	 */
	public void setMaxView() {
		this.scale = 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		params.width = orignalWidth * 2;
		params.height = orignalHeight * 2;
		params.leftMargin = orignalLeft * 2;
		params.topMargin = orignalTop * 2;
		this.setLayoutParams(params);
		if (srf != null) {
			srf.clear();
		}
	}

	/**
	 * Sends message 1 so invalidate runs on the thread that created the view, letting callers on
	 * other threads request a redraw.
	 */
	public void update() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
