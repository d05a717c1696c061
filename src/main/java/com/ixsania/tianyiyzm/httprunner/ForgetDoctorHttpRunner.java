/*
 * Posts the event's token under the key "token" to the forgetdoctor endpoint and returns the reply
 * as a Result; nothing else is parsed or returned.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetDoctorHttpRunner extends HttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {
		String token=(String)event.getParamAtIndex(0);
		 HashMap<String, String> map = new HashMap<String, String>();
		 map.put("token", token);
		 JSONObject jo =doPost("https://www.clinic-app.example/api/symptomatic/forgetdoctor", map);
		 Result r = new Result(jo);
		 event.addReturnParam(r);
		 event.setSuccess(true); 
	}
	
}
