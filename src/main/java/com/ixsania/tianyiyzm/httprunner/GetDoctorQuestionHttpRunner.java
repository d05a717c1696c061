/*
 * Asks for the first doctor question for a set of symptoms. The symptom id list is comma-joined
 * and posted with token, sex and age. The Result is returned first. When checkRequestResult
 * accepts it, a DoctorQuestion from "message" and the body part's Chinese name from the top-level
 * "bodyPart" object follow.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.DoctorQuestion;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetDoctorQuestionHttpRunner extends HttpRunner{
    @Override
	public void onEventRun(Event event) throws Exception {
    	String token=(String)event.getParamAtIndex(0);
    	List<String> list=(List<String>)event.getParamAtIndex(1);
    	String gender=(String)event.getParamAtIndex(2);
    	String age=(String)event.getParamAtIndex(3);
    	StringBuffer sbf = new StringBuffer();
    	// A comma goes only between ids, so ["5","9"] becomes "5,9".
    	for (String str : list) {
     	    if (sbf.length() != 0) {
     	    sbf.append(",");
     	    }
     	   sbf.append(str);
     	    }
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("symptom_id", sbf.toString());
		map.put("sex_possible", gender);
		map.put("age", age);
		 JSONObject jo =doPost("https://www.clinic-app.example/api/symptomatic/getdoctorquestion", map);
		  Result r = new Result(jo);
		  event. addReturnParam(r);
		  if(YZMApplication.checkRequestResult(r)){
		  JSONObject jb= jo.getJSONObject("message");
		  DoctorQuestion dq =new DoctorQuestion(jb);
		  event. addReturnParam(dq);
		  JSONObject bodyPartJb =  jo. getJSONObject("bodyPart");
		  // getString throws if "body_parts_name_ch" is missing, so the exception leaves
		  // onEventRun before setSuccess is reached.
		  String bodypartNameCh =  bodyPartJb.getString("body_parts_name_ch");
		  event.addReturnParam(bodypartNameCh);
	      }
		  event.setSuccess(true); 
		
		
	}
}
