/*
 * Logs a user in with client code, name and password, then unpacks the returned profile. The
 * Result is returned first. On an accepted result, three more values follow in fixed order:
 * birthday, user name and user id, and each of them may be null. The shared YZMApplication.GENDER
 * is also set from the reply's sex field.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class GetLoginHttpRunner extends HttpRunner {
	@Override
	public void onEventRun(Event event) throws Exception {
		String clientCode = (String) event.getParamAtIndex(0);
		String name = (String) event.getParamAtIndex(1);
		String password = (String) event.getParamAtIndex(2);
		String year = null;
		String month = null;
		String day = null;
		String birthday = null;
		String userName = null;
		String user_id=null;
		System.out.println("getlogin  " + name	);
		HashMap<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("ClientCode", clientCode);
		mapValues.put("name", name);
		mapValues.put("password", password);
		JSONObject jo = doPost(
				"https://www.clinic-app.example/api/client/login",
				mapValues, null);

		Result r = new Result(jo);
		event.addReturnParam(r);
		if (YZMApplication.checkRequestResult(r)) {
			// The message holds a JSON string that is parsed again here, rather than being read as
			// an object from jo.
			JSONObject joo = new JSONObject(r.getMessage());
			if (joo.has("sex")) {
				// Only "2" stays "2" and any other sex value becomes "1"; a missing field leaves
				// GENDER as it was.
				if (joo.getString("sex").equals("2")) {
					YZMApplication.GENDER = "2";
				} else {
					YZMApplication.GENDER = "1";
				}
			}
			if (joo.has("birth_year")) {
			  year = joo.getString("birth_year");
			}
			if (joo.has("birth_month")) {
			  month = joo.getString("birth_month");
			}
			if (joo.has("birth_day")) {
			   day = joo.getString("birth_day");
			}
			// The birthday is built only when all three parts exist, so 1990, 5 and 3 give
			// "1990-5-3" with no zero padding; otherwise null is returned.
			if(year!=null && month!=null && day!=null){
			 birthday = year + "-" + month + "-" + day;
			}
			event.addReturnParam(birthday);
			if(joo.has("name")){
			userName = joo.getString("name");
			}
			event.addReturnParam(userName);
			if(joo.has("id")){
				user_id=joo.getString("id");
			}
			event.addReturnParam(user_id);
		}

		event.setSuccess(true);
	}
}
