package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A candidate disease with its weight, a fraction from 0 to 1 kept as the raw string. Every JSON
 * key is optional.
 */
public class Disease implements Serializable {
	private static final long serialVersionUID = 1L;

	private String diseaseId;
	private String diseaseName;
	private String weight;

	public Disease(JSONObject jo) throws JSONException {
		if (jo.has("disease_id")) {
			diseaseId = jo.getString("disease_id");
		}
		if (jo.has("disease_name_ch")) {
			diseaseName = jo.getString("disease_name_ch");
		}
		if (jo.has("weight")) {
			weight = jo.getString("weight");
		}
	}

	public String getDiseaseId() {
		return diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public String getWeight() {
		return weight;
	}

}
