/*
 * Wraps a reply object and turns its message array into Symptom objects.
 */
package com.ixsania.tianyiyzm.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SymptomList {

	private JSONObject jo;
	
	public SymptomList(JSONObject jo){
		
		this.jo = jo;
	}
	
	/**
	 * Builds a new list on each call, in array order. A missing or non-array message key throws.
	 */
	public List<Symptom> getList() throws Exception{
		
		List<Symptom> list = new ArrayList<Symptom>();
		
		JSONArray ja = jo.getJSONArray("message");
		for(int x=0;x<ja.length();x++){
			
			JSONObject joSymptom = ja.getJSONObject(x);
			
			Symptom sp = new Symptom(joSymptom);
			
			list.add(sp);
		}
		return list;
	}
}
