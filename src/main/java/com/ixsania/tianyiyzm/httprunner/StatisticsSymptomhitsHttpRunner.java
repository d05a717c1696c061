/*
 * Reports a symptom click. It posts age band, gender, symptom ID and app type as form fields, and
 * returns the wrapped reply on the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 症状点击统计接口
 */
public class StatisticsSymptomhitsHttpRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		//年龄段
		String age = (String) event.getParamAtIndex(0);
		//性别
		String gender = (String) event.getParamAtIndex(1);
		//症状ID
		String symptom_id = (String) event.getParamAtIndex(2);
		//app类型
		String app_type = (String) event.getParamAtIndex(3);
		
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("age", age);
		map.put("gender", gender);
		map.put("symptom_id", symptom_id);
		// This request names the app kind app_type, while the disease, search and usage runners
		// send it as type.
		map.put("app_type", app_type);
		
		JSONObject jo = doPost("https://www.symptom-api.example/api/statistics/symptomhits", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		event.setSuccess(true);
	}

}
