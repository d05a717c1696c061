package com.ixsania.tianyiyzm.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Scrolls its content both ways and turns a pinch into zoom steps: each step factor goes to
 * plusClickListener when the fingers spread (above 1) and to minusClickListener when they close
 * (below 1). A drag or a second finger takes the gesture from the views inside.
 */
public class HvScrollView extends FrameLayout {

	public interface onPlusClickListener {
		void onPlusClick(float scale);
	}

	public interface onMinusClickListener {
		void onMinusClick(float scale);
	}

	public onPlusClickListener plusClickListener;
	public onMinusClickListener minusClickListener;

	private final ScaleGestureDetector scaleDetector;
	private final int touchSlop;
	private float lastX, lastY;
	private boolean dragging;

	public HvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float step = detector.getScaleFactor();
				if (step > 1 && plusClickListener != null) {
					plusClickListener.onPlusClick(step);
				} else if (step < 1 && minusClickListener != null) {
					minusClickListener.onMinusClick(step);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			lastY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop) {
			dragging = true;
		}
		return dragging || ev.getPointerCount() > 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
		}
		lastX = ev.getX();
		lastY = ev.getY();
		return true;
	}

	/**
	 * The content keeps its own size however large it is, to be scrolled rather than squeezed.
	 */
	@Override
	protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		child.measure(contentSpec(params.width), contentSpec(params.height));
	}

	private static int contentSpec(int size) {
		return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	/**
	 * Keeps the content inside the view: scrolling stops at its edges.
	 */
	@Override
	public void scrollTo(int x, int y) {
		View child = getChildAt(0);
		int maxX = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
		int maxY = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}

}
