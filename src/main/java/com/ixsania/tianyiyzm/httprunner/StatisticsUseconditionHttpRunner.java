/*
 * Reports usage of the consultation flow. Seven positional strings are posted as form fields: a
 * mark, the item ID and its category, a close count, the app type, gender and age band. The reply
 * is returned as a Result on the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 使用状况(问诊)接口
 */
public class StatisticsUseconditionHttpRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {

		//标识
		String mark = (String) event.getParamAtIndex(0);
		// 问诊、疾病ID
		String initial_id = (String) event.getParamAtIndex(1);
		// 归类（问题、疾病）
		String classify = (String) event.getParamAtIndex(2);
		//关闭程序次数
		String close_number = (String) event.getParamAtIndex(3);
		//app类型
		String type = (String) event.getParamAtIndex(4);
		//性别
		String gender = (String) event.getParamAtIndex(5);
		//年龄段
		String age = (String) event.getParamAtIndex(6);
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("mark", mark);
		map.put("initial_id", initial_id);
		map.put("classify", classify);
		// close_number is posted as the string read from the event. Nothing here checks that it is
		// numeric, so the caller must format it.
		map.put("close_number", close_number);
		map.put("type", type);
		map.put("gender", gender);
		map.put("age", age);
		
		JSONObject jo = doPost("https://www.symptom-api.example/api/statistics/usecondition", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		// Success is set whenever no exception occurs, so the Result alone tells whether the
		// server accepted the data.
		event.setSuccess(true);
	}

}
