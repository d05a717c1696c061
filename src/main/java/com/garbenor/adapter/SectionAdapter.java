/*
 * Joins several child adapters end to end into one list, so a global position is mapped to a child
 * by walking the children in order and subtracting each earlier child's count. View types are
 * shifted by the type counts of earlier children, so types from different children never share a
 * number. Observers registered on the whole list are passed on to each child. While an observer is
 * registered, adding or removing sections throws.
 */
package com.garbenor.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter{

	protected List<BaseAdapter> mListAdapter = new ArrayList<BaseAdapter>();
	
	/**
	 * Set false by registerDataSetObserver and true again by unregisterDataSetObserver; addSection
	 * and removeSection throw while it is false.
	 */
	protected boolean mCanChangeSection = true;

	@Override
	public int getCount() {
		int nCount = 0;
		int nAdapterCount = mListAdapter.size();
		for(int nIndex = 0;nIndex < nAdapterCount;++nIndex){
			nCount += mListAdapter.get(nIndex).getCount();
		}
		return nCount;
	}

	@Override
	public Object getItem(int position) {
		int nAdapterCount = mListAdapter.size();
		// With child counts 3 and 4, position 5 skips the first child (5-3=2) and returns the
		// second child's item 2; positions of 7 or more fall through to null.
		for(int nIndex = 0;nIndex < nAdapterCount;++nIndex){
			BaseAdapter adapter = mListAdapter.get(nIndex);
			int nCount = adapter.getCount();
			if(position < nCount){
				return adapter.getItem(position);
			}
			position -= nCount;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		int nType = 0;
		int nAdapterCount = mListAdapter.size();
		for(int nIndex = 0;nIndex < nAdapterCount;++nIndex){
			BaseAdapter adapter = mListAdapter.get(nIndex);
			int nCount = adapter.getCount();
			if(position < nCount){
				// With view type counts 2 and 3, type 1 of the second child becomes 2+1=3, within
				// the 0..4 range given by getViewTypeCount.
				nType += adapter.getItemViewType(position);
				break;
			}else{
				position -= nCount;
				nType += adapter.getViewTypeCount();
			}
		}
		return nType;
	}

	@Override
	public int getViewTypeCount() {
		int nCount = 0;
		int nAdapterCount = mListAdapter.size();
		for(int nIndex = 0;nIndex < nAdapterCount;++nIndex){
			nCount += mListAdapter.get(nIndex).getViewTypeCount();
		}
		return nCount;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers go only to the children present now, so a section added later would never
		// notify them; this is why sections are locked.
		mCanChangeSection = false;
		for(BaseAdapter adapter : mListAdapter){
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mCanChangeSection = true;
		for(BaseAdapter adapter : mListAdapter){
			adapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The composite's observers sit on the children, so notifying each child reaches them.
		for(BaseAdapter adapter : mListAdapter){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetInvalidated() {
		for(BaseAdapter adapter : mListAdapter){
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int nAdapterCount = mListAdapter.size();
		for(int nIndex = 0;nIndex < nAdapterCount;++nIndex){
			BaseAdapter adapter = mListAdapter.get(nIndex);
			int nCount = adapter.getCount();
			if(position < nCount){
				return adapter.getView(position, convertView, parent);
			}
			position -= nCount;
		}
		return null;
	}
	
	public int getSectionCount(){
		return mListAdapter.size();
	}
	
	public void addSection(BaseAdapter adapter){
		if(!mCanChangeSection){
			throw new IllegalArgumentException("can't addSection after registerDataSetObserver");
		}
		mListAdapter.add(adapter);
	}
	
	public void removeSection(BaseAdapter adapter){
		if(!mCanChangeSection){
			throw new IllegalArgumentException("can't removeSection after registerDataSetObserver");
		}
		mListAdapter.remove(adapter);
	}
	
	/**
	 * Finds the child that owns the position the same way getItem does, or returns null past the
	 * end.
	 */
	public BaseAdapter getAdapter(int position){
		int nAdapterCount = mListAdapter.size();
		for(int nIndex = 0;nIndex < nAdapterCount;++nIndex){
			BaseAdapter adapter = mListAdapter.get(nIndex);
			int nCount = adapter.getCount();
			if(position < nCount){
				return adapter;
			}
			position -= nCount;
		}
		return null;
	}

	public void clear() {
		// Unlike addSection and removeSection, this does not check mCanChangeSection.
		mListAdapter.clear();
	}
}
