/*
 * Packs a symptom list into rows of two and marks each symptom whose id matches one in
 * YZMApplication.selectedSymptomList. Row p holds items 2p and 2p+1, and the right cell is filled
 * only when item 2p+1 exists.
 */
package com.ixsania.tianyiyzm.adapter;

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

public class SymptomListViewAdapter extends SetBaseAdapter<Symptom> {

	// 每行显示两个症状
	@Override
	public int getCount() {
		// Rounds half the size up: 5 items give (int)(2.5 + 0.5) = 3 rows, and 4 items give 2.
		return mListObject.size() % 2 != 0 ? ((int) (mListObject.size() / 2.0 + 0.5)) : mListObject.size() / 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_symptomname_listview, null);

		holder.symptomNameText = (TextView) view.findViewById(R.id.symptom_listview_text);
		holder.symptomIcon = (ImageView) view.findViewById(R.id.symptom_listview_icon);
		holder.symptomNameInfoText = (TextView) view.findViewById(R.id.symptom_listviewinfo_text);
		holder.symptomInfoIcon = (ImageView) view.findViewById(R.id.symptom_listviewinfo_icon);

		// The left cell is item 2p; for row 2 that is item 4.
		Symptom sm = mListObject.get(position * 2);
		holder.symptomNameText.setText(sm.getSymptomNameCh());
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			List<Symptom> symptomList = (List<Symptom>) map.get("childList");
			for (Symptom sym : symptomList) {

				if (sym.getSymptomId().equals(sm.getSymptomId())) {
					holder.symptomIcon.setVisibility(View.VISIBLE);
				}
			}
		}
		// For 5 items, row 2 checks 5 >= 6, which fails, so the right cell keeps the layout's
		// defaults.
		if ((mListObject.size()) >= (position + 1) * 2) {
			Symptom smInfo = mListObject.get(position * 2 + 1);
			holder.symptomNameInfoText.setText(smInfo.getSymptomNameCh());
			for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
				List<Symptom> symptomList = (List<Symptom>) map.get("childList");
				for (Symptom sym : symptomList) {

					if (sym.getSymptomId().equals(smInfo.getSymptomId())) {
						holder.symptomInfoIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return view;

	}

	private class ViewHolder {
		ImageView symptomIcon, symptomInfoIcon;
		TextView symptomNameText, symptomNameInfoText;
	}
}
