/*
 * Holds an update-check reply read from a JSONObject: need_update, latest_version, update_url and
 * version_summary, all kept as strings. Each field is set only when its key is present, so absent
 * keys leave it null. The class is Serializable so an instance can be passed whole, with a fixed
 * serialVersionUID of 1.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Version implements Serializable{

	private static final long serialVersionUID = 1L;
	private String  need_update;
	private String  latest_version;

	private String  update_url;
	
	private String  version_summary;

	/**
	 * Missing keys are skipped rather than thrown on, so a reply with fewer fields still builds;
	 * getters then return null for those.
	 */
	public Version(JSONObject jo) throws JSONException {
		if (jo.has("need_update"))
			this.setNeed_update(jo.getString("need_update"));
		if (jo.has("latest_version"))
			this.setLatest_version(jo.getString("latest_version"));
		if (jo.has("update_url"))
			this.setUpdate_url(jo.getString("update_url"));
		if (jo.has("version_summary"))
			this.setVersion_summary(jo.getString("version_summary"));
	}

	/**
	 * Kept as the raw string from the reply; callers interpret its value.
	 */
	public String getNeed_update() {
		return need_update;
	}

	public void setNeed_update(String need_update) {
		this.need_update = need_update;
	}

	public String getLatest_version() {
		return latest_version;
	}

	public void setLatest_version(String latest_version) {
		this.latest_version = latest_version;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public String getVersion_summary() {
		return version_summary;
	}

	public void setVersion_summary(String version_summary) {
		this.version_summary = version_summary;
	}

}
