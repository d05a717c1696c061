/*
 * Shows each Symptom in the adapter's list as one grid cell carrying its symptomNameCh text.
 */
package com.ixsania.tianyiyzm.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;

public class SavedSymptomGridViewAdapter extends
		SetBaseAdapter<Symptom> {

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder as its tag, so inflation and findViewById
		// run only for new cells.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_symptomname_gridview, null);
			holder = new ViewHolder();
			holder.symptomNameText = (TextView) convertView
					.findViewById(R.id.symptom_gridview_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position indexes the backing list directly, so it must be below the list's size.
		final Symptom sm=mListObject.get(position);
		holder.symptomNameText.setText(sm.getSymptomNameCh());
		
		return convertView;
	}

	private class ViewHolder {
		TextView symptomNameText;
	}
}
