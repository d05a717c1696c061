/*
 * Holds one choice parsed from JSON, with option_id, option_content and opposition, plus a checked
 * flag that callers toggle.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Option implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Not read from JSON; it starts false and changes only through setChecked.
	 */
	private boolean checked=false;
	private String opposition;
	private String optionId;
	private String optionContent;
	
	
	
	/**
	 * Each of the three keys is optional, and a missing one leaves its field null. Values are read
	 * with getString, so a numeric id arrives as text: 7 becomes "7".
	 */
	public Option(JSONObject jo) throws JSONException {
		if (jo.has("option_id")) {
			setOptionId(jo.getString("option_id"));
		}
		if (jo.has("option_content")) {
			setOptionContent(jo.getString("option_content"));
		}
		if (jo.has("opposition")) {
			setOpposition(jo.getString("opposition"));
		}
	}
	
	
	
	public String getOpposition() {
		return opposition;
	}
	public void setOpposition(String opposition) {
		this.opposition = opposition;
	}
	public String getOptionId() {
		return optionId;
	}
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}
	public String getOptionContent() {
		return optionContent;
	}
	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
