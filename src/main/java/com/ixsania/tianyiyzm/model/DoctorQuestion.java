/*
 * Holds one symptom-to-disease record: symptom and disease ids, Chinese symptom name, weight and
 * symptom count. All values are kept as strings exactly as getString returns them. The JSON
 * constructor sets only the keys that are present. The no-argument constructor leaves every field
 * null for filling through setters.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorQuestion implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String symptomId;
	
	private String diseaseId;
	
	private String symptomNameCh;
	
	private String weight;
	
	/**
	 * Kept as a string; nothing in this class parses it as a number.
	 */
	private String symptomCount;
	
	/**
	 * Never set by the JSON constructor; only setBodyPartNameCh fills it.
	 */
	private String bodyPartNameCh;

	/**
	 * 构造一个新的 DoctorQuestion 对象.
	 */
	public DoctorQuestion(JSONObject jo) throws JSONException {
		super();
		// Each absent key leaves its field null, so callers must handle null ids, name, weight and
		// count.
		if(jo.has("symptom_id")) setSymptomId(jo.getString("symptom_id"));
		if(jo.has("disease_id")) setDiseaseId(jo.getString("disease_id"));
		if(jo.has("symptom_name_ch")) setSymptomNameCh(jo.getString("symptom_name_ch"));
		if(jo.has("weight")) setWeight(jo.getString("weight"));
		if(jo.has("symptom_count")) setSymptomCount(jo.getString("symptom_count"));
	}
	
	public DoctorQuestion() {
		super();
	}

	public String getSymptomId() {
		return symptomId;
	}

	public void setSymptomId(String symptomId) {
		this.symptomId = symptomId;
	}

	public String getDiseaseId() {
		return diseaseId;
	}

	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}

	public String getSymptomNameCh() {
		return symptomNameCh;
	}

	public void setSymptomNameCh(String symptomNameCh) {
		this.symptomNameCh = symptomNameCh;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSymptomCount() {
		return symptomCount;
	}

	public void setSymptomCount(String symptomCount) {
		this.symptomCount = symptomCount;
	}

	public String getBodyPartNameCh() {
		return bodyPartNameCh;
	}

	public void setBodyPartNameCh(String bodyPartNameCh) {
		this.bodyPartNameCh = bodyPartNameCh;
	}

}
