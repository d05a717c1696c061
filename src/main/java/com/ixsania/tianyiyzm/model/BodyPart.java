/*
 * Holds one body part read from a server JSON object, with ids kept as strings; instances are
 * Serializable.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One body part under its area (parent). Every JSON key is optional.
 */
public class BodyPart implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String parentId;
	private String parentName;
	private String partId;
	private String partNameCh;

	public BodyPart() {
	}

	/**
	 * A missing key leaves its field null; getString turns a number into its text, so 3 becomes
	 * "3".
	 */
	public BodyPart(JSONObject jo) throws JSONException {
		if (jo.has("parent_id")) {
			setParentId(jo.getString("parent_id"));
		}
		if (jo.has("parent_name")) {
			setParentName(jo.getString("parent_name"));
		}
		if (jo.has("body_parts_id")) {
			setPartId(jo.getString("body_parts_id"));
		}
		if (jo.has("body_parts_name_ch")) {
			setPartNameCh(jo.getString("body_parts_name_ch"));
		}
	}

	/**
	 * The area key that HttpRunner.keyToId turns into a number.
	 */
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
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

}
