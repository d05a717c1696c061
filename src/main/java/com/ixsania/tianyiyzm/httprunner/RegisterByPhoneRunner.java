/*
 * Registers an account by phone number. It reads six string parameters from the event by position,
 * posts them as form fields in one request, and returns the server's reply on the event, wrapped
 * in a Result.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 手机账号注册
 */
public class RegisterByPhoneRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		// Callers must pass the parameters in this order: captcha, phone, password, type,
		// birthday, gender. A value in the wrong slot is posted under the wrong key without any
		// error, and each cast throws if the value is not a String.
		String captcha = (String) event.getParamAtIndex(0);
		String mobile_phone = (String) event.getParamAtIndex(1);
		String password = (String) event.getParamAtIndex(2);
		String type = (String) event.getParamAtIndex(3);
		String birthday = (String) event.getParamAtIndex(4);
		String gender = (String) event.getParamAtIndex(5);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type",type);
		map.put("captcha",captcha);
		map.put("mobile_phone",mobile_phone);
		map.put("password",password);
		map.put("birthday",birthday);
		map.put("gender",gender);
		JSONObject jo = doPost("https://www.symptom-api.example/api/client/registByPhone", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		// Success is set whenever the post and the Result construction return without throwing, so
		// callers must read the Result to learn what the server decided.
		event.setSuccess(true);
	}

}
