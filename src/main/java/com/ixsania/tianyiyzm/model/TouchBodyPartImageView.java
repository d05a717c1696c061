/*
 * Pairs with TouchBodyAreaImageView as the zoomed-in layer: the same transparent-pixel hit test
 * routes presses, but opaque pixels are taken only when the scale exceeds 1.15. The first onDraw
 * captures size and position at scale 1, and the parent TouchRelativeLayout rescales it from those
 * through updateView, setMinView or setMaxView. The bitmap behind the hit test is cached softly.
 * It is discarded on each rescale so it always matches the drawn size. A press the view handles
 * brings it to the front of the parent.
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

public class TouchBodyPartImageView extends ImageView {
	private int orignalWidth;
	private int orignalHeight;
	private int orignalTop;
	private int orignalLeft;
	/**
	 * Only zero before the first draw; 0, 1, 3, 7 and onward, so the geometry below is recorded a
	 * single time.
	 */
	private float count = 0;
	/**
	 * Soft cache of the hit-test bitmap, rebuilt lazily on a press and cleared whenever the size
	 * changes.
	 */
	private SoftReference<Bitmap> srf;
	private int downX;
	private int downY;
	private Bitmap bitmap;
	private float density;
	private double inch;
	/**
	 * Starts at 1, so a freshly laid-out part ignores opaque presses until the parent zooms past
	 * 1.15.
	 */
	private float scale = 1;
	private boolean returnState = false;

	public TouchBodyPartImageView(Context context, AttributeSet attrs) {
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
			// The drawable must be a StateListDrawable; only its current state is rendered, sized
			// to the view, so event coordinates map one to one onto pixels.
			if (srf == null || srf.get() == null) {
				Drawable drawable = ((StateListDrawable) this.getDrawable())
						.getCurrent();
				// Opaque drawables render as RGB_565 with full alpha on every pixel, so the
				// transparency branch can never fire for them.
				bitmap = drawableToBitmap(drawable);
				srf = new SoftReference<Bitmap>(bitmap);
				bitmap = null;
			}
			// Touches on transparent pixels pass through; only zoomed-in views take touches
			if (srf.get().getPixel(downX, downY) == 0) {
				returnState = false;
				return returnState;
			} else if (scale > 1.15) {
				// onTouchEvent is called directly rather than through super, skipping any
				// OnTouchListener for this press.
				returnState = this.onTouchEvent(event);
				return returnState;
			} else if (scale <= 1.15) {
				returnState = false;
				return returnState;
			}
		default:
			break;
		}
		// Later gestures reach this view only if it claimed the press.
		return super.dispatchTouchEvent(event);

	}

	/**
	 * Alpha is kept for non-opaque drawables so the transparency test has something to read.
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
	 * When the press is handled, the view moves above its siblings and the parent, assumed to be a
	 * TouchRelativeLayout, is redrawn.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnState;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			returnState = super.onTouchEvent(event);
			if (returnState) {
				this.bringToFront();
				TouchRelativeLayout layout = (TouchRelativeLayout) this
						.getParent();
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
	 * Queues message 1 so the redraw happens on the handler's thread.
	 */
	public void update() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Scales the recorded originals rather than current values, so 80x40 at top 10 with scale 1.2
	 * becomes 96x48 at topMargin 12, each cast truncating.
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
		// Clearing forces a new bitmap at the new size on the next press.
		if (srf != null) {
			srf.clear();
		}
	}

	/**
	 * Restores the recorded geometry; at scale 1 this view declines opaque presses.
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
	 * Doubles everything, at scale 2, which the 1.15 test then follows.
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
}
