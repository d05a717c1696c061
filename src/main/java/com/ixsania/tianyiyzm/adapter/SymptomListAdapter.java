/*
 * Shows symptoms as an expandable list with one group per body part. A child bind greys a symptom
 * whose Chinese name is already in YZMApplication.selectedSymptomList. For any other symptom it
 * attaches a listener that opens SelectedSymptomActivity with the symptom and a BodyPart built
 * from the group label. Group headers are reused through a holder, while child rows are inflated
 * fresh.
 */
package com.ixsania.tianyiyzm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SymptomListAdapter extends GroupBaseAdapter {

	private Activity activity;

	public SymptomListAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		View view;
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_small, null);
		holder = new ChildHolder();
		holder.symptomText = (TextView) view.findViewById(R.id.adapter_child_small_text);
		holder.icon = (ImageView) view.findViewById(R.id.adapter_child_icon_small_text);
		Symptom sm = ((List<Symptom>) list.get(groupPosition).get("childList")).get(childPosition);
		// The BodyPart passed on carries only the Chinese name, taken from the group's "group"
		// entry; this code sets no other fields.
		BodyPart bp = new BodyPart();
		bp.setPartNameCh((String) list.get(groupPosition).get("group"));
		holder.symptomText.setText(sm.getSymptomNameCh());
		// As in getSymptomNameList, this matches on Chinese name rather than id, so two symptoms
		// that share a name both appear selected.
		if (!getSymptomNameList().contains(sm.getSymptomNameCh())) {
			ItemListener itemListener = new ItemListener(sm, bp);
			view.setOnClickListener(itemListener);
		} else {
			holder.symptomText.setTextColor(Color.GRAY);
		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_small, null);
			// Headers get a fixed height from R.dimen.group, set only when a header is first
			// inflated.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) parent.getResources().getDimension(R.dimen.group));
			convertView.setLayoutParams(params);
			holder = new GroupHolder();
			holder.groupText = (TextView) convertView.findViewById(R.id.adapter_group_small_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.groupText.setText((String) list.get(groupPosition).get("group"));
		return convertView;
	}

	/**
	 * Collects the Chinese name of every selected symptom across all groups, duplicates included.
	 * It runs once per child bind, so its cost grows with the size of the selection.
	 */
	private List<String> getSymptomNameList() {
		List<String> list = new ArrayList<String>();
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			List<Symptom> smList = (List<Symptom>) map.get("childList");
			for (Symptom sm : smList) {
				list.add(sm.getSymptomNameCh());
			}
		}
		return list;
	}

	private class ChildHolder {
		TextView symptomText;
		ImageView icon;
	}

	private class GroupHolder {
		TextView groupText;
	}

	private class ItemListener implements View.OnClickListener {
		private Symptom sp;
		private BodyPart bp;

		public ItemListener(Symptom sp, BodyPart bp) {
			this.sp = sp;
			this.bp = bp;
		}

		@Override
		public void onClick(View v) {
			// The symptom and the body part travel as intent extras under the keys
			// "selectedSymptom" and "selectedBodypart".
			Intent intent = new Intent(activity, SelectedSymptomActivity.class);
			intent.putExtra("selectedSymptom", sp);
			intent.putExtra("selectedBodypart", bp);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);

		}
	}

}
