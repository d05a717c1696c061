package com.ixsania.tianyiyzm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.Symptom;

/**
 * Read-only list of a saved record's symptoms, grouped by body part.
 */
public class SaveSymptomAdapter extends GroupBaseAdapter {

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_savedsymptom, null);
		Symptom sm = (Symptom) getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.adapter_savedsymptom_text)).setText(sm.getSymptomNameCh());
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group, null);
		((TextView) view.findViewById(R.id.adapter_group_text)).setText((String) getGroup(groupPosition));
		return view;
	}

}
