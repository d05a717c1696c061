/*
 * Lists candidate diseases taken from the "diseaseList" intent extra, sorted with
 * DiseaseComparator. Tapping a row sends a disease-detail request with a progress indicator and a
 * statistics event without one. onEventRunEnd handles only the detail response: it opens
 * DiseaseInformationActivity with the returned DiseaseDetail, or shows the server message when the
 * result check fails.
 */
package com.ixsania.tianyiyzm.activity;

import android.app.Activity;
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
import com.ixsania.tianyiyzm.adapter.MaybeDiseaseAdapter;
import com.ixsania.tianyiyzm.model.Disease;
import com.ixsania.tianyiyzm.model.DiseaseComparator;
import com.ixsania.tianyiyzm.model.DiseaseDetail;
import com.ixsania.tianyiyzm.model.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 推荐疾病列表页面
 * 
 */
public class MaybeDiseaseActivity extends YZMBaseActivity implements
		AdapterView.OnItemClickListener {
	private RelativeLayout backLayout;
	private ListView listView;
	private MaybeDiseaseAdapter adapter = new MaybeDiseaseAdapter();
	/**
	 * The sorted list. Row positions in the adapter match indexes here.
	 */
	private List<Disease> dList = new ArrayList<Disease>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before adapter.addAll so the adapter receives the list already sorted.
		getData();
		backLayout = (RelativeLayout) super
				.findViewById(R.id.maybedisease_back_layout);
		listView = (ListView) super.findViewById(R.id.maybedisease_listview);
		backLayout.setOnClickListener(this);
		adapter.addAll(dList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void getData() {
		// The extra must be a Serializable List of Disease, or this cast fails when the list is
		// used.
		dList = (List<Disease>) getIntent().getSerializableExtra("diseaseList");
		// launch() starts this page without a disease list
		if (dList == null) {
			dList = new ArrayList<Disease>();
		}
		DiseaseComparator comparator = new DiseaseComparator();
		// Sorts in place. onItemClick relies on this order, because it indexes dList by the
		// adapter position.
		Collections.sort(dList, comparator);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The base activity shows no title bar for this page.
		ba.mHasTitle = false;
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MaybeDiseaseActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pushEvent(YZMEventCode.HTTP_DiseaseDetial, YZMApplication.TOKEN, dList
				.get(position).getDiseaseId(), YZMApplication.GENDER);

		// The rank is sent 1-based as a string, so the first row (position 0) is sent as "1". The
		// trailing "1" and the uuid are passed as given.
		pushEventNoProgress(YZMEventCode.HTTP_StatisticsDisease,
				dList.get(position).getDiseaseId(), (position + 1) + "",
				YZMApplication.GENDER, YZMApplication.AGE, getSymptomIdStringList(),
				dList.get(position).getWeight(), "1",YZMApplication.uuid);
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.maybedisease_back_layout:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Return parameter 0 is the Result and parameter 1 is the DiseaseDetail. Other event codes,
	 * including the statistics event, are not handled here.
	 */
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()
				&& event.getEventCode() == YZMEventCode.HTTP_DiseaseDetial) {
			Result result = (Result) event.getReturnParamAtIndex(0);
			if (YZMApplication.checkRequestResult(result)) {
				DiseaseDetail detail = (DiseaseDetail) event
						.getReturnParamAtIndex(1);
				Intent intent = new Intent(this, DiseaseInformationActivity.class);
				intent.putExtra("detail", detail);
				startActivity(intent);
				overridePendingTransition(R.anim.login_left_in,
						R.anim.login_left_out);
			} else {
				mToastManager.show(result.getMessage());
			}
		}
	}
}
