/*
 * Builds one case record from a JSON object. It copies the optional disease, time and id keys and
 * turns each symptom_name_list entry into a SavedSymptom. The no-argument constructor leaves every
 * field null except an empty symptom list.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Medicalcase implements Serializable {
	private static final long serialVersionUID = 1L;

	private String diseaseId;
	private String diseaseNamech;
	private String createTime;
	private String userId;
	/**
	 * Created at declaration, so the list is non-null unless a setter passes null.
	 */
	private List<SavedSymptom> savedSymptomList=new ArrayList<SavedSymptom>();

	/**
	 * A missing key leaves its field unset. A symptom_name_list that is not an array of objects
	 * throws JSONException.
	 */
	public Medicalcase(JSONObject jo) throws JSONException {
		if (jo.has("disease_id")) {
			setDiseaseId(jo.getString("disease_id"));
		}
		if (jo.has("disease_ch")) {
			setDiseaseNamech(jo.getString("disease_ch"));
		}
		if (jo.has("create_time")) {
			// Keeps the first 10 characters after trimming, so " abcdefghijkl" becomes
			// "abcdefghij". A trimmed value shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			setCreateTime(jo.getString("create_time").trim().substring(0, 10));
		}
		if (jo.has("id")) {
			setUserId(jo.getString("id"));
		}
		if (jo.has("symptom_name_list")) {
			JSONArray ja=jo.getJSONArray("symptom_name_list");
			// Entries keep array order. An entry with none of the three keys is still added, with
			// all its fields null.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jb=ja.getJSONObject(i);
				SavedSymptom ss=new SavedSymptom();
				if (jb.has("symptom_name_ch")) {
					ss.setSymptomNameCh(jb.getString("symptom_name_ch"));
				}
				if (jb.has("body_parts_id")) {
					ss.setBodyPartId(jb.getString("body_parts_id"));
				}
				if (jb.has("body_parts_name_ch")) {
					ss.setBodyPartNameCh(jb.getString("body_parts_name_ch"));
				}
				savedSymptomList.add(ss);
			}
			
		}
		
	}

	public Medicalcase() {
	}

	public String getDiseaseId() {
		return diseaseId;
	}

	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}

	public String getDiseaseNamech() {
		return diseaseNamech;
	}

	public void setDiseaseNamech(String diseaseNamech) {
		this.diseaseNamech = diseaseNamech;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<SavedSymptom> getSavedSymptomList() {
		return savedSymptomList;
	}

	public void setSavedSymptomList(List<SavedSymptom> savedSymptomList) {
		this.savedSymptomList = savedSymptomList;
	}
		
}
