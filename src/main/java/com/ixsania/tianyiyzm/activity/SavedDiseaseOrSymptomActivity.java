/*
 * Shows one saved medical record: the disease details and the user's saved symptoms, both passed
 * in the launching Intent, and lets the user delete the record. onCreate calls getData, then
 * initData, then initView. initData must come before initView because the adapter's group list and
 * the number of groups to expand are built there. Saved symptoms are grouped by body part into an
 * expandable list whose groups are opened on creation and cannot be collapsed by tapping. Deleting
 * goes through a confirmation dialog. It then removes the local database row or sends an
 * HTTP_Delete event, whose reply arrives in onEventRunEnd.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.SaveSymptomAdapter;
import com.ixsania.tianyiyzm.adapter.SavedSymptomListViewAdapter;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MyTabList;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.DiseaseDetail;
import com.ixsania.tianyiyzm.model.MyDialog;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.SavedSymptom;
import com.ixsania.tianyiyzm.model.Symptom;
import com.ixsania.tianyiyzm.model.SymptomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedDiseaseOrSymptomActivity extends YZMBaseActivity{

	private RelativeLayout backLayout;
	private RelativeLayout deleteLayout;
	private TextView deleteText;
	private TextView cancelText;
	private MyDialog dialog;
	//异常的医用展示
	private SymptomExpandableListView mExpandableListView;
	private RelativeLayout symptomLayout;
	
	private TextView diseaseNameText;
	private ListView symptomListView;
	private TextView overViewText;
	private TextView howcommonText;
	private TextView tagText;
	private TextView expectationText;
	private TextView treatmentText;
	private TextView worsebyText;
	private TextView selfcareText;
	private TextView seedoctorText;
	private TextView fordoctorText;
	private TextView diagnosedbyText;
	
	private ArrayList<SavedSymptom> saveSymptomList = new ArrayList<SavedSymptom>();
	/**
	 * Grouped rows for the expandable list: each map holds "group" (the trimmed body-part name)
	 * and "childList" (a List<Symptom> of trimmed symptom names), in order of each body part's
	 * first appearance.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	private DiseaseDetail detail;
	private SaveSymptomAdapter saveAdapter = new SaveSymptomAdapter();
	
	private SavedSymptomListViewAdapter listViewAdapter = new SavedSymptomListViewAdapter();
	
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		initData();
		initView();
	}
	
	private void getData(){
		Intent intent = getIntent();
		// All three extras must be present; initData and initView dereference detail and
		// saveSymptomList without null checks, and id is parsed as an int when deleting locally.
		detail = (DiseaseDetail) intent.getSerializableExtra("detail");
		saveSymptomList = (ArrayList<SavedSymptom>) intent.getSerializableExtra("savedSymptomList");
		id = (String) intent.getSerializableExtra("id");
	}
	
	/**
	 * Shared across iterations of initData; for the first symptom the list is empty, so the inner
	 * loop never runs and the initial false starts a new group.
	 */
	private boolean bodyPartExists = false;
	public void initData(){
		// Example: (head, headache), (chest, cough), (head, dizziness) yields two groups, head
		// [headache, dizziness] and chest [cough].
		for(SavedSymptom ss : saveSymptomList){
			for(Map<String, Object> map : list){
				// Names are trimmed on both insert and compare, so "head " and "head" fall into
				// the same group.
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
				// The first pass only knew a match exists; this pass finds that group again and
				// appends the symptom, and since group names are unique exactly one map matches.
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
		
		// The adapter keeps a reference to this same list object, so it must be fully built before
		// the adapter is attached in initView.
		saveAdapter.list = list;
	}

	public void initView(){
		// Dialog built from the delete-confirmation layout; its two buttons are looked up inside
		// the dialog, not the activity, and route clicks to onClick below.
		dialog = new MyDialog(this,0,0, R.layout.dialog_delete_medicase, R.style.bottom_animation,Gravity.CENTER,0,0);
		
		deleteText = (TextView) dialog.findViewById(R.id.medicase_delete);
		cancelText = (TextView) dialog.findViewById(R.id.medicase_cacel);
		
		deleteText.setOnClickListener(SavedDiseaseOrSymptomActivity.this);
		cancelText.setOnClickListener(SavedDiseaseOrSymptomActivity.this);
		
		backLayout = (RelativeLayout) super.findViewById(R.id.save_back_layout);
		backLayout.setOnClickListener(SavedDiseaseOrSymptomActivity.this);
		deleteLayout = (RelativeLayout) super.findViewById(R.id.save_delete_layout);
		deleteLayout.setOnClickListener(SavedDiseaseOrSymptomActivity.this);
		
		symptomLayout = (RelativeLayout) super.findViewById(R.id.save_symptom_layout);
		
		//保存过的异常
		mExpandableListView = (SymptomExpandableListView) super.findViewById(R.id.saveddiseaseorsymptom_exListview);
		// The adapter is set before initExpandableListView so that expandGroup has groups to open.
		mExpandableListView.setAdapter(saveAdapter);
		mExpandableListView.setGroupIndicator(null);
		initExpandableListView();
		
		// The saved-symptom section is hidden when the record has no saved symptoms.
		if(saveSymptomList.size() != 0){
			symptomLayout.setVisibility(View.VISIBLE);
		}else{
			symptomLayout.setVisibility(View.GONE);
		}
		
		diseaseNameText = (TextView) super.findViewById(R.id.save_title_text);
		diseaseNameText.setText(detail.getDiseaseName());
		
		symptomListView = (ListView) super.findViewById(R.id.save_symtpom_listview);
		// The disease's own symptom list, separate from the user's saved symptoms above, feeds the
		// plain ListView whose height is fixed in onResume.
		listViewAdapter.addAll(detail.getSymptomList());
		symptomListView.setAdapter(listViewAdapter);
		
		overViewText = (TextView) super.findViewById(R.id.save_overview_text);
		overViewText.setText(detail.getOverView());
		
		howcommonText = (TextView) super.findViewById(R.id.save_howcommon_text);
		howcommonText.setText(detail.getHowCommon());
		
		tagText = (TextView) super.findViewById(R.id.save_tag_text);
		tagText.setText(detail.getDeptName());
		
		expectationText = (TextView) super.findViewById(R.id.save_expectation_text);
		expectationText.setText(detail.getExpectation());
		
		treatmentText = (TextView) super.findViewById(R.id.save_treatment_text);
		treatmentText.setText(detail.getTreatment());
		
		worsebyText = (TextView) super.findViewById(R.id.save_worseby_text);
		worsebyText.setText(detail.getWorseBy());
		
		selfcareText = (TextView) super.findViewById(R.id.save_selfcare_text);
		selfcareText.setText(detail.getSelfCare());
		
		seedoctorText = (TextView) super.findViewById(R.id.save_seedoctor_text);
		seedoctorText.setText(detail.getSeeDoctor());
		
		fordoctorText = (TextView) super.findViewById(R.id.save_fordoctor_text);
		fordoctorText.setText(detail.getForDoctor());
		
		diagnosedbyText = (TextView) super.findViewById(R.id.save_diagnosedby_text);
		diagnosedbyText.setText(detail.getDiagnosedBy());
	}
	
	
	/**
	 * Returning true consumes the group click, so headers cannot be collapsed; the loop then
	 * expands each group by its index in list.
	 */
	public void initExpandableListView() {
		mExpandableListView
		.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(
					ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		// 展开所有group
		for (int i = 0; i < list.size(); i++) {
			mExpandableListView.expandGroup(i);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}
	
	/**
	 * 设置症状列表的高度
	 */
	private void setGridViewHeightBaseOnChild() {
		// Gives the ListView a fixed height equal to the sum of its items' heights plus the
		// dividers between them. This lets it show every row without scrolling on its own.
		SavedSymptomListViewAdapter listviewAdapter = (SavedSymptomListViewAdapter) symptomListView.getAdapter();
		if (listviewAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listviewAdapter.getCount(); //统计listview的所有item总高度
		for (int i = 0; i < len; i++) {
			View listItem = listviewAdapter.getView(i, null, symptomListView);
			// measure(0, 0) passes an unspecified spec in both directions, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = symptomListView.getLayoutParams();
		// Example: 3 rows of 40 px with a 2 px divider gives 120 + 2 × (3 − 1) = 124 px.
		params.height = totalHeight + symptomListView.getDividerHeight() * (symptomListView.getCount() - 1);//listview.getDividerHeight()获取子项间分隔符的高度
		symptomListView.setLayoutParams(params);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate has attached the adapter, so the measurement sees every row.
		setGridViewHeightBaseOnChild();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id){
		case R.id.save_back_layout:
			onBackPressed();
			break;
		case R.id.save_delete_layout:
			dialog.show();
			break;
		case R.id.medicase_cacel:
			dialog.dismiss();
			break;
		// The dialog is dismissed before the delete is carried out in either branch.
		case R.id.medicase_delete:
			dialog.dismiss();
			// When LOGIN_STATUS is "0", the record is deleted from the local MEDICALRECORD table
			// by its numeric id. Otherwise the delete is sent to the server with the token.
			if("0".equals(YZMApplication.LOGIN_STATUS)){
				MytabOperate operate = new MytabOperate(MyDatabaseHelper.getInstance().getReadableDatabase(),MyTabList.MEDICALRECORD);
				operate.delete(Integer.parseInt(this.id));
				operate.close();
				// Flag set on the application for other screens to read after this one closes.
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
		// Only successful HTTP_Delete events are handled here; on a server-side failure the record
		// stays and the returned message is shown.
		if(event.isSuccess()){
			if(event.getEventCode() == YZMEventCode.HTTP_Delete){
				Result result = (Result) event.getReturnParamAtIndex(0);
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
