/*
 * Lays out the symptom list two per row: row n shows the symptoms at indexes 2n and 2n+1.
 */
package com.ixsania.tianyiyzm.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.Symptom;

public class SavedSymptomListViewAdapter extends SetBaseAdapter<Symptom>{
	// 每行显示两个症状
	@Override
	public int getCount() {
		// An odd count rounds up, so the last symptom gets a row of its own. For example, 5
		// symptoms give 5/2.0 + 0.5 = 3 rows, and 4 give 2.
		if(mListObject.size() % 2 != 0)
		{
			return (int) (mListObject.size() / 2.0 + 0.5);
		}
		else
		{
			return mListObject.size() / 2;
		}
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_symptomname_listview, null);
		holder.symptomNameText = (TextView) view.findViewById(R.id.symptom_listview_text);
		holder.symptomNameInfoText = (TextView) view.findViewById(R.id.symptom_listviewinfo_text);
		
		Symptom sm  = mListObject.get(position * 2);
		holder.symptomNameText.setText(sm.getSymptomNameCh());
		// The second text is filled only when index 2n+1 exists. On the last row of 5 symptoms the
		// test 5 >= 6 fails, so that text keeps its layout content.
		if(mListObject.size() >= (position + 1) * 2)
		{
			Symptom smInfo = mListObject.get(position * 2 + 1);
			holder.symptomNameInfoText.setText(smInfo.getSymptomNameCh());
		}
		
		
		return view;
	}
	private class ViewHolder
	{
		TextView symptomNameText;
		TextView symptomNameInfoText;
	}
	
}
