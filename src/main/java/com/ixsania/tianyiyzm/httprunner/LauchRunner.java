/*
 * Opens a new screen with parsed symptom data, without any network call. It takes the current
 * Activity, the target Activity class and a Bundle, parses the Bundle's "message" string as a JSON
 * array of SymptomMessage, and starts the target with that list under the "message" extra.
 */
package com.ixsania.tianyiyzm.httprunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.SymptomMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauchRunner extends HttpRunner{
	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		Activity activity=(Activity)event.getParamAtIndex(0);
        Class<? extends Activity> cls=(Class<? extends Activity> )event.getParamAtIndex(1);
        Bundle extras=(Bundle)event.getParamAtIndex(2);
        String message= extras.getString("message");
        ArrayList<SymptomMessage> list=new ArrayList<SymptomMessage>();
        JSONArray ja = new JSONArray(message);
        for(int x=0;x<ja.length();x++){
        JSONObject jo = ja.getJSONObject(x);
        SymptomMessage sp=new SymptomMessage(jo);
        list.add(sp);
        }
        Intent intent = new Intent(activity,cls);
		// The ArrayList goes through the Serializable overload of putExtra, so each SymptomMessage
		// must be serializable when the intent is delivered.
		intent.putExtra("message", list);
		activity.startActivity(intent);
		event.setSuccess(true); 
		
    }

}
