/*
 * Holds a symptom name and a body part id and name as strings. Medicalcase fills it from each
 * symptom_name_list entry, and any field may stay null.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

public class SavedSymptom implements Serializable {
	private static final long serialVersionUID = 1L;

	private String symptomNameCh;
	private String bodyPartId;
	private String bodyPartNameCh;

	public String getBodyPartId() {
		return bodyPartId;
	}

	public void setBodyPartId(String bodyPartId) {
		this.bodyPartId = bodyPartId;
	}

	public String getBodyPartNameCh() {
		return bodyPartNameCh;
	}

	public void setBodyPartNameCh(String bodyPartNameCh) {
		this.bodyPartNameCh = bodyPartNameCh;
	}

	public String getSymptomNameCh() {
		return symptomNameCh;
	}

	public void setSymptomNameCh(String symptomNameCh) {
		this.symptomNameCh = symptomNameCh;
	}

}
