/*
 * Registers an account by email address. Five positional string parameters become form fields of
 * one POST, and the reply returns to the caller on the event, wrapped in a Result.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *邮箱账号注册
 */
public class RegisterHttpRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		// The order differs from phone registration: type, email, birthday, gender, password. A
		// caller that swaps two of them sends values under the wrong keys with no error raised
		// here.
		String type = (String) event.getParamAtIndex(0);
		String email = (String) event.getParamAtIndex(1);
		String birthday = (String) event.getParamAtIndex(2);
		String gender = (String) event.getParamAtIndex(3);
		String password = (String) event.getParamAtIndex(4);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("email", email);
		map.put("birthday", birthday);
		map.put("gender", gender);
		map.put("password", password);
		JSONObject jo = doPost("https://www.symptom-api.example/api/client/registdo", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		event.setSuccess(true);
	}

}
