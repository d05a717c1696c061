/*
 * Loads the symptoms of one body part for a given gender. It tries the local symptom table first
 * and asks the server only when the table has no matching rows. Either way the event returns a
 * Result and then a list. The local path builds its own Result marked 1; the server path adds the
 * list only when the reply passes the request check.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.BodyPartCode;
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

import org.json.JSONObject;

/**
 * 按部位搜索的症状
 */
public class SymptomListHttpRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {		
		
		String token = (String) event.getParamAtIndex(0);
		String bodyId = (String) event.getParamAtIndex(1);
		String gender = (String) event.getParamAtIndex(2);
		
		MytabOperate operate = new MytabOperate(MyDatabaseHelper.getInstance().getWritableDatabase(),MyTabList.SYMPTOM);
		List<Symptom> list = new ArrayList<Symptom>();
		String[] columns = {"body_parts_id","symptom_id","symptom_name_ch","sex_possible","disease_count"};
		String selection;
		String[] selectionArgs;
		// 部分部位需同时查询其关联部位的症状
		if(BodyPartCode.BODY_MaleChest.equals(bodyId)||BodyPartCode.BODY_FemaleChest.equals(bodyId)){
			selection ="body_parts_id in(?,?) and sex_possible in(?,?) and disease_count <> 0";
			selectionArgs = new String[]{bodyId,BodyPartCode.BODY_Chest,gender,"0"};
		}else if(BodyPartCode.BODY_MaleGenitals.equals(bodyId)||BodyPartCode.BODY_FemaleGenitals.equals(bodyId)){
			selection ="body_parts_id in(?,?) and sex_possible in(?,?) and disease_count <> 0";
			selectionArgs = new String[]{bodyId,BodyPartCode.BODY_Genitals,gender,"0"};
		}else if(BodyPartCode.BODY_Other_2.equals(bodyId)){
			selection ="body_parts_id in(?,?) and sex_possible in(?,?) and disease_count <> 0";
			// Here bodyId itself is not queried; only the two substitute parts are.
			selectionArgs = new String[]{BodyPartCode.BODY_EntireBody,BodyPartCode.BODY_DifficultToIdentify,gender,"0"};
		}else{
			// The default case needs one fewer placeholder, so its argument array has three
			// entries, not four.
			selection ="body_parts_id = ? and sex_possible in(?,?) and disease_count <> 0";
			selectionArgs = new String[]{bodyId,gender,"0"};
		}
		// The cast expects the query on the symptom table to return Symptom objects; the column
		// list above limits which fields are filled.
		list = (List<Symptom>) operate.query(columns, selection, selectionArgs);
		
		// An empty local result sends the request to the server instead. The rows that come back
		// are not written into the table here.
		if(list.size()!=0){
			Result result = new Result();
			result.setResult("1");
			event.addReturnParam(result);
			event.addReturnParam(list);
		}else{
			HashMap<String, String> map = new HashMap<String, String>();	
			// The first parameter is sent only to the server as ClientCode; the local query does
			// not use it.
			map.put("ClientCode", token);
			map.put("body_part_id", bodyId);
			map.put("sex_possible", gender);
			
			JSONObject jo = doPost("https://www.symptom-api.example/api/symptomatic/symptomList", map);
			Result result = new Result(jo);
			event.addReturnParam(result);
			
			// When the check fails, only the Result is returned and the list is left out.
			if(YZMApplication.checkRequestResult(result)){
				SymptomList sl = new SymptomList(jo);
				list = sl.getList();
				event.addReturnParam(list);
			}
		}
		// Success is set on both paths, including a failed server check.
		event.setSuccess(true);
	}
	
}
