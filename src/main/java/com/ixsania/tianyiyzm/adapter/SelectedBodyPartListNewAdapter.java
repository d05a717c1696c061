/*
 * Binds the selected-symptom rows as an expandable list grouped by body part. Through the one-shot
 * pre-draw listener in getWidth, each bind widens the left layout to the screen width and stores
 * the delete area's width in the public MAX_WIDTH. Tapping either the delete icon or the delete
 * area calls the inherited removeChild with that row's positions. No code here slides a row or
 * notifies an activity.
 */
package com.ixsania.tianyiyzm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.List;

public class SelectedBodyPartListNewAdapter extends GroupBaseAdapter {
	/**
	 * Public, and overwritten by each row's pre-draw pass, so it holds the width measured for
	 * whichever row drew last.
	 */
	public int MAX_WIDTH = 0;
	private int window_width;

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Rows are reused through the tag holder; every bind adds a pre-draw listener, which
		// removes itself after its first pass.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_selected, null);
			holder = new ChildHolder();
			holder.deleteIcon = (RelativeLayout) convertView.findViewById(R.id.adapter_child_icon_selectedtext);
			holder.symptomText = (TextView) convertView.findViewById(R.id.adapter_child_selected_text);
			holder.right_layout = (LinearLayout) convertView.findViewById(R.id.adapter_child_selected_delete_layout);
			holder.left_layout = (RelativeLayout) convertView.findViewById(R.id.selected_layout_left);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// Group entries are maps: "childList" holds the Symptom list, and "group" holds the header
		// text.
		Symptom sm = ((List<Symptom>) list.get(groupPosition).get("childList")).get(childPosition);

		holder.symptomText.setText(sm.getSymptomNameCh());
		// 获取左刷屏布局的宽度，（屏幕宽度），与右边删除按钮的宽度
		getWidth(holder.left_layout, holder.right_layout);

		// A new listener is made on each bind because a reused row now stands for other positions;
		// a listener kept from an earlier bind would remove the wrong child.
		SelectedClickListener clickListener = new SelectedClickListener(groupPosition, childPosition);
		holder.deleteIcon.setOnClickListener(clickListener);
		holder.right_layout.setOnClickListener(clickListener);

		return convertView;
	}

	// 获取左刷屏布局的宽度、屏幕宽度，与右边删除按钮的宽度
	public void getWidth(final RelativeLayout left_layout, final LinearLayout right_layout) {

		ViewTreeObserver viewTreeObserver = left_layout.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// 当加载完布局时就会回掉，一次就够
				left_layout.getViewTreeObserver().removeOnPreDrawListener(this);
				window_width = YZMApplication.getScreenWidth();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left_layout.getLayoutParams();
				layoutParams.width = window_width;// 设置左按钮宽度为屏幕宽度
				left_layout.setLayoutParams(layoutParams);
				MAX_WIDTH = right_layout.getWidth();

				return true;
			}
		});

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		// Unlike SelectedBodyPartListAdapter, headers here keep the inflated layout's own height,
		// because no fixed LayoutParams are set.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group, null);
			holder = new GroupHolder();
			holder.bodypartText = (TextView) convertView.findViewById(R.id.adapter_group_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.bodypartText.setText((String) list.get(groupPosition).get("group"));
		return convertView;
	}

	private class SelectedClickListener implements View.OnClickListener {
		private int groupPosition, childPosition;

		public SelectedClickListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			removeChild(groupPosition, childPosition);
		}
	}

	private class ChildHolder {
		TextView symptomText;
		RelativeLayout deleteIcon;
		LinearLayout right_layout;
		RelativeLayout left_layout;
	}

	private class GroupHolder {
		TextView bodypartText;
	}
}
