/*
 * Shows the selected symptoms as an expandable list grouped by body part, where each child row can
 * slide left to reveal a delete area. getChildView binds a row and wires three listeners: a touch
 * listener that slides an open row shut, a click listener that either slides the row open or
 * deletes it, and a condition listener that passes the symptom's conditions to
 * SelectedSymptomActivity. AsynMove does the sliding by stepping the left layout's left margin
 * between 0 and -MAX_WIDTH. All rows share MAX_WIDTH, and the pre-draw pass in getWidth sets it,
 * so a row can slide only after some row has been measured.
 */
package com.ixsania.tianyiyzm.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.model.ConditionQuestion;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.List;

public class SelectedBodyPartListAdapter extends GroupBaseAdapter {
	private SelectedSymptomActivity activity;
	/**
	 * Width of the delete area in pixels, overwritten by each row's pre-draw pass. While it is 0,
	 * AsynMove computes zero steps and nothing moves.
	 */
	private int MAX_WIDTH = 0;
	private int window_width;
	/**
	 * Pixels moved per animation step, also used as the sleep in milliseconds between steps. The
	 * caller's sign on it picks the direction.
	 */
	private static final int SPEED = 10;

	public SelectedBodyPartListAdapter(SelectedSymptomActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		View view;
		// A fresh row is inflated on every bind and convertView is ignored, so each bind also gets
		// new listeners and its own pre-draw pass.
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_selected, null);
		holder = new ChildHolder();
		holder.deleteIcon = (RelativeLayout) view.findViewById(R.id.adapter_child_icon_selectedtext);
		holder.editIcon = (RelativeLayout) view.findViewById(R.id.adapter_child_icon_edittext);
		holder.symptomText = (TextView) view.findViewById(R.id.adapter_child_selected_text);
		holder.right_layout = (LinearLayout) view.findViewById(R.id.adapter_child_selected_delete_layout);
		holder.left_layout = (RelativeLayout) view.findViewById(R.id.selected_layout_left);

		// Each group entry is a map whose "childList" key holds the Symptom list and whose "group"
		// key holds the header text.
		Symptom sm = ((List<Symptom>) list.get(groupPosition).get("childList")).get(childPosition);

		holder.symptomText.setText(sm.getSymptomNameCh());

		getWidth(holder.left_layout, holder.right_layout);

		SelectedTouchListener touchListener = new SelectedTouchListener(holder.left_layout);
		holder.left_layout.setOnTouchListener(touchListener);

		SelectedClickListener clickListener = new SelectedClickListener(groupPosition, childPosition, holder.left_layout, sm.getSymptomId());
		holder.deleteIcon.setOnClickListener(clickListener);
		holder.right_layout.setOnClickListener(clickListener);

		// The edit icon is shown only for a symptom with at least one condition question; a null
		// list counts as none.
		if (sm.getConditionList() != null && sm.getConditionList().size() > 0) {
			holder.editIcon.setVisibility(View.VISIBLE);
		} else {
			holder.editIcon.setVisibility(View.GONE);
		}

		ConditionClickListener conditionListener = new ConditionClickListener(sm.getConditionList(), sm.getSymptomId());
		holder.editIcon.setOnClickListener(conditionListener);
		return view;

	}

	/**
	 * Stretches the left layout to the full screen width so the delete area sits off screen, and
	 * records the delete area's width. The listener removes itself after the first pass, so a
	 * row is stretched once. Returning true lets the draw go ahead.
	 */
	public void getWidth(final RelativeLayout left_layout, final LinearLayout right_layout) {

		ViewTreeObserver viewTreeObserver = left_layout.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing the listener first keeps this body from running again on every later
				// frame of the row.
				left_layout.getViewTreeObserver().removeOnPreDrawListener(this);
				window_width = YZMApplication.getScreenWidth();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left_layout.getLayoutParams();
				layoutParams.width = window_width;
				left_layout.setLayoutParams(layoutParams);
				MAX_WIDTH = right_layout.getWidth();
				return true;
			}
		});
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group, null);
			// The header height comes from R.dimen.group and is set only when a header is first
			// inflated; reused headers keep it.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) parent.getResources().getDimension(R.dimen.group));
			convertView.setLayoutParams(params);
			holder = new GroupHolder();
			holder.bodypartText = (TextView) convertView.findViewById(R.id.adapter_group_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.bodypartText.setText((String) list.get(groupPosition).get("group"));
		return convertView;
	}

	private class ConditionClickListener implements View.OnClickListener {
		private ArrayList<ConditionQuestion> conditionList;
		private String symptomid;

		public ConditionClickListener(ArrayList<ConditionQuestion> conditionList, String id) {
			this.conditionList = conditionList;
			this.symptomid = id;
		}

		@Override
		public void onClick(View v) {
			activity.updateCondition(conditionList, symptomid);
		}

	}

	private class SelectedClickListener implements View.OnClickListener {
		private int groupPosition, childPosition;
		private RelativeLayout left_layout;
		private String symptomId;

		public SelectedClickListener(int groupPosition, int childPosition, RelativeLayout left_layout, String symptomId) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.left_layout = left_layout;
			this.symptomId = symptomId;
		}

		@Override
		public void onClick(View v) {
			// The delete icon and the delete layout share this listener, so the view id picks the
			// action. The icon slides the row open with a negative step. The revealed delete
			// layout removes the child and then passes the dropped symptom's id to the activity.
			switch (v.getId()) {
			case R.id.adapter_child_selected_delete_layout:
				removeChild(groupPosition, childPosition);
				activity.updateDoctor(symptomId);
				break;
			case R.id.adapter_child_icon_selectedtext:
				new AsynMove(left_layout).execute(-SPEED);
				break;
			}
		}
	}

	private class SelectedTouchListener implements View.OnTouchListener {
		private RelativeLayout left_layout;

		public SelectedTouchListener(RelativeLayout layout) {
			this.left_layout = layout;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A press on a row that is slid open (negative left margin) starts sliding it back.
			// Returning false leaves the event to the normal click handling.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) left_layout.getLayoutParams();
				if (params.leftMargin < 0) {
					new AsynMove(left_layout).execute(SPEED);
				}
				return false;
			}
			return false;
		}
	}

	// 逐步移动左侧布局，以显示或隐藏右边的删除按钮
	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		private RelativeLayout left_layout;

		public AsynMove(RelativeLayout left_layout) {
			this.left_layout = left_layout;
		}

		@Override
		protected Void doInBackground(Integer... params) {

			// Number of steps needed to cover MAX_WIDTH, rounded up. With MAX_WIDTH 155 and a step
			// of 10, 155 % 10 is 5, so times is 16; with 150 it is exactly 15.
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				// Each step is published to the UI thread, where onProgressUpdate changes the
				// layout params. The sleep between steps paces the slide at about |step|
				// milliseconds per step.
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

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left_layout.getLayoutParams();
			// A positive step slides right and is clamped at 0; a negative step slides left and is
			// clamped at -MAX_WIDTH. With MAX_WIDTH 155, the sixteenth step ends at -155 instead
			// of -160.
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0], 0);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], -MAX_WIDTH);
			}
			left_layout.setLayoutParams(layoutParams);

		}

	}

	private class ChildHolder {
		TextView symptomText;
		RelativeLayout deleteIcon, editIcon, left_layout;
		LinearLayout right_layout;
	}

	private class GroupHolder {
		TextView bodypartText;
	}

}
