/*
 * Starts password recovery: the single user_information param from the event is posted, and the
 * server reply is returned as a Result without further parsing of its message.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class FindPasswordHttpRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		String user_information=(String)event.getParamAtIndex(0);
		 HashMap<String, String> map = new HashMap<String, String>();
		 map.put("user_information", user_information);
		 JSONObject jo =doPost("https://www.clinic-app.example/api/client/findpassword", map );
		  Result r = new Result(jo);
		  event. addReturnParam(r);
		  event.setSuccess(true); 

	}

}
