/*
 * Loads the user's medical case list: the token is posted as "clientCode", and the Result is
 * returned, followed by an ArrayList<Medicalcase> parsed in server order from the "message" array
 * when checkRequestResult accepts it.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.Medicalcase;
import com.ixsania.tianyiyzm.model.Result;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalcaseRunner extends HttpRunner {
	@Override
	public void onEventRun(Event event) throws Exception {
		String token = (String) event.getParamAtIndex(0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("clientCode", token);
		JSONObject jo = doPost(
				"https://www.clinic-app.example/api/client/medicalcase", map);
		Result r = new Result(jo);
		event.addReturnParam(r);
		if(YZMApplication.checkRequestResult(r)){
		ArrayList<Medicalcase> mdList = new ArrayList<Medicalcase>();
		// getJSONArray throws if an accepted reply has no "message" array, so the exception leaves
		// onEventRun before setSuccess.
		JSONArray ja = jo.getJSONArray("message");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jMedicalcase = ja.getJSONObject(i);
			Medicalcase md = new Medicalcase(jMedicalcase);
			mdList.add(md);
		}
		event.addReturnParam(mdList);
		}
		event.setSuccess(true);
	}

}
