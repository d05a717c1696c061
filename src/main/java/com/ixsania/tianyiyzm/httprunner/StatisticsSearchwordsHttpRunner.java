/*
 * Reports a symptom search. It posts user ID, search words, sex, age and app type as form fields,
 * and the reply comes back as a Result on the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 症状搜索统计接口
 */
public class StatisticsSearchwordsHttpRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		//用户ID
		String user_id = (String) event.getParamAtIndex(0);
		//搜索关键字
		String words = (String) event.getParamAtIndex(1);
		//性别
		String sex_possible = (String) event.getParamAtIndex(2);
		//年龄
		String age = (String) event.getParamAtIndex(3);
		//app类型
		String type = (String) event.getParamAtIndex(4);
		
		// Sex is sent under sex_possible, and the app kind under type. Indexes zero to four map
		// onto these keys in the order they are read.
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("user_id", user_id);
		map.put("words", words);
		map.put("sex_possible", sex_possible);
		map.put("age", age);
		map.put("type", type);
		
		JSONObject jo = doPost("https://www.symptom-api.example/api/statistics/searchwords", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		event.setSuccess(true);
	}

}
