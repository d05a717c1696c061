/*
 * Drives swipe-to-reveal on rows of an ExpandableSelectedListView. On a down touch it finds the
 * row under the finger and closes a different, still-visible row that was left open. Horizontal
 * drags then move that row's front layout left, up to the width of its delete area. On release the
 * row animates fully open or closed through AsynMove. AsynMove steps the left margin from a
 * background thread, and the margin is applied on the UI thread. moveX and downPosition carry the
 * open row's state between gestures.
 */
package com.ixsania.tianyiyzm.model;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.adapter.SelectedBodyPartListNewAdapter;

/**
 * 侧滑的子列表
 */
public class ExpandableTouchListener implements View.OnTouchListener {
	private Rect rect = new Rect();
	private View itemView = null;
	private RelativeLayout showView = null;
	private LinearLayout hideView = null;
	private RelativeLayout btnDelete = null;
	/**
	 * Starts below 2 so the first touch reads the list width; while the list still has width 0,
	 * later touches read it again.
	 */
	private float screenWidth = 1;// 屏幕宽度
	private float lastMotionX = 0;// 最后一次点击点
	private float lastMotionY = 0;
	/**
	 * Resting offset of the open row: 0 when closed, -MAX_WIDTH once it has snapped open.
	 */
	private float moveX = 0;
	private int MAX_WIDTH;
	/**
	 * Flat list position of the row being swiped, or -1 when the touch is not on a row with a
	 * delete area.
	 */
	private int downPosition = -1;
	private boolean isScrollInY = false;
	private int touchSlop;
	/**
	 * Pixels moved per animation step, and also the milliseconds slept between steps.
	 */
	private static final int SPEED = 30;

	private ExpandableSelectedListView selectedListView;
	private SelectedBodyPartListNewAdapter adapter;

	public ExpandableTouchListener(ExpandableSelectedListView selectedListView,
			int touchSlop) {
		super();
		this.selectedListView = selectedListView;
		this.touchSlop = touchSlop;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (screenWidth < 2) {
			screenWidth = selectedListView.getWidth();
		}

		// The expandable adapter must be a SelectedBodyPartListNewAdapter. MAX_WIDTH is read from
		// it again on every event.
		adapter = (SelectedBodyPartListNewAdapter) selectedListView.getExpandableListAdapter();
		MAX_WIDTH = adapter.MAX_WIDTH;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = event.getRawX();
			lastMotionY = event.getRawY();
			int position = getPosition(); // 获取点击位置

			// getChildAt takes an index among visible children, so list positions are turned into
			// indexes by subtracting the first visible position.
			int firstVisiblePosition = selectedListView.getFirstVisiblePosition();

			int lastVisiblePosition = selectedListView.getLastVisiblePosition();

			// 上次滑开的条目仍可见时先收回
			if ((downPosition != position) && (downPosition >= firstVisiblePosition)
					&& (downPosition <= lastVisiblePosition)) {
				itemView = selectedListView.getChildAt(downPosition
						- firstVisiblePosition);

				showView = (RelativeLayout) itemView
						.findViewById(R.id.selected_layout_left);
				hideView = (LinearLayout) itemView
						.findViewById(R.id.adapter_child_selected_delete_layout);
				new AsynMove(showView).execute(SPEED);
				new AsynMove(hideView).execute(SPEED);
				moveX = 0;
			}

			downPosition = position;
			itemView = selectedListView.getChildAt(downPosition
					- selectedListView.getFirstVisiblePosition());
			// The tapped row's delete area is made unclickable on every down. A group row has
			// none and an empty list has no row: then no row slides, as -1 tells the moves.
			btnDelete = itemView == null ? null : (RelativeLayout) itemView
					.findViewById(R.id.adapter_child_icon_selectedtext);
			if (btnDelete == null) {
				downPosition = -1;
			} else {
				btnDelete.setClickable(false);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (downPosition != -1) {
				float tX = event.getRawX() - lastMotionX;
				isScrollInY = IsMovingInY(event.getRawX(), event.getRawY());
				// Once a drag reads as vertical, the list gets the move for scrolling, and the
				// release below skips snapping.
				if (isScrollInY) {
					return false;

				}
				itemView = selectedListView.getChildAt(downPosition
						- selectedListView.getFirstVisiblePosition());

				showView = (RelativeLayout) itemView
						.findViewById(R.id.selected_layout_left);
				hideView = (LinearLayout) itemView
						.findViewById(R.id.adapter_child_selected_delete_layout);
				// The drag adds to moveX and is clamped to [-hideWidth, 0]. Example: an open row
				// at -200 dragged 50 px right sits at -150.
				int hideWidth = hideView.getWidth();
				tX += moveX;
				if (tX >= 0) {
					tX = 0;
				}
				if (tX <= -hideWidth) {
					tX = -hideWidth;
				}

				LinearLayout.LayoutParams leftlp = (LinearLayout.LayoutParams) showView
						.getLayoutParams();
				leftlp.leftMargin = (int) tX;
				showView.setLayoutParams(leftlp);
				return true;
			}

			break;

		case MotionEvent.ACTION_UP:
			if (!isScrollInY) {
				if (downPosition != -1 && showView != null) {
					LinearLayout.LayoutParams leftlp = (LinearLayout.LayoutParams) showView
							.getLayoutParams();
					// A row dragged past half of MAX_WIDTH snaps open, otherwise it snaps closed.
					// Example: with MAX_WIDTH 200, a margin of -120 opens.
					// moveX keeps where the row rests, so the next drag of it starts from there.
					if (leftlp.leftMargin < -MAX_WIDTH / 2) {
						new AsynMove(showView).execute(-SPEED);
						moveX = -MAX_WIDTH;
					} else {
						new AsynMove(showView).execute(SPEED);
						moveX = 0;
					}
				}
			}

			break;

		// Any other action is consumed; down and up fall through to return false, so the list
		// still handles clicks and scrolling.
		default:
			return true;
		}
		return false;
	}

	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		private ViewGroup left_layout = null;

		public AsynMove(ViewGroup lay) {
			this.left_layout = lay;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0) { // 整除
				times = MAX_WIDTH / Math.abs(params[0]); // 组件的宽度范围内，移动的次数
			} else {
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			}
			System.out.println("times:" + times);
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			LinearLayout.LayoutParams leftlp = (LinearLayout.LayoutParams) left_layout
					.getLayoutParams();

			// A positive step moves right toward 0, closing the row; a negative step moves left,
			// stopping at -MAX_WIDTH.
			if (values[0] > 0) {
				leftlp.leftMargin = Math.min(leftlp.leftMargin + values[0], 0);
			} else {
				leftlp.leftMargin = Math.max(leftlp.leftMargin + values[0],
						-MAX_WIDTH);
			}
			left_layout.setLayoutParams(leftlp);
		}
	}

	/**
	 * Converts the touch from screen to list coordinates and returns the position of the child
	 * whose hit rectangle holds it. If no child matches, the last child's position is returned, or
	 * 0 when the list has no children.
	 */
	private int getPosition() { // 获取当前点击的位置

		int count = selectedListView.getChildCount();
		int[] listViewCoords = new int[2];
		selectedListView.getLocationOnScreen(listViewCoords);

		int x = (int) lastMotionX - listViewCoords[0];
		int y = (int) lastMotionY - listViewCoords[1];

		View child;
		int pos = 0;
		for (int i = 0; i < count; i++) {
			child = selectedListView.getChildAt(i);
			child.getHitRect(rect);
			pos = selectedListView.getPositionForView(child);

			if (rect.contains(x, y)) {
				break;
			}
		}

		return pos;
	}

	/**
	 * Y轴的触摸滑动事件屏蔽
	 */
	private boolean IsMovingInY(float x, float y) {

		// Integer division makes yDiff/xDiff >= 1 mean yDiff >= xDiff. Example: xDiff 10 and yDiff
		// 25 with a slop of 16 count as vertical. A zero xDiff always counts as vertical.
		int xDiff = (int) Math.abs(x - lastMotionX);
		int yDiff = (int) Math.abs(y - lastMotionY);

		if (xDiff == 0) {
			return true;
		}
		if (yDiff / xDiff >= 1 && yDiff > touchSlop) {
			return true;
		} else {
			return false;
		}
	}
}
