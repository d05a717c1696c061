/*
 * Holds one symptom record as read from JSON, with its body part, creator, update and sex_possible
 * values all kept as strings. Symptom(SymptomMessage) copies the symptom id, both symptom names
 * and partId from it. SymptomMessageContainer copies partId, partNameCh, symptomId and
 * symptomNameCh. The other fields are reachable only through getters.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomMessage implements Serializable{

	private static final long serialVersionUID = 1L;
	private String createBy;
	private String createTime;
	private String partId;
	private String partNameCh;
	private String partNameEn;
	private String sexPossible;
	private String symptomId;
	private String symptomNameCh;
	private String symptomNameEn;
	private String updateBy;
	private String updateTime;
	
	
	/**
	 * Maps eleven optional keys, and each absent one leaves its field null. The body_parts_* keys
	 * land in the part* fields, so body_parts_id goes into partId. getString turns non-string
	 * values into text, so a numeric symptom_id of 5 is stored as "5".
	 */
	public SymptomMessage(JSONObject jo) throws JSONException {
		
		if(jo.has("body_parts_id")){
			setPartId(jo.getString("body_parts_id"));
		}
		if(jo.has("body_parts_name_en")){
			setPartNameEn(jo.getString("body_parts_name_en"));
		}
		if(jo.has("body_parts_name_ch")){
			setPartNameCh(jo.getString("body_parts_name_ch"));
		}
		if(jo.has("create_by")){
			setCreateBy(jo.getString("create_by"));
		}
		if(jo.has("create_time")){
			// Stored as given, unlike in Medicalcase, which cuts create_time to 10 characters.
			setCreateTime(jo.getString("create_time"));
		}
		if(jo.has("sex_possible")){
			setSexPossible(jo.getString("sex_possible"));
		}
		if(jo.has("symptom_id")){
			setSymptomId(jo.getString("symptom_id"));
		}
		if(jo.has("symptom_name_ch")){
			setSymptomNameCh(jo.getString("symptom_name_ch"));
		}
		if(jo.has("symptom_name_en")){
			setSymptomNameEn(jo.getString("symptom_name_en"));
		}
		if(jo.has("update_by")){
			setUpdateBy(jo.getString("update_by"));
		}
		if(jo.has("update_time")){
			setUpdateTime(jo.getString("update_time"));
		}
		
	}

	/**
	 * Leaves all eleven fields null. Callers must set partId and the symptom fields before passing
	 * this to Symptom or SymptomMessageContainer if those copies should carry values.
	 */
	public SymptomMessage() {
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public String getPartNameCh() {
		return partNameCh;
	}

	public void setPartNameCh(String partNameCh) {
		this.partNameCh = partNameCh;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSexPossible() {
		return sexPossible;
	}

	public void setSexPossible(String sexPossible) {
		this.sexPossible = sexPossible;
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

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPartNameEn() {
		return partNameEn;
	}

	public void setPartNameEn(String partNameEn) {
		this.partNameEn = partNameEn;
	}

}
