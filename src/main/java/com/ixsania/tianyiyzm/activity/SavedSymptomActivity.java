/*
 * Shows a saved record that holds only symptoms, grouped by body part in an expandable list, and
 * lets the user delete it. onCreate calls getData, which reads the extras and builds the grouped
 * list before the adapter is attached. initExpandableListView then expands each group and blocks
 * collapsing. Deletion works as in the disease screen: the dialog is confirmed, then either a
 * local delete when LOGIN_STATUS is "0" or an HTTP_Delete event handled in onEventRunEnd.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.SaveSymptomAdapter;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MyTabList;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.MyDialog;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.SavedSymptom;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedSymptomActivity extends YZMBaseActivity {
	private RelativeLayout backLayout;
	private RelativeLayout deleteLayout;
	private ExpandableListView mExpandableListView;
	private TextView deleteText;
	private TextView cancelText;
	private MyDialog dialog;
	private String id;
	
	private ArrayList<SavedSymptom> savedSymptomList = new ArrayList<SavedSymptom>();
	/**
	 * Each map holds "group" (the trimmed body-part name) and "childList" (its List<Symptom>), one
	 * map per distinct body part, in order of first appearance.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SaveSymptomAdapter adapter = new SaveSymptomAdapter();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		
		dialog = new MyDialog(this,0,0,R.layout.dialog_delete_medicase, R.style.bottom_animation, Gravity.CENTER,0,0);
		deleteText = (TextView) dialog.findViewById(R.id.medicase_delete);
		cancelText = (TextView) dialog.findViewById(R.id.medicase_cacel);
		deleteText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		
		backLayout = (RelativeLayout) super.findViewById(R.id.savedsymptom_back_layout);
		backLayout.setOnClickListener(SavedSymptomActivity.this);
		deleteLayout = (RelativeLayout) super.findViewById(R.id.saveesymptom_delete_layout);
		deleteLayout.setOnClickListener(SavedSymptomActivity.this);
		mExpandableListView = (ExpandableListView) super
				.findViewById(R.id.savedsymptom_exListview);
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setAdapter(adapter);
		
		// Runs after getData has filled list, so list.size() is the group count to expand.
		initExpandableListView();
	}
	
	
	public void initExpandableListView() {
		mExpandableListView
		.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(
					ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming the group click keeps every expanded group open.
				return true;
			}
		});
		// 展开所有group
		for (int i = 0; i < list.size(); i++) {
			mExpandableListView.expandGroup(i);
		}
	}
	
	/**
	 * Carries over between symptoms; for the first symptom the list is empty, so its initial false
	 * creates the first group.
	 */
	private boolean bodyPartExists = false;
	
	public void getData(){
		Intent intent = getIntent();
		id = (String) intent.getSerializableExtra("id");
		// The "savedSymptomList" extra must be present, since the loop below iterates it directly.
		savedSymptomList = (ArrayList<SavedSymptom>) intent.getSerializableExtra("savedSymptomList");
		
		// Example: (back, pain), (back, stiffness) becomes one group "back" with two children.
		for(SavedSymptom ss : savedSymptomList){
			for(Map<String, Object> map : list){
				if(map.get("group").equals(ss.getBodyPartNameCh().trim())){
					bodyPartExists = true;
					break;
				}else{
					bodyPartExists = false;
				}
			}
			
			if(!bodyPartExists){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("group", ss.getBodyPartNameCh().trim());
				List<Symptom> smList = new ArrayList<Symptom>();
				Symptom sp = new Symptom();
				sp.setSymptomNameCh(ss.getSymptomNameCh().trim());
				smList.add(sp);
				map.put("childList", smList);
				list.add(map);
			}else{
				// Second pass finds the already existing group and appends the symptom; group
				// names are unique, so only one map matches.
				for(Map<String, Object> map : list){
					if(ss.getBodyPartNameCh().trim().equals(map.get("group"))){
						List<Symptom> syList = (List<Symptom>) map.get("childList");
						Symptom sy = new Symptom();
						sy.setSymptomNameCh(ss.getSymptomNameCh().trim());
						syList.add(sy);
					}
				}
			}
		}

		// The adapter holds this same list, which is why grouping runs before setAdapter in
		// onCreate.
		adapter.list = list;
	}
	
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id){
		case R.id.savedsymptom_back_layout:
			super.onBackPressed();
			break;
		case R.id.saveesymptom_delete_layout:
			dialog.show();
			break;
		case R.id.medicase_cacel:
			dialog.dismiss();
			break;
		case R.id.medicase_delete:
			dialog.dismiss();
			// A LOGIN_STATUS of "0" deletes the local MEDICALRECORD row; this.id must parse as an
			// int. Any other status pushes a server delete with the token.
			if("0".equals(YZMApplication.LOGIN_STATUS)){
				MytabOperate operate = new MytabOperate(MyDatabaseHelper.getInstance().getReadableDatabase(),MyTabList.MEDICALRECORD);
				operate.delete(Integer.parseInt(this.id));
				operate.close();
				// Flag left on the application for other screens to read after this one closes.
				YZMApplication.deleteMedicase = true;
				onBackPressed();
			}else{
				pushEventNoProgress(YZMEventCode.HTTP_Delete, YZMApplication.TOKEN, this.id);
			}
			break;

		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			if(event.getEventCode() == YZMEventCode.HTTP_Delete){
				Result result = (Result) event.getReturnParamAtIndex(0);
				// A server reply that fails checkRequestResult keeps the user here and shows its
				// message.
				if(YZMApplication.checkRequestResult(result)){
					YZMApplication.deleteMedicase = true;
					onBackPressed();
				}else{
					mToastManager.show(result.getMessage());
				}
			}
		}
	}
}
