/*
 * Runner for a password reset by phone code: it takes the code and the new password as event
 * params 0 and 1, posts them, and returns the parsed Result as return param 0.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 根据手机验证码设置新密码
 */
public class ResetPasswordByPhoneHttpRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		String captcha = (String) event.getParamAtIndex(0);
		String password = (String) event.getParamAtIndex(1);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("captcha", captcha);
		map.put("password", password);
		// A null code or password is left out of the form by doPost.
		JSONObject jo = doPost("https://www.clinic-app.example/api/client/resetpasswordbyPhone", map);
		Result result = new Result(jo);
		event.addReturnParam(result);
		// Set whenever the server replied; whether the reset was accepted is carried in the
		// Result.
		event.setSuccess(true);
	}

}
