/*
 * Lists the description options of a symptom, showing each option's text and marking its icon
 * selected when the option is checked. A click changes the checked flags in the adapter's list and
 * calls notifyDataSetChanged, so every row is rebuilt from those flags. isMultiple, fixed at
 * construction, decides whether several options may stay checked together.
 */
package com.ixsania.tianyiyzm.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.Option;

/**
 * 症状的描述选项
 */
public class ConditionAdapter extends SetBaseAdapter<Option>{
	
	private boolean isMultiple;
	public ConditionAdapter(boolean isMultiple)
	{
		this.isMultiple = isMultiple;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // A new row is inflated on each call and convertView is ignored, so each row gets a fresh
		 // listener bound to its own position.
		 ViewHolder holder = new ViewHolder();
		 View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_condition, null);
		 
		 holder.text =  (TextView) view.findViewById(R.id.condition_listview_text);
		 holder.icon = (TextView) view.findViewById(R.id.condition_listview_icon);
		 
		 Option option = mListObject.get(position);
		 
		 holder.text.setText(option.getOptionContent());
		 
		if(option.isChecked())
		{
			holder.icon.setSelected(true);
		}
		else
		{
			holder.icon.setSelected(false);
		}
		 
		 ConditionListenere listener =  new ConditionListenere(position);
		 view.setOnClickListener(listener);
		 
		return view;
	}
	
	private class ConditionListenere implements OnClickListener
	{
		private int position;
		public ConditionListenere(int position)
		{
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Clicking an option that is already checked only unchecks it and leaves the other
			// options as they are.
			if(mListObject.get(position).isChecked())
			{
				mListObject.get(position).setChecked(false);
			}
			else
			{
				if(isMultiple && !"0".equals(mListObject.get(position).getOptionId()) && !"1".equals(mListObject.get(position).getOpposition())) //两个排斥的选项，既不包括选项“不控制”也不包括“排除部位”
				{
					for(int i = 0; i < mListObject.size(); i ++)
					{
						if( ("0".equals(mListObject.get(i).getOptionId()) && mListObject.get(i).isChecked())  //如果之前选择了“选项（不控制）”，就把之前选择过的去掉
						|| ("1".equals(mListObject.get(i).getOpposition()) && mListObject.get(i).isChecked())//如果之前选择了“排除部位”选项,就把之前选择过的去掉
						)
						{
							mListObject.get(i).setChecked(false);
						}
					}
					
					mListObject.get(position).setChecked(true);
				}
				else //这些选项不用排斥
				{
					// This branch runs in single mode, or when the clicked option has id "0" or
					// opposition "1". For example, with options 1 and 3 checked, clicking option 2
					// leaves only option 2 checked.
					for(int i = 0; i < mListObject.size(); i  ++)
					{
						if( i != position) //只保证一个选中
						{
							mListObject.get(i).setChecked(false);
						}
						else
						{
							mListObject.get(position).setChecked(true);
						}
					}
				}
			}
			
			notifyDataSetChanged();
		}
		
	}
	
	private class ViewHolder
	{
		TextView text;
		TextView icon;
	}

}
