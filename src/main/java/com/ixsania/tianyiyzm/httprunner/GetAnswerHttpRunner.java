/*
 * Submits one answer in the symptom questionnaire. The params are token, symptom ids so far,
 * answer, current symptom id and age, and the id list is comma-joined before posting. The result
 * code picks the shape of the returned values: "0" gives only the Result, "1" adds the next
 * DoctorQuestion and the body part's Chinese name, and "2" adds a concluding Disease.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Disease;
import com.ixsania.tianyiyzm.model.DoctorQuestion;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

 public class GetAnswerHttpRunner extends HttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			String token=(String)event.getParamAtIndex(0);
			List<String> list=(List<String>)event.getParamAtIndex(1);
			String answer=(String)event.getParamAtIndex(2);
			String symptom_id=(String)event.getParamAtIndex(3);
			String age=(String)event.getParamAtIndex(4);
			StringBuffer sbf = new StringBuffer();
			for (String str : list) {
			 	    if (sbf.length() != 0) {
			 	    sbf.append(",");
			 	    }
			 	   sbf.append(str);
			 	    }
		    HashMap<String, String> map = new HashMap<String, String>();		
		    map.put("token", token);
		    map.put("symptom_id_list", sbf.toString());
		    map.put("answer", answer);
		    map.put("symptom_id", symptom_id);
		    map.put("age", age);
		    JSONObject jo =doPost("https://www.clinic-app.example/api/symptomatic/getanswer", map );
		    Result r=new Result(jo);
		    // Any other code adds no return value, not even r, while the event is still marked
		    // successful.
		    if("0".equals(r.getResult())){
		    event.addReturnParam(r);
		    }else if("1".equals(r.getResult())){
		    event.addReturnParam(r);
		    JSONObject jb= jo.getJSONObject("message");
		    DoctorQuestion dq =new DoctorQuestion(jb);
		    event.addReturnParam(dq);
		    // "bodyPart" sits at the top level of the reply beside "message", not inside it;
		    // org.json's getJSONObject throws if it is absent.
		    JSONObject bodyPartJb =  jo. getJSONObject("bodyPart");
		    String bodypartNameCh =  bodyPartJb.getString("body_parts_name_ch");
			   event.addReturnParam(bodypartNameCh);
		    }else if("2".equals(r.getResult())){
		    	event.addReturnParam(r);
		        JSONObject je=jo.getJSONObject("message");
		        Disease ds=new Disease(je);
		        event.addReturnParam(ds);
		    }
		    
		    event.setSuccess(true);
	    }
}
