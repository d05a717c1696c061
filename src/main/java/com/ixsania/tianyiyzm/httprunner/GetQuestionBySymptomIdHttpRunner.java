/*
 * Fetches the condition questions for one symptom id, which is posted trimmed. The return values
 * are the Result, then the symptom id as passed in, then an ArrayList<ConditionQuestion> built in
 * order from the "message" array, but only when checkRequestResult accepts the result.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.ConditionQuestion;
import com.ixsania.tianyiyzm.model.Result;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuestionBySymptomIdHttpRunner extends HttpRunner{
	 @Override
	public void onEventRun(Event event) throws Exception {
	 String symptom_id=(String)event.getParamAtIndex(0);
	 HashMap<String, String> map = new HashMap<String, String>();
	 // Only the posted value is trimmed; the id echoed back as the second return value keeps any
	 // surrounding spaces.
	 map.put("symptom_id", symptom_id.trim());
	 JSONObject jo =doPost("https://www.clinic-app.example/api/symptomatic/getQuestionBySymptomId", map);
	 Result r = new Result(jo);
	 event. addReturnParam(r);
	 event. addReturnParam(symptom_id);
	 if(YZMApplication.checkRequestResult(r)){
		ArrayList<ConditionQuestion> list=new ArrayList<ConditionQuestion>();
	 JSONArray ja = jo.getJSONArray("message");
	 for (int i = 0; i < ja.length(); i++) {
	 	 JSONObject messageObject = ja.getJSONObject(i);
      	 ConditionQuestion sp=new ConditionQuestion(messageObject);
      	 list.add(sp);
		}
	 event.addReturnParam(list);
	 }
	 
	 event.setSuccess(true); 
	}

}
