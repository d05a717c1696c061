/*
 * Shows each medical case as its creation time, its saved symptoms' Chinese names joined by
 * commas, and its disease name. A fresh row is inflated on each call, so a section hidden for one
 * case never carries over to another row, and no branch has to make it visible again.
 */
package com.ixsania.tianyiyzm.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.Medicalcase;
import com.ixsania.tianyiyzm.model.SavedSymptom;

import java.util.List;

/**
 * 病历数据适配
 */
public class MedicalcaseAdapter extends SetBaseAdapter<Medicalcase>{
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_medicalcase, null);
		holder.timeText = (TextView) view.findViewById(R.id.adapter_medicase_time_text);
		holder.diseaseText = (TextView) view.findViewById(R.id.adapter_medicase_diseaseinformation_text);
		holder.symptomText = (TextView) view.findViewById(R.id.adapter_medicase_symptominformation_text);
		
		holder.diseaseLayout = (RelativeLayout) view.findViewById(R.id.adapter_medicase_disease_layout);
		holder.symptomLayout = (RelativeLayout) view.findViewById(R.id.adapter_medicase_symptom_layout);
		
		Medicalcase md = mListObject.get(position);
		holder.timeText.setText(md.getCreateTime());
		
		if(md.getSavedSymptomList().size() ==0)
		{
			holder.symptomLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.symptomText.setText(getSymptomName(md.getSavedSymptomList()));
		}
		
		// The empty-string test comes first, and "".equals(null) is false, so a null name goes on
		// to the null check and still hides the disease section.
		if("".equals(md.getDiseaseNamech()) || md.getDiseaseNamech() == null)
		{
			holder.diseaseLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.diseaseText.setText(md.getDiseaseNamech());
		}
		
		return view;
	}
	
	private String getSymptomName(List<SavedSymptom> symptomList)
	{
		StringBuffer sb = new StringBuffer();
		for(SavedSymptom ss : symptomList)
		{
			sb.append(ss.getSymptomNameCh()).append(", ");
		}
		// Each name is followed by ", ". Trimming drops the final space and the -1 drops the final
		// comma, so "a, b, " trims to length 5 and substring(0, 4) gives "a, b". getView calls
		// this only with a non-empty list.
		return sb.toString().substring(0, sb.toString().trim().length() - 1);
	}
	
	private class ViewHolder
	{
		private RelativeLayout diseaseLayout;
		private RelativeLayout symptomLayout;
		private TextView timeText;
		private TextView diseaseText;
		private TextView symptomText;
	}
}
