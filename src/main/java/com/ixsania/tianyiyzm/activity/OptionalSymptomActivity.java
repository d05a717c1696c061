/*
 * Shows a list of symptoms and lets the user filter it by name, in one of two modes: a body part
 * passed in the intent triggers a server request whose result fills spList and spAdapter, while no
 * body part means a ready-made searchList from the intent is shown through srAdapter. getData must
 * run before initView because both branch on selectedBodyPart. onClick filters the kept full list
 * into temp lists, and onEventRunEnd swaps in results coming from the server. The layout leading
 * to SelectedSymptomActivity is visible only while the application-wide selected symptom list is
 * non-empty.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.BodyPartCode;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.SearchResultAdapter;
import com.ixsania.tianyiyzm.adapter.SymptomAdapter;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.SearchResult;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;

public class OptionalSymptomActivity extends YZMBaseActivity 
{
	private TextView searchText;//搜索文本
	private EditText searchEdit;//搜索输入框
	private RelativeLayout editLayout;
	private RelativeLayout backLayout;

	private TextView bodyPartText;
	/**
	 * Full list for the body part, kept unfiltered so that an empty search can restore it.
	 */
	private ArrayList<Symptom> spList = new ArrayList<Symptom>();//某个部位的症状
	private SymptomAdapter spAdapter;
	private ArrayList<Symptom> tempSearchSymptomList = new ArrayList<Symptom>();//临时存放搜索到的症状
	
	/**
	 * Built when the field is set, so onResume can notify it in either mode.
	 */
	private SearchResultAdapter srAdapter = new SearchResultAdapter(this);
	private ArrayList<SearchResult> searchList = new ArrayList<SearchResult>();
	private ArrayList<SearchResult> tempSearchSearchResultList = new ArrayList<SearchResult>();
	private String searchSymptom;//要搜索的症状
	
	private ListView symptomList;
	private BodyPart selectedBodyPart;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must run before initView, which chooses the adapter from selectedBodyPart and
		// searchList.
		getData();
		initView();
		initListener();
		
	}
	
	public void initView()
	{
		searchText = (TextView) super.findViewById(R.id.option_body_text);
		searchEdit = (EditText) super.findViewById(R.id.option_body_edt);
		bodyPartText = (TextView) super.findViewById(R.id.option_part_text);
		editLayout = (RelativeLayout) super.findViewById(R.id.option_set_layout);
		backLayout = (RelativeLayout) super.findViewById(R.id.option_back_layout);
		symptomList = (ListView) super.findViewById(R.id.option_symptom_listview);
		if(selectedBodyPart != null)
		{
			// spAdapter exists only in body-part mode, so its later uses are either guarded by
			// selectedBodyPart or reached only from the symptom-list request pushed in that mode.
			spAdapter = new SymptomAdapter(this,selectedBodyPart);
			if(BodyPartCode.BODY_Other_2.equals(selectedBodyPart.getPartId()))
				bodyPartText.setText(getResources().getString(R.string.self_other));
			else
				bodyPartText.setText(selectedBodyPart.getPartNameCh());
			// The fetched list later replaces these rows through replaceAll in onEventRunEnd.
			spAdapter.addAll(spList);
			symptomList.setAdapter(spAdapter);
		}
		else 
		{
			bodyPartText.setText(this.getApplication().getResources().getString(R.string.search_result));
			srAdapter.addAll(searchList);
			symptomList.setAdapter(srAdapter);
		}
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		// Checked on every resume, so a selection changed on another screen shows here when the
		// user returns.
		if(YZMApplication.selectedSymptomList.size() == 0)//判断是否选有症状
		{
			editLayout.setVisibility(View.GONE);
		}
		else 
		{
			editLayout.setVisibility(View.VISIBLE);
		}
		if(selectedBodyPart != null)
			spAdapter.notifyDataSetChanged();
		srAdapter.notifyDataSetChanged();
	}
	
	public void initListener()
	{
		searchText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
	}
	public void getData()
	{
		Intent intent = getIntent();
		// A null extra selects search-result mode for the whole activity.
		selectedBodyPart = (BodyPart) intent.getSerializableExtra("selectedBodypart");
		if(selectedBodyPart != null)
		{
			pushEvent(YZMEventCode.HTTP_SYMPTOMLIST, YZMApplication.TOKEN,selectedBodyPart.getPartId(),YZMApplication.GENDER);//获取症状列表
		}
		else 
		{
			searchList = (ArrayList<SearchResult>) intent.getSerializableExtra("searchList");
		}
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		Result result;
		// Index 0 of the return params holds the Result, and index 1 holds the list.
		if(event.isSuccess() && event.getEventCode() == YZMEventCode.HTTP_SYMPTOMLIST)
		{
			result = (Result)event.getReturnParamAtIndex(0);
			if(this.checkRequestResult(result))//如果返回成功
			{
				// Stored in spList, not only the adapter, so the filter in onClick works on the
				// fetched list.
				spList = (ArrayList<Symptom>) event.getReturnParamAtIndex(1);
				spAdapter.replaceAll(spList);
			}
			else
			{
				mToastManager.show(result.getMessage());
			}
		}
		// isSuccess is not checked here. A successful result replaces the shown rows with the
		// returned list and retitles the screen as search results.
		if(event.getEventCode() == YZMEventCode.HTTP_SymptomByName)
		{
			result = (Result)event.getReturnParamAtIndex(0);
			if(YZMApplication.checkRequestResult(result))//如果返回成功
			{
				bodyPartText.setText(this.getApplication().getResources().getString(R.string.search_result));
				if(selectedBodyPart!=null)
				{
					tempSearchSymptomList.clear();
					tempSearchSymptomList = (ArrayList<Symptom>) event.getReturnParamAtIndex(1);
					spAdapter.replaceAll(tempSearchSymptomList);
				}
				else 
				{
					tempSearchSearchResultList.clear();
					tempSearchSearchResultList = (ArrayList<SearchResult>) event.getReturnParamAtIndex(1);
					srAdapter.replaceAll(tempSearchSearchResultList);
				}
			}
			else 
			{
				mToastManager.show(result.getMessage());
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) 
		{
			case R.id.option_back_layout:
				onBackPressed();
				break;
			case R.id.option_set_layout :
				Intent intent = new Intent(OptionalSymptomActivity.this, SelectedSymptomActivity.class);
		    	startActivity(intent);
		    	overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
				break;
			case R.id.option_body_text:
				// Trimmed, so input of "  ache " searches for "ache", and input of only spaces
				// counts as empty.
				searchSymptom = searchEdit.getText().toString().trim();
				// The search word is reported for logged-in users before the empty check, so an
				// empty word is reported too.
				if("1".equals(YZMApplication.LOGIN_STATUS))
				{
					pushEventNoProgress(YZMEventCode.HTTP_StatisticsSearchwords, YZMApplication.USER_ID,searchSymptom,YZMApplication.GENDER,YZMApplication.AGE,"1");
				}
				// Empty input restores the full list and the original title for the current mode.
				if("".equals(searchSymptom))
				{
					if(selectedBodyPart!=null)
					{
						// The same title rule as initView, where the BODY_Other_2 part uses the
						// self_other string instead of its own name.
						bodyPartText.setText(BodyPartCode.BODY_Other_2.equals(selectedBodyPart.getPartId()) ? getResources().getString(R.string.self_other) : selectedBodyPart.getPartNameCh());
						spAdapter.replaceAll(spList);
					}
					else 
					{
						bodyPartText.setText(this.getApplication().getResources().getString(R.string.search_result));
						srAdapter.replaceAll(searchList);
					}
				}
				else 
				{
					if(selectedBodyPart!=null)
					{
						tempSearchSymptomList.clear();
						for(Symptom sm:spList)
						{
							// Case-sensitive substring match, so "ache" keeps "headache" but not
							// "Ache".
							if(sm.getSymptomNameCh().contains(searchSymptom))
								tempSearchSymptomList.add(sm);
						}
						spAdapter.replaceAll(tempSearchSymptomList);
					}
					else 
					{
						tempSearchSearchResultList.clear();
						for(SearchResult sm:searchList)
						{
							if(sm.getSymptomName().contains(searchSymptom))
								tempSearchSearchResultList.add(sm);
						}
						srAdapter.replaceAll(tempSearchSearchResultList);
					}
				}
				break;
			default:
				break;
		}
	}
}
