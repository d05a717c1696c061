/*
 * Lists one body part's symptoms as a flat list. Each bind checks the symptom's Chinese name
 * against every name in YZMApplication.selectedSymptomList. A symptom already chosen is greyed and
 * gets no click listener. Any other symptom opens SelectedSymptomActivity with the symptom and
 * this adapter's body part.
 */
package com.ixsania.tianyiyzm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SymptomAdapter extends SetBaseAdapter<Symptom> {

	private Activity activity;
	private BodyPart bp;

	public SymptomAdapter(Activity activity,BodyPart bp) {
		this.activity = activity;
		this.bp = bp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A fresh row is inflated on every bind, so the grey text colour set below never carries
		// over to another symptom.
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_small, null);
		holder = new ViewHolder();
		holder.text = (TextView) view.findViewById(R.id.adapter_child_small_text);
		holder.icon = (ImageView) view.findViewById(R.id.adapter_child_icon_small_text);
		Symptom sp = (Symptom) getItem(position);
		holder.text.setText(sp.getSymptomNameCh());
		// Matching is by Chinese symptom name, not by id.
		if (!getSymptomNameList().contains(sp.getSymptomNameCh())) {
			ItemListener itemListener = new ItemListener(sp);
			view.setOnClickListener(itemListener);
		} else {
			holder.text.setTextColor(Color.GRAY);
		}
		return view;
	}

	/**
	 * Rebuilt from the shared selection on each call, walking every group's "childList", so a row
	 * reflects the selection as it stands when the row is bound.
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

	private class ViewHolder {
		private TextView text;
		private ImageView icon;
	}

	private class ItemListener implements View.OnClickListener {
		private Symptom sp;

		public ItemListener(Symptom sp) {
			this.sp = sp;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, SelectedSymptomActivity.class);
			intent.putExtra("selectedSymptom", sp);
			intent.putExtra("selectedBodypart", bp);
			activity.startActivity(intent);
			// The slide animation pair is applied right after startActivity so that it covers this
			// transition.
			activity.overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);

		}
	}
}
