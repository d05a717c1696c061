/*
 * Builds the symptom groups for one body area, each group a map with a "group" name and a
 * "childList" of symptoms. It first reads the local symptom table for every body part of the area
 * and uses that data only if every part has at least one row. Otherwise it posts to the server and
 * groups the returned symptoms by their Chinese part name. The result list is a field that is
 * cleared at the start of each run and returned as the single event parameter.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.BodyAreaCode;
import com.ixsania.tianyiyzm.BodyPartEnum;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MyTabList;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Symptom;
import com.ixsania.tianyiyzm.model.SymptomList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AreaSymptomListHttpRunner extends HttpRunner{

	/**
	 * Cleared at the top of each run and again on fallback, so a partly filled local result is
	 * never returned.
	 */
	private ArrayList<Map<String, Object>> bodypartAndSymptomList = new ArrayList<Map<String, Object>>();
	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		boolean searchNativeData = true;
		String token = (String) event.getParamAtIndex(0);
		String areaCode = (String) event.getParamAtIndex(1);
		String gender = (String) event.getParamAtIndex(2);
		bodypartAndSymptomList.clear();
		MytabOperate operate = new MytabOperate(MyDatabaseHelper.getInstance().getWritableDatabase(), MyTabList.SYMPTOM);
		String[] columns = {"body_parts_id","symptom_id",
				"symptom_name_ch","sex_possible","disease_count"};
		String selection = "body_parts_id = ? and sex_possible in(?,?)";

		List<String> areaNameList = new ArrayList<String>();
		List<String> tmpNameList = new ArrayList<String>();
		// areaCode is 1-based: "3" selects the entry at index 2 of BodyAreaCode.areaList.
		int[] bodypartList = BodyAreaCode.areaList.get(Integer.parseInt(areaCode)-1);
		for(int i:bodypartList){
			// Matches rows whose sex_possible is the given gender or "0".
			String[] selectionArgs = new String[]{String.valueOf(i),gender,"0"};
			List<Symptom> list = (List<Symptom>) operate.query(columns, selection, selectionArgs);
			if(list.size()==0){
				// Local data incomplete, fall back to the server
				searchNativeData = false;
				bodypartAndSymptomList.clear();
				break;
			}
			Map<String, Object>map = new HashMap<String, Object>();
			map.put("group", BodyPartEnum.getBodyPartNameCh(String.valueOf(i)));
			map.put("childList", list);
			bodypartAndSymptomList.add(map);
		}
		
		if(!searchNativeData){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ClientCode", token);
			params.put("module", areaCode);
			params.put("sex_possible", gender);
			
			String url = "https://www.api-host.example/api/symptomatic/symptomList";
			JSONObject jo = doPost(url, params);
			Result result = new Result(jo);
			// On any other result code the list stays empty, but the event is still marked
			// successful.
			if("1".equals(result.getResult())){
				List<Symptom> list = new SymptomList(jo).getList(); 
				for(Symptom sm : list){
					// Collects distinct trimmed part names in first-seen order. tmpNameList is a
					// copy, so the loop below can change areaNameList while it walks the copy.
					if(!areaNameList.contains(sm.getBodyPartNameCh().trim())){
						areaNameList.add(sm.getBodyPartNameCh().trim());
						tmpNameList.add(sm.getBodyPartNameCh().trim());
					}
				}
				for(String areaName : tmpNameList){
					// A name containing the spcific_whole text replaces all groups with that one
					// group. Names containing spcific_tongyong that come before such a match are
					// dropped. For example, the names A, B-tongyong and C-whole leave only
					// C-whole.
					if(areaName.contains(YZMApplication.getApplication().getResources().getString(R.string.spcific_whole).trim())){
						areaNameList.clear();
						areaNameList.add(areaName);
						break;
					}else if(areaName.contains(YZMApplication.getApplication().getResources().getString(R.string.spcific_tongyong).trim())){
						areaNameList.remove(areaName);
					}
				}
				for(String areaName : areaNameList){
					Map<String, Object>map = new HashMap<String, Object>();
					List<Symptom> symptomUrlList = new ArrayList<Symptom>();
					for(Symptom sm : list){
						if(areaName.equals(sm.getBodyPartNameCh().trim())){
							symptomUrlList.add(sm);
						}
					}
					map.put("group", areaName);
					map.put("childList", symptomUrlList);
					bodypartAndSymptomList.add(map);
				}
			}
		}
		event.addReturnParam(bodypartAndSymptomList);
		event.setSuccess(true);
	}

}
