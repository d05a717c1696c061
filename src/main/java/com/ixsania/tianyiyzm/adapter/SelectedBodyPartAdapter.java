/*
 * Shows the body parts already chosen by their Chinese names. It uses the same row layout as
 * BodyPartAdapter and the same recycling of convertView, with a ViewHolder kept in the view's tag.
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
 * 已经选择的部位 数据适配
 */
public class SelectedBodyPartAdapter extends SetBaseAdapter<BodyPart>{
	
	@SuppressLint({  "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bodypart, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.adapter_bodypart_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BodyPart bp = mListObject.get(position);
		holder.textView.setText(bp.getPartNameCh());
		// The white background is set on every bind, recycled rows included, so each row's colour
		// comes from R.color.white whatever the reused view last showed.
		holder.textView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
		return convertView;
	}
	private class ViewHolder
	{
		private TextView textView;
	}
}
