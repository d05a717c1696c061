/*
 * Shows symptoms in a grid and marks each one already chosen. A symptom counts as chosen when its
 * id equals the id of any symptom in any group of YZMApplication.selectedSymptomList. A chosen
 * symptom's icon is made visible; otherwise the icon keeps the layout's own visibility.
 */
package com.ixsania.tianyiyzm.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.List;
import java.util.Map;

public class SymptomGridviewAdapter extends SetBaseAdapter<Symptom> {

	private List<Symptom> symptomList;

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_symptomname_gridview, null);
		holder.symptomNameText = (TextView) view.findViewById(R.id.symptom_gridview_text);
		holder.symptomIcon = (ImageView) view.findViewById(R.id.symptom_gridview_icon);
		Symptom sm = mListObject.get(position);
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			// The field only holds the group list being scanned and is reassigned for each group.
			symptomList = (List<Symptom>) map.get("childList");
			for (Symptom sym : symptomList) {
				if (sym.getSymptomId().equals(sm.getSymptomId())) {
					holder.symptomIcon.setVisibility(View.VISIBLE);
				}
			}
		}

		holder.symptomNameText.setText(sm.getSymptomNameCh());
		return view;
	}

	private class ViewHolder {
		TextView symptomNameText;
		ImageView symptomIcon;
	}
}
