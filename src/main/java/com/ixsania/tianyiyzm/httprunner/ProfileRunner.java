/*
 * Updates the user's profile: token, birthday and gender from event params 0 to 2 are posted, and
 * the server reply is returned as a Result.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class ProfileRunner extends HttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		String token=(String)event.getParamAtIndex(0);
        String birthday=(String)event.getParamAtIndex(1);
		 String gender=(String)event.getParamAtIndex(2);
		  HashMap<String, String> map = new HashMap<String, String>();
		  System.out.println("birthday"+birthday +" gender"+gender);
		  // The token param is sent under the key "clientCode", as in MedicalcaseRunner.
		  map.put("clientCode", token);
		  map.put("birthday", birthday);
		  map.put("gender", gender);
		  JSONObject jo =doPost("https://www.clinic-app.example/api/client/profile", map);
		  Result r = new Result(jo);
	      event. addReturnParam(r);
		  event.setSuccess(true); 
		
	}
	

}
