/*
 * Holds one symptom and its body part, filled either from a JSON object or by copying a
 * SymptomMessage. The no-argument constructor leaves everything unset for the setters, and
 * conditionList is only ever set through its setter.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Symptom implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String bodyPartId;
	private String symptomId;	
	private String symptomNameCh;
	private String symptomNameEn;
	private String bodyPartNameCh;
	private String diseaseCount;
	private ArrayList<ConditionQuestion> conditionList;

	/**
	 * Copies four fields: the symptom id, both symptom names and the part id. Body part name,
	 * disease count and conditionList stay null, so code that shows a part name needs the JSON
	 * path or a setter.
	 */
	public Symptom(SymptomMessage sm){
		
		setSymptomId(sm.getSymptomId());
		setSymptomNameCh(sm.getSymptomNameCh());
		setSymptomNameEn(sm.getSymptomNameEn());
		setBodyPartId(sm.getPartId());
		
	}
	
	/**
	 * Every key is optional, and an absent one leaves its field null. disease_count is kept as
	 * text, so a JSON 12 becomes "12" and callers must parse it before doing arithmetic.
	 */
	public Symptom(JSONObject jo) throws JSONException{
		
		if(jo.has("symptom_id")){
			setSymptomId(jo.getString("symptom_id"));
		}
		if(jo.has("symptom_name_ch")){
			setSymptomNameCh(jo.getString("symptom_name_ch"));
		}
		if(jo.has("symptom_name_en")){
			setSymptomNameEn(jo.getString("symptom_name_en"));
		}
		if(jo.has("body_parts_id")){
			setBodyPartId(jo.getString("body_parts_id"));
		}
		if(jo.has("body_parts_name_ch")){
			setBodyPartNameCh(jo.getString("body_parts_name_ch"));
		}
		if(jo.has("disease_count")){
			setDiseaseCount(jo.getString("disease_count"));
		}
		
		
	}
	
	public Symptom(){
		
	}
	
	public String getBodyPartId() {
		return bodyPartId;
	}
	public void setBodyPartId(String bodyPartId) {
		this.bodyPartId = bodyPartId;
	}
	public String getSymptomId() {
		return symptomId;
	}
	public void setSymptomId(String symptomId) {
		this.symptomId = symptomId;
	}
	public String getSymptomNameCh() {
		return symptomNameCh;
	}
	public void setSymptomNameCh(String symptomNameCh) {
		this.symptomNameCh = symptomNameCh;
	}
	public String getSymptomNameEn() {
		return symptomNameEn;
	}
	public void setSymptomNameEn(String symptomNameEn) {
		this.symptomNameEn = symptomNameEn;
	}
	public String getBodyPartNameCh() {
		return bodyPartNameCh;
	}
	public void setBodyPartNameCh(String bodyPartNameCh) {
		this.bodyPartNameCh = bodyPartNameCh;
	}
	public String getDiseaseCount() {
		return diseaseCount;
	}
	public void setDiseaseCount(String diseaseCount) {
		this.diseaseCount = diseaseCount;
	}

	public ArrayList<ConditionQuestion> getConditionList() {
		return conditionList;
	}

	public void setConditionList(ArrayList<ConditionQuestion> conditionList) {
		this.conditionList = conditionList;
	}
	
	
}
