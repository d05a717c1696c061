/*
 * Posts one symptom ID to the server and returns the wrapped reply on the event. Success is set
 * once the post and parse return without throwing.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 点击症状更新时间
 */
public class UpdateDoctorHttpRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {		
		
		String symptom_id = (String) event.getParamAtIndex(0);
		
		HashMap<String, String> map = new HashMap<String, String>();			
		map.put("symptom_id",symptom_id);
		JSONObject jo = doPost("https://www.symptom-api.example/api/symptomatic/updatedoctor", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		
		event.setSuccess(true);
	}

}
