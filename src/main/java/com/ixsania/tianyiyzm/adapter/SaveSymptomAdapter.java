package com.ixsania.tianyiyzm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.Symptom;

/**
 * Read-only list of a saved record's symptoms, grouped by body part under the same group rows as
 * the body-part list.
 */
public class SaveSymptomAdapter extends BodyPartListAdapter {

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_savedsymptom, null);
		Symptom sm = (Symptom) getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.adapter_savedsymptom_text)).setText(sm.getSymptomNameCh());
		return view;
	}

}
