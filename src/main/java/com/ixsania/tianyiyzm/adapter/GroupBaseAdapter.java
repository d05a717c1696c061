/*
 * Base for expandable lists whose data is a list of maps, each holding a group object under
 * "group" and its children as a List under "childList". The group and child getters read those
 * keys, so every map added to list must carry both, and subclasses only supply the views. Ids are
 * plain positions, and hasStableIds returns false because positions shift after a removal.
 */
package com.ixsania.tianyiyzm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class GroupBaseAdapter extends BaseExpandableListAdapter{
	public List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	//移除制定的子节点
	@SuppressWarnings("unchecked")
	public void removeChild(int groupPosition,int childPosition){
		if(list.size()>0&&list!=null){
			List<?> childList = (List<Object>) list.get(groupPosition).get("childList");
			// When a group loses its last child, the group itself is dropped, so no empty group
			// stays in the list. For example, removing the only child of the group at position 2
			// moves every later group down by one.
			childList.remove(childPosition);
			if(childList.size()<=0){
				list.remove(groupPosition);
			}
			notifyDataSetChanged();
		}
	}
	//移除指定的组节点
	public void removeGroup(int position){
		if(list.size()>0&&list!=null){
			list.remove(position);
		    notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List<Object>)list.get(groupPosition).get("childList")).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List<Object>) list.get(groupPosition).get("childList")).size();
	}

	@Override
	public abstract View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition).get("group");
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public abstract View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent);

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
