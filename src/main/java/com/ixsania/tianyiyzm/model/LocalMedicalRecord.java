/*
 * Holds one saved record as six plain string fields with getters and setters. Nothing here parses
 * or checks the values, so any field may be null until it is set.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

public class LocalMedicalRecord implements Serializable {
	/**
	 * Fixed at 1, so Java serialization will not notice when fields are added or renamed.
	 */
	private static final long serialVersionUID = 1L;

	private String recordId;
	private String savedSymptom;
	private String saveddisease;
	private String createTime;
	private String type;
	private String diseaseid;
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSavedSymptom() {
		return savedSymptom;
	}
	public void setSavedSymptom(String savedSymptom) {
		this.savedSymptom = savedSymptom;
	}
	public String getSaveddisease() {
		return saveddisease;
	}
	public void setSaveddisease(String saveddisease) {
		this.saveddisease = saveddisease;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDiseaseid() {
		return diseaseid;
	}
	public void setDiseaseid(String diseaseid) {
		this.diseaseid = diseaseid;
	}

	
	
}
