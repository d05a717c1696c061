/*
 * Deletes one record on the server: the client code and id from event params 0 and 1 are posted,
 * and the reply is wrapped in a Result and returned as the event's only return value.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteHttpRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		String token=(String)event.getParamAtIndex(0);
		String id=(String)event.getParamAtIndex(1);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ClientCode", token);
		map.put("id",id);
		  JSONObject jo =doPost("https://www.clinic-app.example/api/sickness/delete",map);
		  Result r = new Result(jo);
		  event. addReturnParam(r);
		  event.setSuccess(true); 
		}

}
