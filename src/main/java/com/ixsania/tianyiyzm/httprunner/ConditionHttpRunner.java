/*
 * Posts a symptom id and an option id to the condition endpoint and returns the parsed Result as
 * the single event parameter.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class ConditionHttpRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String symptom_id = (String) event.getParamAtIndex(0);
		String option_id = (String) event.getParamAtIndex(1);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("symptom_id", symptom_id);
		map.put("option_id", option_id);
		JSONObject jo = doPost("https://www.api-host.example/api/symptomatic/condition", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		event.setSuccess(true);
	}

}
