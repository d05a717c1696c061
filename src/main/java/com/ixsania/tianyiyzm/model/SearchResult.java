package com.ixsania.tianyiyzm.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A symptom found by name: the same record as Symptom, read under the search list's names.
 */
public class SearchResult extends Symptom {
	private static final long serialVersionUID = 1L;

	public SearchResult(JSONObject jo) throws JSONException {
		super(jo);
	}

	public String getSymptomName() {
		return getSymptomNameCh();
	}

	public String getBodypartId() {
		return getBodyPartId();
	}

	public String getBodypartName() {
		return getBodyPartNameCh();
	}

}
