/*
 * Lists search results by symptom name and lets the user open SelectedSymptomActivity for any
 * symptom not already chosen. Each getView call rebuilds the chosen names from
 * YZMApplication.selectedSymptomList. A result whose name is among them is greyed and gets no
 * click listener. Every other result gets an ItemClickListener that turns it into a Symptom and a
 * BodyPart and passes both to the next screen, which the activity given at construction starts,
 * along with its transition.
 */
package com.ixsania.tianyiyzm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.SearchResult;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索出来的数据适配器
 */
public class SearchResultAdapter extends SetBaseAdapter<SearchResult>{
	private Activity activity;
	public SearchResultAdapter(Activity activity)
	{
		this.activity = activity;
	}
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_small, null);
		
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) view.findViewById(R.id.adapter_child_small_text);
		holder.icon = (ImageView) view.findViewById(R.id.adapter_child_icon_small_text);
		
		SearchResult sr = (SearchResult) getItem(position);
		holder.text.setText(sr.getSymptomName());		
		
		// Matching is by Chinese symptom name, not by id, so once one result is chosen, every
		// result sharing that name is greyed.
		if(!getSymptomNameList().contains(sr.getSymptomName()))
		{
			ItemClickListener itemListener = new ItemClickListener(sr);
			view.setOnClickListener(itemListener);
		}
		else
		{
			holder.text.setTextColor(Color.GRAY);
		}
		return view;
	}
	
	/**
	 * 已经选择的症状名称
	 */
	private List<String> getSymptomNameList()
	{
		List<String> list = new ArrayList<>();
		// Each entry uses the same "childList" key as GroupBaseAdapter's maps, and its value is
		// read as the list of symptoms chosen under that entry.
		for(Map<String, Object> map : YZMApplication.selectedSymptomList)
		{
			@SuppressWarnings("unchecked")
			List<Symptom> smList = (List<Symptom>) map.get("childList");
			for(Symptom sm : smList)
			{
				list.add(sm.getSymptomNameCh());
			}
		}
		return list;
	}
	
	private class ItemClickListener implements OnClickListener 
	{
		private SearchResult sr;
		public ItemClickListener(SearchResult sr)
		{
			this.sr = sr;
		}
		
		@Override
		public void onClick(View v) {
			Symptom sm = new Symptom();
			BodyPart bp = new BodyPart();
			// Only the ids and names that a search result carries are copied, and the body part id
			// goes to both the Symptom and the BodyPart.
			sm.setBodyPartId(sr.getBodypartId());
			sm.setSymptomId(sr.getSymptomId());
			sm.setSymptomNameCh(sr.getSymptomName());
			bp.setPartId(sr.getBodypartId());
			bp.setPartNameCh(sr.getBodypartName());
			
			Intent intent = new Intent(activity, SelectedSymptomActivity.class);
			intent.putExtra("selectedSymptom", sm);  // 将症状信息传递
			intent.putExtra("selectedBodypart", bp); //将部位信息传递
			activity.startActivity(intent);
			
			activity.overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
		}
	}
	
	private class ViewHolder
	{
		private ImageView icon;
		private TextView text;
	}
}
