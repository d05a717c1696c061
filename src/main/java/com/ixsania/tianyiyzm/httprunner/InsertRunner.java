/*
 * Saves a diagnosis record: seven event params (client code, disease id, disease name, symptom id,
 * age, gender and mark) are posted as form fields, and the reply comes back as a Result.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class InsertRunner extends HttpRunner{
     @Override
	public void onEventRun(Event event) throws Exception {
    	 // The params are read by position, so callers must supply them in exactly this index
    	 // order; a non-String value at any index throws ClassCastException.
    	 String clientCode=(String)event.getParamAtIndex(0);
    	 String disease_id=(String)event.getParamAtIndex(1);
    	 String disease_ch=(String)event.getParamAtIndex(2);
    	 String symptom_id=(String)event.getParamAtIndex(3);
    	 String age=(String)event.getParamAtIndex(4);
    	 String gender=(String)event.getParamAtIndex(5);
    	 String mark=(String)event.getParamAtIndex(6);
    	 HashMap<String, String> map = new HashMap<String, String>();
    	 map.put("disease_id", disease_id);
    	 map.put("disease_ch", disease_ch);
    	 map.put("symptom_id", symptom_id);
    	 map.put("clientCode", clientCode);
    	 map.put("age",age);
    	 map.put("gender",gender);
    	 map.put("mark",mark);
    	 JSONObject jo =doPost("https://www.clinic-app.example/api/sickness/insert", map);
    	 Result r = new Result(jo);
         event. addReturnParam(r);
    	 event.setSuccess(true); 
		
	}

}
