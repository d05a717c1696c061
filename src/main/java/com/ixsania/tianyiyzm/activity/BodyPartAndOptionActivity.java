/*
 * Lists the symptoms of one body area as groups that stay expanded, and filters them by text typed
 * into a search box. getData sends the area code from the intent, with token and gender, as an
 * HTTP_AreaSymptomList event, and onEventRunEnd puts the returned list into the adapter. The
 * search click filters the loaded list locally, and an empty query restores the full list. Every
 * path rewrites adapter.list, then calls notifyDataSetChanged and setExpandListView. A layout
 * leading to SelectedSymptomActivity shows only while YZMApplication.selectedSymptomList is
 * non-empty.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.SymptomListAdapter;
import com.ixsania.tianyiyzm.model.BodyArea;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部位选择后的部位症状展示页面
 */
public class BodyPartAndOptionActivity extends YZMBaseActivity {

	// 部位名对应的症状列表
	private List<Map<String, Object>> bodypartAndSymptomList = new ArrayList<Map<String, Object>>();
	// 搜索的结果列表
	private List<Map<String, Object>> tempbodypartAndSymptomList = new ArrayList<Map<String, Object>>();
	// 搜索的症状在同一部位的列表
	private List<Symptom> searchChildList = new ArrayList<Symptom>();
	// 搜索的部位名对应的症状列表
	private List<Map<String, Object>> searchbodypartAndSymptomList = new ArrayList<Map<String, Object>>();

	private ExpandableListView expandableListView;
	private TextView searchText;
	private EditText searchEdit;
	/**
	 * Built with this activity at field init; its list field points at whichever of the lists
	 * above is on screen at the moment.
	 */
	private SymptomListAdapter adapter = new SymptomListAdapter(this);
	private RelativeLayout backText;
	private RelativeLayout editLayout;
	// 选中的部位
	private BodyArea ba;
	// 输入框输入的字符
	private String searchSymptom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		initView();
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from SelectedSymptomActivity shows or hides the
		// entry to match the current selection count.
		if (YZMApplication.selectedSymptomList.size() == 0) {
			editLayout.setVisibility(View.GONE);
		} else {
			editLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	public void getData() {
		// The area code comes in as a Serializable extra cast to String; the event carries token,
		// area code and gender in that order.
		String areaCode = (String) getIntent().getSerializableExtra("areaCode");
		pushEvent(YZMEventCode.HTTP_AreaSymptomList, YZMApplication.TOKEN,
				areaCode, YZMApplication.GENDER);
	}

	/**
	 * 展示部位下对应的症状列表
	 */
	public void initView() {
		searchText = (TextView) super.findViewById(R.id.bodypartandoption_text);
		searchEdit = (EditText) super.findViewById(R.id.bodypartandoption_edt);
		expandableListView = (ExpandableListView) super
				.findViewById(R.id.bodypartandoption_exListview);
		backText = (RelativeLayout) super
				.findViewById(R.id.bodypartandoption_back_text);
		editLayout = (RelativeLayout) super
				.findViewById(R.id.bodypartandoption_set_layout);
		searchText.setOnClickListener(this);
		backText.setOnClickListener(this);
		editLayout.setOnClickListener(this);

		// Until the area event returns, the adapter shows this still-empty list.
		adapter.list = bodypartAndSymptomList;
		expandableListView.setAdapter(adapter);
		setExpandListView();
	}

	/**
	 * 设置expandListView 默认展开 自定义展开或收缩动作 使其失效
	 */
	public void setExpandListView() {
		// With the indicator removed and group clicks consumed by returning true, users cannot
		// collapse or expand groups by hand.
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		// Each entry is a map with "group" and "childList" keys; groups whose childList is null
		// stay collapsed, and an empty list does nothing.
		if (adapter.list.size() == 0) {

		} else {
			for (int i = 0; i < adapter.list.size(); i++) {
				if (adapter.list.get(i).get("childList") != null) {
					expandableListView.expandGroup(i);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回总部位页面
		case R.id.bodypartandoption_back_text:
			super.onBackPressed();
			break;
		case R.id.bodypartandoption_set_layout:
			Intent intent = new Intent(this, SelectedSymptomActivity.class);
			startActivity(intent);
			BodyPartAndOptionActivity.this.overridePendingTransition(
					R.anim.login_left_in, R.anim.login_left_out);
			break;
		case R.id.bodypartandoption_text:
			// 搜索的症状在同一部位的列表
			searchbodypartAndSymptomList.clear();
			searchSymptom = searchEdit.getText().toString().trim();
			// Search words are logged without a progress dialog, only when LOGIN_STATUS is "1",
			// and the empty query is sent as well.
			if ("1".equals(YZMApplication.LOGIN_STATUS)) {
				pushEventNoProgress(YZMEventCode.HTTP_StatisticsSearchwords,
						YZMApplication.USER_ID, searchSymptom,
						YZMApplication.GENDER, YZMApplication.AGE, "1");
			}
			// 输入为空重新加载
			if ("".equals(searchSymptom)) {
				// An empty or all-space query shows the full area list again, because the text is
				// trimmed first.
				adapter.list = bodypartAndSymptomList;
				adapter.notifyDataSetChanged();
				setExpandListView();
				break;
			}
			// 所选部位集合中每个部位的症状集合
			for (Map<String, Object> map1 : bodypartAndSymptomList) {
				// A fresh list per group keeps each result group's children separate, and a group
				// with no match is dropped. For example, query "ab" against group 1 ["abc", "xyz"]
				// and group 2 ["zz"] yields one group holding "abc".
				searchChildList = new ArrayList<Symptom>();
				// 根据输入框文字显示
				for (Symptom sm : (List<Symptom>) map1.get("childList")) {
					// Plain substring match on the Chinese symptom name.
					if (sm.getSymptomNameCh().contains(searchSymptom)) {
						searchChildList.add(sm);
					}
				}
				if (searchChildList.size() != 0) {
					Map<String, Object> newMap = new HashMap<String, Object>();
					newMap.put("group", map1.get("group"));
					newMap.put("childList", searchChildList);
					searchbodypartAndSymptomList.add(newMap);
				}
			}
			adapter.list = searchbodypartAndSymptomList;
			adapter.notifyDataSetChanged();
			setExpandListView();
			break;
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// 部位对应的症状
		if (event.isSuccess()
				&& event.getEventCode() == YZMEventCode.HTTP_AreaSymptomList) {

			// Replaces the field, so later searches and empty-query resets use the server's list.
			bodypartAndSymptomList = (ArrayList<Map<String, Object>>) event
					.getReturnParamAtIndex(0);
			adapter.list = bodypartAndSymptomList;
			adapter.notifyDataSetChanged();
			setExpandListView();
		}

		// 搜索症状
		if (event.getEventCode() == YZMEventCode.HTTP_SymptomByName) {
			Result result = (Result) event.getReturnParamAtIndex(0);
			if (YZMApplication.checkRequestResult(result)) {
				// 将搜索到的症状都添加作为一个部位添加到相应的集合中展示出来
				tempbodypartAndSymptomList.clear();
				Map<String, Object> newMap = new HashMap<String, Object>();
				newMap.put("group", getApplication().getResources().getString(R.string.search_result));
				newMap.put("childList", (ArrayList<Symptom>) event.getReturnParamAtIndex(1));
				tempbodypartAndSymptomList.add(newMap);
				adapter.list = tempbodypartAndSymptomList;
				adapter.notifyDataSetChanged();
				setExpandListView();
			}else {
				// On failure the list on screen stays as it was.
				mToastManager.show(result.getMessage());
			}
		}
	}

}
