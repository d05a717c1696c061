/*
 * Reports an app user event such as a start or close by posting mark, age, gender and app type. It
 * returns two values on the event: the wrapped reply first, then the app user ID read from the raw
 * JSON.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户信息统计
 */
public class StatisticsUserHttpRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		// 操作方式(APP启动,APP关闭)
		String mark = (String) event.getParamAtIndex(0);
		//年龄段
		String age  = (String) event.getParamAtIndex(1);
		//性别
		String gender = (String) event.getParamAtIndex(2);
		//App类型
		String app_type = (String) event.getParamAtIndex(3);
		
		HashMap<String, String> map = new HashMap<String, String>();	
		
		map.put("mark", mark);
		map.put("age", age);
		map.put("gender", gender);
		map.put("app_type", app_type);
		JSONObject jo = doPost("https://www.symptom-api.example/api/statistics/user", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		// optString with a null default returns null when the reply has no app_user_id, so the
		// second return value may be null.
		String app_user_id = jo.optString("app_user_id", null);
		event.addReturnParam(app_user_id);
		event.setSuccess(true);
	}

}
