/*
 * Shows the user's visit records. When LOGIN_STATUS is "0", they are read from the local
 * MEDICALRECORD table and each symptom id is resolved to names through the SYMPTOM and BODYPARTS
 * tables. Otherwise an HTTP_Medicalcase request is sent, and the list arrives later in
 * onEventRunEnd. Tapping a record with an empty disease name opens SavedSymptomActivity directly.
 * Any other record requests disease detail and sends its row position as a string; the response
 * echoes it back so the matching record's symptoms and id go to SavedDiseaseOrSymptomActivity.
 * onResume reloads the list when YZMApplication.deleteMedicase is set.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.MedicalcaseAdapter;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MyTabList;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.DiseaseDetail;
import com.ixsania.tianyiyzm.model.LocalMedicalRecord;
import com.ixsania.tianyiyzm.model.Medicalcase;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.SavedSymptom;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的就诊记录页面
 * 
 */
public class MedicaseActivity extends YZMBaseActivity implements
		AdapterView.OnItemClickListener {
	private RelativeLayout backLayout;
	private ListView listView;
	private MedicalcaseAdapter adapter = new MedicalcaseAdapter();;
	/**
	 * Backs the adapter rows. Positions from clicks and from the echoed position string index this
	 * list, and the server response replaces it.
	 */
	private ArrayList<Medicalcase> mdList = new ArrayList<Medicalcase>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The local path fills mdList before addAll. The server path adds nothing here, and the
		// adapter is filled when the event ends.
		getData();
		backLayout = (RelativeLayout) super
				.findViewById(R.id.medicalcase_back_layout);
		listView = (ListView) super.findViewById(R.id.medicalcase_listview);
		adapter.addAll(mdList);
		listView.setAdapter(adapter);
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	public void getData() {
		if ("0".equals(YZMApplication.LOGIN_STATUS)) {
			MytabOperate operate = new MytabOperate(MyDatabaseHelper
					.getInstance().getReadableDatabase(),
					MyTabList.MEDICALRECORD);
			// Column names come from every MEDICOLUMNS constant, in declaration order.
			String[] columns = new String[MyTabList.MEDICOLUMNS.values().length];
			int i = 0;
			for (MyTabList.MEDICOLUMNS e : MyTabList.MEDICOLUMNS.values()) {
				columns[i] = e.getColumn();
				i++;
			}
			try {
				List<LocalMedicalRecord> list = (List<LocalMedicalRecord>) operate.query(columns);
				// Cleared so that a reload from onResume does not duplicate rows.
				mdList.clear();
				for (LocalMedicalRecord m : list) {
					Medicalcase md = new Medicalcase();
					md.setDiseaseId(m.getDiseaseid());
					// The record id is stored in the userId field. Clicks later pass it as the
					// "id" extra.
					md.setUserId(m.getRecordId());
					md.setCreateTime(m.getCreateTime());
					md.setDiseaseNamech(m.getSaveddisease());
					md.setSavedSymptomList(getSymptomList(m.getSavedSymptom()));
					mdList.add(md);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mToastManager.show(getResources().getString(R.string.system_eorr));
			}

		} else {
			// Asynchronous. The list is filled in onEventRunEnd.
			pushEvent(YZMEventCode.HTTP_Medicalcase, YZMApplication.TOKEN);
		}

	}

	/**
	 * Looks up body part and symptom names for a comma-separated list of
	 * symptom ids.
	 */
	private List<SavedSymptom> getSymptomList(String symptomidlist) {
		List<SavedSymptom> list = new ArrayList<SavedSymptom>();
		// A null or empty string gives an empty list. "12,15" gives two entries in that order.
		if (!"".equals(symptomidlist) && symptomidlist != null) {
			String[] symptomId = symptomidlist.split(",");
			MytabOperate operateSymptom = new MytabOperate(MyDatabaseHelper
					.getInstance().getReadableDatabase(), MyTabList.SYMPTOM);
			MytabOperate operateBodyparts = new MytabOperate(MyDatabaseHelper
					.getInstance().getReadableDatabase(), MyTabList.BODYPARTS);
			for (int i = 0; i < symptomId.length; i++) {
				SavedSymptom ss = new SavedSymptom();
				// Each id needs three single-column queries: its body part id, that body part's
				// name, and its own name.
				String bodypartsId = operateSymptom.query("body_parts_id",
						"symptom_id = ?",
						new String[] { symptomId[i] });
				String bodypartsName = operateBodyparts.query("body_parts_name_ch",
						"body_parts_id = ?",
						new String[] { bodypartsId });
				String symptomName = operateSymptom.query(
						"symptom_name_ch",
						"symptom_id = ?",
						new String[] { symptomId[i] });
				ss.setBodyPartId(bodypartsId);
				ss.setBodyPartNameCh(bodypartsName);
				ss.setSymptomNameCh(symptomName);
				list.add(ss);
			}
			return list;
		}
		return list;
	}

	protected void onResume() {
		super.onResume();
		// YZMApplication.deleteMedicase is set outside this class. Here it is reset only after an
		// HTTP_Medicalcase response.
		if (YZMApplication.deleteMedicase) {
			getData();
			// On the server path mdList is still the old list at this point. The fresh list
			// replaces it when the event ends.
			adapter.replaceAll(mdList);
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.medicalcase_back_layout:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		Result result;
		if (event.isSuccess()
				&& YZMEventCode.HTTP_Medicalcase == event.getEventCode()) {

			result = (Result) event.getReturnParamAtIndex(0);
			if (YZMApplication.checkRequestResult(result)) {
				// Reassigned so that later position lookups use the same list the adapter shows.
				mdList = (ArrayList<Medicalcase>) event.getReturnParamAtIndex(1);
				adapter.replaceAll(mdList);
				YZMApplication.deleteMedicase = false;
			} else {
				adapter.clear();
				YZMApplication.deleteMedicase = false;
				mToastManager.show(result.getMessage());
			}
		}
		if (event.isSuccess() && event.getEventCode() == YZMEventCode.HTTP_DiseaseDetial) {
			result = (Result) event.getReturnParamAtIndex(0);
			if (YZMApplication.checkRequestResult(result)) {
				DiseaseDetail detail = (DiseaseDetail) event
						.getReturnParamAtIndex(1);
				// The position string sent in onItemClick comes back here and is parsed to pick
				// the record in mdList.
				String position = (String) event.getReturnParamAtIndex(2);
				Intent intent = new Intent(this,
						SavedDiseaseOrSymptomActivity.class);
				intent.putExtra("detail", detail);
				intent.putExtra("savedSymptomList",
						(ArrayList<SavedSymptom>) mdList.get(Integer
								.parseInt(position)).getSavedSymptomList());
				intent.putExtra("id", mdList.get(Integer.parseInt(position))
						.getUserId().trim());
				startActivity(intent);
				overridePendingTransition(R.anim.login_left_in,
						R.anim.login_left_out);
			} else {
				mToastManager.show(result.getMessage());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only an exactly empty name opens the saved symptoms without a network call. A null name
		// goes to the detail request.
		if ("".equals(mdList.get(position).getDiseaseNamech())) {
			Intent savedSymptomIntent = new Intent(this,
					SavedSymptomActivity.class);
			savedSymptomIntent.putExtra("savedSymptomList",
					(ArrayList<SavedSymptom>) mdList.get(position)
							.getSavedSymptomList());
			savedSymptomIntent.putExtra("id", mdList
					.get(position).getUserId().trim());
			startActivity(savedSymptomIntent);
			overridePendingTransition(R.anim.login_left_in,
					R.anim.login_left_out);
		} else {
			// The trailing position string is echoed back as return parameter 2 of the event.
			pushEvent(YZMEventCode.HTTP_DiseaseDetial, YZMApplication.TOKEN,
					mdList.get(position).getDiseaseId(), YZMApplication.GENDER,
					position + "");
		}
	}

}
