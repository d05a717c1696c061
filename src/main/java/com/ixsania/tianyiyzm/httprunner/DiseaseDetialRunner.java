/*
 * Fetches the details of one disease. Event params 0 to 3 are client code, disease id, sex and a
 * position string, and only the first three are posted. The Result is returned first. When
 * checkRequestResult accepts it, a DiseaseDetail built from the "message" object and the position
 * follow, so callers read the return values by index.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.DiseaseDetail;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class DiseaseDetialRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		 String clientCode =(String)event.getParamAtIndex(0);
		 String disease_id=(String)event.getParamAtIndex(1);
		 String sex_possible=(String)event.getParamAtIndex(2);
		 String position=(String)event.getParamAtIndex(3);
		  HashMap<String, String> map = new HashMap<String, String>();
		  map.put("clientCode", clientCode);
		  map.put("disease_id", disease_id);
		  map.put("sex_possible", sex_possible);
		  JSONObject jo =doPost("https://www.clinic-app.example/api/symptomatic/diseaseDetial", map );
		  Result r = new Result(jo);
		  event. addReturnParam(r);
		  if(YZMApplication.checkRequestResult(r)){
			  JSONObject jDisease=jo.getJSONObject("message");
              DiseaseDetail dd=new DiseaseDetail(jDisease);
              event. addReturnParam(dd);
              // Position is never sent to the server; it is handed back unchanged as the third
              // return value.
              event. addReturnParam(position);
		  }
		  event.setSuccess(true); 
	}

}
