/*
 * Turns a JSON reply into body-area groups for an expandable list. A reply whose "result" is "0"
 * raises an Exception with a localized message. Otherwise ten groups are read from the first
 * "message" entry. Each becomes a map holding a "group" label taken from the bodyarea string
 * array, an "id" string and a "childList" of BodyPart objects.
 */
package com.ixsania.tianyiyzm.model;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BodyPartList {

	/**
	 * Every getList call clears and refills this list, then returns this same object, so a later
	 * call also changes a list returned earlier.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private JSONObject jo = null;

	/**
	 * 构造一个BodyPartList对象.
	 */
	public BodyPartList() {
		super();
	}

	public BodyPartList(JSONObject jo) {
		super();
		this.jo = jo;
	}

	public List<Map<String, Object>> getList() throws Exception {

		// "0" is treated as failure; its message text comes from app resources rather than from
		// the reply.
		if ("0".equals(jo.getString("result"))) {
			throw new Exception(YZMApplication.getApplication().getResources()
					.getString(R.string.net_fangwen_error));
		}

		// Only the first element of "message" is read. Its groups are found under the two-digit
		// keys made by toKey, "01" to "10".
		JSONObject jMessage = jo.getJSONArray("message").getJSONObject(0);

		// The array needs at least ten entries: entry x-1 labels group x, so the label of group 10
		// is at index 9.
		String[] bodyarea = YZMApplication.getApplication().getResources()
				.getStringArray(R.array.bodyarea);

		// Groups 1 to 8 are added in order, then 10 before 9. The list therefore ends with ids 10
		// and 9. It is built afresh on each call.
		list.clear();
		for (int x = 1; x <= 8; x++) {
			JSONObject jBody = jMessage.getJSONObject(toKey(x));
			Map<String, Object> map = new HashMap<String, Object>();
			List<BodyPart> listBodyPart = new ArrayList<BodyPart>();

			map.put("group", bodyarea[x - 1]);
			map.put("id", "" + x);

			JSONArray jaBodyPart = jBody.getJSONArray("child_body_part");

			for (int i = 0; i < jaBodyPart.length(); i++) {
				JSONObject jBodyPart = jaBodyPart.getJSONObject(i);

				// Each child entry is parsed by BodyPart's own constructor; an entry that is not a
				// JSON object makes getJSONObject throw.
				BodyPart bp = new BodyPart(jBodyPart);
				listBodyPart.add(bp);
			}

			map.put("childList", listBodyPart);
			list.add(map);
		}

		for (int x = 10; x >= 9; x--) {
			JSONObject jBody = jMessage.getJSONObject(toKey(x));
			Map<String, Object> map = new HashMap<String, Object>();
			List<BodyPart> listBodyPart = new ArrayList<BodyPart>();

			map.put("group", bodyarea[x - 1]);
			map.put("id", x + "");

			JSONArray jaBodyPart = jBody.getJSONArray("child_body_part");

			for (int i = 0; i < jaBodyPart.length(); i++) {
				JSONObject jBodyPart = jaBodyPart.getJSONObject(i);

				BodyPart bp = new BodyPart(jBodyPart);
				listBodyPart.add(bp);
			}

			map.put("childList", listBodyPart);
			list.add(map);
		}

		return list;
	}

	/**
	 * Pads ids 1 to 9 with a leading zero and keeps 10 to 99 as they are. For example, 3 gives
	 * "03" and 10 gives "10". Any value outside 1 to 99 throws.
	 */
	private String toKey(int x) throws Exception {
		String str = "";
		if (x > 99 || x < 1) {
			throw new Exception("Illegal BodyCode");
		}
		if (x > 9 && x < 100) {
			str += x;
		}
		if (x > 0 && x < 10) {
			str += "0" + x;
		}
		return str;
	}

}
