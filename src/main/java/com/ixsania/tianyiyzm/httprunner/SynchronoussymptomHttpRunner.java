/*
 * Refreshes the local symptom table from the server. It sends the saved sync date and the local
 * row count. When the reply passes the request check, it wipes the table, inserts one row per
 * message entry with ten string columns, and records the latest update_time in shared preferences.
 * Nothing is returned on the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMSharedPreferencesInfo;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MyTabList;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 继承与HttpRunner，实现onEventRun方法 问诊--同步症状t
 */
public class SynchronoussymptomHttpRunner extends HttpRunner {

	/**
	 * These are set again on every call and hold nothing between events.
	 */
	private MyDatabaseHelper helper;
	private SQLiteDatabase db;
	private MytabOperate operate;

	@Override
	public void onEventRun(Event event) throws Exception {
		helper = MyDatabaseHelper.getInstance();
		db = helper.getWritableDatabase();
		operate = new MytabOperate(db, MyTabList.SYMPTOM);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("date", YZMApplication.Synchronoussymptom);
		// Concatenating with an empty string turns the count into text, so 0 rows are sent as "0".
		map.put("number", operate.queryCount() + "");

		JSONObject jo = doPost("https://www.symptom-api.example/api/symptomatic/synchronoussymptom", map);
		Result result = new Result(jo);
		if (YZMApplication.checkRequestResult(result)) {
			// Clearing happens before parsing. A malformed entry therefore makes getString throw
			// after earlier rows are inserted, and the timestamp is not saved.
			operate.clear();
			JSONArray ja = jo.getJSONArray("message");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jb = ja.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("sex_possible", jb.getString("sex_possible"));
				cv.put("update_time", jb.getString("update_time"));
				cv.put("create_by", jb.getString("create_by"));
				cv.put("symptom_name_ch", jb.getString("symptom_name_ch"));
				cv.put("symptom_name_en", jb.getString("symptom_name_en"));
				cv.put("create_time", jb.getString("create_time"));
				cv.put("body_parts_id", jb.getString("body_parts_id"));
				cv.put("update_by", jb.getString("update_by"));
				cv.put("symptom_id", jb.getString("symptom_id"));
				// disease_count is stored from the server's text. The body-part symptom query
				// later filters on disease_count <> 0 against this column.
				cv.put("disease_count", jb.getString("disease_count"));
				operate.insert(cv);
			}
			SharedPreferences sp = YZMApplication.getApplication().getSharedPreferences(YZMSharedPreferencesInfo.MAIMAIYS, Context.MODE_PRIVATE);
			// The maximum update_time is read back from the refreshed table, under a key separate
			// from the body-parts timestamp.
			sp.edit().putString(YZMSharedPreferencesInfo.SYMPTOM_TAB_UPDATETIME, operate.queryMaxValue("update_time")).commit();
		}
	}

}
