/*
 * Posts a mobile phone number to the client check endpoint and returns the parsed Result as the
 * only event parameter.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckByPhoneRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String phone = (String) event.getParamAtIndex(0);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile_phone", phone);
		
		String url = "https://www.api-host.example/api/client/checkByPhone";
		
		JSONObject jo = doPost(url, params);
		Result result = new Result(jo);
		
		event.addReturnParam(result);
		event.setSuccess(true);
		
	}

}
