package com.garbenor.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over its own copy of the items; subclasses only build the row views. Every change
 * refreshes the list.
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	protected List<T> mListObject = new ArrayList<T>();

	@Override
	public int getCount() {
		return mListObject.size();
	}

	@Override
	public Object getItem(int position) {
		return mListObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAll(Collection<? extends T> items) {
		mListObject.addAll(items);
		notifyDataSetChanged();
	}

	public void replaceAll(Collection<? extends T> items) {
		mListObject.clear();
		mListObject.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		mListObject.clear();
		notifyDataSetChanged();
	}

}
