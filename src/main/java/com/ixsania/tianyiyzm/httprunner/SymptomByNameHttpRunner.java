/*
 * Searches symptoms by name and sex, and always returns the wrapped reply first. Only when the
 * request check passes does a list parsed from the message array follow it. A third event
 * parameter chooses the element type: any non-null value gives Symptom objects for the body-part
 * search, and null gives SearchResult objects for the home search.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.SearchResult;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 症状模糊搜搜
 */
public class SymptomByNameHttpRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String name = (String) event.getParamAtIndex(0);
		String sex = (String) event.getParamAtIndex(1);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name",name);
		map.put("sex_possible",sex);
		JSONObject jo = doPost("https://www.symptom-api.example/api/symptomatic/symptombyname", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		// Only null versus non-null matters here; the value of the third parameter is never read.
		if(event.getParamAtIndex(2)!=null){
			//按部位添加搜索症状
			if(YZMApplication.checkRequestResult(result)){
				JSONArray ja = jo.getJSONArray("message");
				List<Symptom> symptomList = new ArrayList<Symptom>();
				Symptom sm;
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jb=ja.getJSONObject(i);
					sm  = new Symptom(jb);
					if(sm!=null){
						symptomList.add(sm);
					}
				}
				// The list follows the Result as the second return value. When the check fails,
				// callers get the Result alone.
				event.addReturnParam(symptomList);
			}
		}else{
			//首页搜索症状疾病
			if(YZMApplication.checkRequestResult(result)){
				JSONArray ja = jo.getJSONArray("message");
				List<SearchResult> searchResultList = new ArrayList<SearchResult>();
				SearchResult sr;
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jb=ja.getJSONObject(i);
					sr  = new SearchResult(jb);
					if(sr!=null){
						searchResultList.add(sr);
					}
				}
				// As in the other branch, an empty message array still adds an empty list, because
				// the loop simply runs zero times.
				event.addReturnParam(searchResultList);
			}
		}
		// Success is set on both branches, including when the check failed and no list was
		// returned.
		event.setSuccess(true);
	}

}
