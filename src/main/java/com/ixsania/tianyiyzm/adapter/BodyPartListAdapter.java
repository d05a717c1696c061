/*
 * Builds the row views of an expandable body-part list; the groups, children and counts come from
 * GroupBaseAdapter. SaveSymptomAdapter keeps these group rows and replaces the child rows.
 */
package com.ixsania.tianyiyzm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.BodyPart;

/**
 * Body parts grouped by area, shown straight from list; the screen handles child taps.
 */
public class BodyPartListAdapter extends GroupBaseAdapter {

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not used.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child, null);
		// Children must be BodyPart objects, or this cast throws ClassCastException.
		BodyPart bp = (BodyPart) getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.adapter_child_text)).setText(bp.getPartNameCh());
		return view;
	}

	/**
	 * Group objects must be Strings; the text is the group itself.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group, null);
		((TextView) view.findViewById(R.id.adapter_group_text)).setText((String) getGroup(groupPosition));
		return view;
	}

}
