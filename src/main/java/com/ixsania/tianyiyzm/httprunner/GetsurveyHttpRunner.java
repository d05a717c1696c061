/*
 * Checks whether the server's survey version differs from the one the app holds. It posts an empty
 * map, reads "update_time" from the "message" object and compares the trimmed text with
 * YZMApplication.AskVersion. On a difference it sets AskChanged and saves the new version in
 * shared preferences; no return values are added to the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMSharedPreferencesInfo;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

public class GetsurveyHttpRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		 JSONObject jo =doPost("https://www.clinic-app.example/api/survey/getsurveyversion", map);
		 Result r = new Result(jo);
		 if(YZMApplication.checkRequestResult(r)){
		  JSONObject jb= jo.getJSONObject("message");
		  if(jb != null){
			  if(jb.has("update_time")){
				  // Any difference counts as a change, not only a later time; AskVersion itself is
				  // left as it was here.
				  if(!YZMApplication.AskVersion.equals(jb.get("update_time").toString().trim())){
					  YZMApplication.AskChanged = true;
					  SharedPreferences sp = YZMApplication.getApplication().getSharedPreferences(YZMSharedPreferencesInfo.MAIMAIYS, Context.MODE_PRIVATE);
					  sp.edit().putString(YZMSharedPreferencesInfo.ASK_VERSION, jb.get("update_time").toString().trim()).commit();
				  }
			  }
		  }
		 }
		
	}

}
