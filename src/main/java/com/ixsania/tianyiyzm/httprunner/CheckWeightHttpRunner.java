/*
 * Asks the server for the diseases that match a set of symptom ids, a gender and an age. It
 * returns the Result and, when YZMApplication.checkRequestResult accepts it, the float sum of
 * every disease's weight.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.Disease;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckWeightHttpRunner extends HttpRunner{

	
	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		float weight = 0;
		String clientCode = (String) event.getParamAtIndex(0);
		List<String> list = (List<String>) event.getParamAtIndex(1);
		StringBuffer sbf = new StringBuffer();
		// Joins the ids with commas, so ["12","40"] becomes "12,40", and an empty list sends "".
		for(String str : list){
			if(sbf.length()!=0){
				sbf.append(",");
			}
			sbf.append(str);
		}
		String gender = (String) event.getParamAtIndex(2);
		String age = (String) event.getParamAtIndex(3);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("clientCode", clientCode);
		map.put("symptom_id", sbf.toString());
		map.put("sex_possible", gender);
		map.put("age", age);
		JSONObject jo = doPost("https://www.api-host.example/api/symptomatic/diseaseList", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		if(YZMApplication.checkRequestResult(result)){
			JSONArray ja = jo.getJSONArray("message");
			for(int i = 0;i<ja.length();i++){
				JSONObject jDisease = ja.getJSONObject(i);
				Disease disease = new Disease(jDisease);
				// Each weight is parsed as a float; a missing or non-numeric value throws and ends
				// the run before setSuccess.
				weight+=Float.parseFloat(disease.getWeight());
			}
			event.addReturnParam(weight);
		}
		event.setSuccess(true);
	}
}
