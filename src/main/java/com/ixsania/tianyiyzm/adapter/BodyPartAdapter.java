/*
 * Binds each BodyPart to a row of R.layout.adapter_bodypart that shows its Chinese part name. Rows
 * are recycled: a view is inflated only when the list passes no convertView, and its TextView is
 * cached in a ViewHolder stored as the view's tag.
 */
package com.ixsania.tianyiyzm.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.BodyPart;

/**
 * 获取部位信息 数据适配
 */
public class BodyPartAdapter extends SetBaseAdapter<BodyPart>{
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bodypart, null);
			holder = new ViewHolder();
			
			holder.text = (TextView) convertView.findViewById(R.id.adapter_bodypart_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Binding runs on every call, not only after inflating, so a recycled row never keeps the
		// previous item's name.
		BodyPart bp = (BodyPart) getItem(position);
		holder.text.setText(bp.getPartNameCh());
		return convertView;
	}
	
	private class ViewHolder
	{
		private TextView text;
	}
}
