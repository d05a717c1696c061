/*
 * Shows each candidate disease as its name beside a progress bar whose fill and colour come from
 * the disease's weight, which is a decimal string. getView inflates a fresh row each time and
 * hands it to initAnimation, which picks the bar drawable and sets the progress.
 */
package com.ixsania.tianyiyzm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.Disease;

/**
 *  鉴别
 */
public class MaybeDiseaseAdapter extends SetBaseAdapter<Disease>{

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_maybedeisease, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textView = (TextView) view.findViewById(R.id.maybe_disease_text);
		viewHolder.percentBar = (ProgressBar) view.findViewById(R.id.maybe_bar);
		Disease disease = mListObject.get(position);
		viewHolder.textView.setText(disease.getDiseaseName());
		
		initAnimation(viewHolder, disease, parent.getContext());
		return view;
	}
	public void initAnimation(ViewHolder holder, Disease disease, Context context)
	{
		float diseaseWeight = Float.parseFloat(disease.getWeight());
		System.out.println("****************************weight " + diseaseWeight);
		// The bands are: above 0.6 and below 0.8 yellow, 0.8 or more red, and 0.6 or less the
		// food_rating_bar_lan drawable. For example, 0.75 gives yellow with progress 75, while
		// exactly 0.6 falls to the last branch.
		if(diseaseWeight > 0.6f && diseaseWeight < 0.8f)
		{
			holder.percentBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.food_rating_bar_yellow));
		}
		else if(diseaseWeight >= 0.8)
		{
			holder.percentBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.food_rating_bar_red));
		}
		else
		{
			holder.percentBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.food_rating_bar_lan));
		}
		holder.percentBar.setProgress((int) (diseaseWeight * 100));
	}
	private class ViewHolder
	{
		private TextView textView;
		private ProgressBar percentBar;
	}

}
