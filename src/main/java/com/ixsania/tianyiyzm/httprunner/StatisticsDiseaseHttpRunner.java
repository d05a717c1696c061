/*
 * Reports a disease statistic. Eight positional string parameters, from the disease ID through the
 * mark, are copied into one POST under keys that match their variable names. The wrapped reply is
 * returned on the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 疾病统计接口
 */
public class StatisticsDiseaseHttpRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {		
		//疾病ID
		String disease_id = (String) event.getParamAtIndex(0);
		//排序
		String sort = (String) event.getParamAtIndex(1);
		//性别
		String sex_possible = (String) event.getParamAtIndex(2);
		//年龄
		String age = (String) event.getParamAtIndex(3);
		//症状ID
		String symptom_id = (String) event.getParamAtIndex(4);
		//权重
		String weight = (String) event.getParamAtIndex(5);
		//app类型
		String type = (String) event.getParamAtIndex(6);
		//标识
		String mark = (String) event.getParamAtIndex(7);			
		// Keys match the local variable names one for one. To add a field, read a new index and
		// put it here in the same step.
		HashMap<String, String> map = new HashMap<String, String>();		
		map.put("disease_id", disease_id);
		map.put("sort", sort);
		map.put("sex_possible", sex_possible);
		map.put("age", age);
		map.put("symptom_id", symptom_id);
		map.put("weight", weight);
		map.put("type", type);
		map.put("mark", mark);
		
		JSONObject jo = doPost("https://www.symptom-api.example/api/statistics/disease", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		// Success is set once the post and parse return without throwing. The server's answer is
		// only in the Result.
		event.setSuccess(true);
	}

}
