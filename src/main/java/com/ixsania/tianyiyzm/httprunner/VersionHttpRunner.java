/*
 * Fetches the latest version information. It posts the app type and current version and returns
 * the wrapped reply on the event. When the reply passes the request check, it parses the message
 * object into a Version and stores it in a static field of the application class.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Version;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取最新版本信息
 */
public class VersionHttpRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// app类型
		String app_type = (String) event.getParamAtIndex(0);
		// app版本号
		String app_version = (String) event.getParamAtIndex(1);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app_type", app_type);
		map.put("app_version", app_version);
		JSONObject jo = doPost("https://www.symptom-api.example/api/client/version", map);
		Result result = new Result(jo);
		event.addReturnParam(result);

		if (YZMApplication.checkRequestResult(result)) {
			// Here message is an object, not an array, and getJSONObject throws if it is absent.
			// When the check fails, the static version keeps its previous value.
			JSONObject je = jo.getJSONObject("message");
			YZMApplication.version = new Version(je);

		}
	}

}
