/*
 * Requests a phone verification code by posting the single phone parameter, then returns the
 * wrapped reply on the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发送手机验证码
 */
public class SendCaptchaRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		String phone = (String) event.getParamAtIndex(0);
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("**************phone  "+phone);
		// The number goes out under the key phone, while phone registration sends it as
		// mobile_phone.
		map.put("phone", phone);
		JSONObject jo = doPost("https://www.symptom-api.example/api/client/sendCaptcha", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		event.setSuccess(true);
	}

}
