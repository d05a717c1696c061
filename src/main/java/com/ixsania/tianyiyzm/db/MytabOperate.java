/*
 * Wraps one SQLiteDatabase and one table name and turns query rows into model objects chosen by
 * that table name: body parts, symptoms sorted by disease count, or local medical records. Callers
 * build it with a database from the shared helper and a table name, and every method then acts on
 * that table. Inserts into the medical record table first look for a record of the same type and
 * content, and skip the insert when one exists.
 */
package com.ixsania.tianyiyzm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.LocalMedicalRecord;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MytabOperate {
	private SQLiteDatabase db = null;
	private String tableName = null;
	public MytabOperate(SQLiteDatabase database, String tableName){
		this.db = database;
		this.tableName = tableName;
	}
	
	/**
	 * Returns 1 when a row was written and 2 when a matching medical record already exists. For
	 * any other table the row is inserted directly and the result is 1.
	 */
	public int insert(ContentValues cv)throws Exception{
		if(tableName.equals(MyTabList.MEDICALRECORD)){
			String type = cv.getAsString("type");
			List<String> columnList = new ArrayList<String>();
			for(MyTabList.MEDICOLUMNS value : MyTabList.MEDICOLUMNS.values()){
				columnList.add(value.getColumn());
			}
			String[] columns = new String[columnList.size()];
			for(int i=0;i<columnList.size();i++){
				columns[i] = columnList.get(i);
			}
			String selection = null;
			String[] selectionArgs = null;
			// The type decides which fields make a duplicate: "0" matches on symptom, "1" on
			// disease and disease id, and "2" on all three. For example, type "1" with disease "X"
			// and id "7" runs "type = ? and saved_disease = ? and diseaseid = ?" with
			// {"1","X","7"}. Any other type leaves selection null, so the check sees every row and
			// inserts only into an empty table.
			if("0".equals(type)){
				String savesymptom = cv.getAsString("saved_symptom");
				selection = "type = ? and saved_symptom = ?";
				selectionArgs = new String[]{type,savesymptom};
			}else if("1".equals(type)){
				String savedisease = cv.getAsString("saved_disease");
				String diseaseid = cv.getAsString("diseaseid");
				selection = "type = ? and saved_disease = ? and diseaseid = ?";
				selectionArgs = new String[]{type,savedisease,diseaseid};
			}else if("2".equals(type)){
				String savedisease = cv.getAsString("saved_disease");
				String savesymptom = cv.getAsString("saved_symptom");
				String diseaseid = cv.getAsString("diseaseid");
				selection = "type = ? and saved_disease = ? and saved_symptom = ? and diseaseid = ?";
				selectionArgs = new String[]{type,savedisease,savesymptom,diseaseid};
			}
			List<?> list = query(columns, selection, selectionArgs);
			if(list.size()==0){
				db.insert(tableName, null, cv);
				return 1;
			}else{
				return 2;
			}
		}
		db.insert(tableName, null, cv);
		return 1;
	}
	/**
	 * Rows are addressed by the integer id primary key, which is passed as a bound string
	 * argument.
	 */
	public void update(int id, ContentValues cv){
		String whereClause = "id = ?";
		String[] whereArgs = {String.valueOf(id)};
		db.update(tableName, cv, whereClause, whereArgs);
	}
	public void delete(int id){
		String whereClause = "id = ?";
		String[] whereArgs = {String.valueOf(id)};
		db.delete(tableName, whereClause, whereArgs);
	}
	/**
	 * Deletes every row of the table but keeps the table itself.
	 */
	public void clear(){
		db.delete(tableName, null, null);
	}
	/**
	 * Closes the database passed to the constructor; calls made on this object after that need a
	 * new database.
	 */
	public void close(){
		db.close();
	}
	public int queryCount(){
		Cursor result = db.query(tableName,new String[]{"id"}, null, null, null, null, null);
		int count = result.getCount();
		result.close();
		// An empty table reports 1, not 0.
		return count==0?1:count;
	}
	public String queryMaxValue(String columnName){
		String maxValue = "";
		// Groups by the column and returns the value in the last row of the cursor; an empty table
		// yields "".
		Cursor result = db.query(tableName, new String[]{columnName}, null, null, columnName, null, null);
		if(result.moveToLast()){
			int columnIndex = result.getColumnIndexOrThrow(columnName);
			maxValue = result.getString(columnIndex);
		}
		result.close();
		return maxValue;
	}
	/**
	 * Reads the column from the first matching row only. It expects at least one match, because
	 * the first row is read directly.
	 */
	public String query(String column,String selection,String[] selectionArgs){
		Cursor result = db.query(tableName, new String[]{column}, selection, selectionArgs, null, null, null);
		result.moveToFirst();
		String value = result.getString(result.getColumnIndex(column));
		result.close();
		return value;
	}
	public List<?> query(String[] columns)throws Exception{
		return query(columns, null, null);
	}
	/**
	 * Picks the model type from the table name, and an unknown table returns null. In the models,
	 * NULL column values become "".
	 */
	public List<?> query(String[] columns,String selection,String[] selectionArgs)throws Exception{
		if(tableName.equals(MyTabList.BODYPARTS)){
			List<BodyPart> list = new ArrayList<BodyPart>();
			Cursor result = db.query(tableName, columns, selection, selectionArgs, null, null, null);
			result.moveToFirst();
			while(!result.isAfterLast()){
				BodyPart bp = new BodyPart();
				try{
					// All four columns must be in the projection. A failed read on any row drops
					// every row read so far and returns an empty list.
					bp.setParentId(result.getString(result.getColumnIndex("parent_id"))==null?"":result.getString(result.getColumnIndex("parent_id")));
					bp.setParentName(result.getString(result.getColumnIndex("parent_name"))==null?"":result.getString(result.getColumnIndex("parent_name")));
					bp.setPartId(result.getString(result.getColumnIndex("body_parts_id"))==null?"":result.getString(result.getColumnIndex("body_parts_id")));
					bp.setPartNameCh(result.getString(result.getColumnIndex("body_parts_name_ch"))==null?"":result.getString(result.getColumnIndex("body_parts_name_ch")));
				}catch(Exception e){
					e.printStackTrace();
					list.clear();
					result.close();
					return list;
				}
				list.add(bp);
				result.moveToNext();
			}
			result.close();
			return list;
		}else if(tableName.equals(MyTabList.SYMPTOM)){
			List<Symptom> list = new ArrayList<Symptom>();
			Cursor result = db.query(tableName, columns, selection, selectionArgs, null, null, null);
			result.moveToFirst();
			while(!result.isAfterLast()){
				Symptom sm = new Symptom();
				try{
					// As with body parts, a failed read empties the list. disease_count must be
					// requested, because the sort below needs it.
					sm.setBodyPartId(result.getString(result.getColumnIndex("body_parts_id"))==null?"":result.getString(result.getColumnIndex("body_parts_id")));
					sm.setSymptomId(result.getString(result.getColumnIndex("symptom_id"))==null?"":result.getString(result.getColumnIndex("symptom_id")));
					sm.setSymptomNameCh(result.getString(result.getColumnIndex("symptom_name_ch"))==null?"":result.getString(result.getColumnIndex("symptom_name_ch")));
					sm.setDiseaseCount(result.getString(result.getColumnIndex("disease_count"))==null?"":result.getString(result.getColumnIndex("disease_count")));
				}catch(Exception e){
					e.printStackTrace();
					list.clear();
					result.close();
					return list;
				}
				list.add(sm);
				result.moveToNext();
			}
			result.close();
			// Sort by disease count, highest first
			Collections.sort(list, new Comparator<Symptom>() {

				@Override
				public int compare(Symptom lhs, Symptom rhs) {
					// Each count is trimmed and parsed as an int, so a blank or non-numeric
					// disease_count throws here. With lhs 12 and rhs 5 the result is -1, which
					// puts 12 first.
					return Integer.parseInt(lhs.getDiseaseCount().trim())>Integer.parseInt(rhs.getDiseaseCount().trim())?-1:
						Integer.parseInt(lhs.getDiseaseCount().trim())<Integer.parseInt(rhs.getDiseaseCount().trim())?1:0;
				}
			});
			return list;
		}else if(tableName.equals(MyTabList.MEDICALRECORD)){
			List<LocalMedicalRecord> list = new ArrayList<LocalMedicalRecord>();
			Cursor result = db.query(tableName, columns, selection, selectionArgs, null, null, null);
			result.moveToFirst();
			while(!result.isAfterLast()){
				LocalMedicalRecord record = new LocalMedicalRecord();
				// This branch has no catch, so any exception while reading a row reaches the
				// caller. The id is returned as text.
				record.setRecordId(result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.ID.getColumn()))==null?"":result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.ID.getColumn())));
				record.setSaveddisease(result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.SAVED_DISEASE.getColumn()))==null?"":result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.SAVED_DISEASE.getColumn())));
				record.setType(result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.TYPE.getColumn()))==null?"":result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.TYPE.getColumn())));
				record.setSavedSymptom(result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.SAVED_SYMPTOM.getColumn()))==null?"":result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.SAVED_SYMPTOM.getColumn())));
				record.setDiseaseid(result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.DISEASEID.getColumn()))==null?"":result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.DISEASEID.getColumn())));
				record.setCreateTime(result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.CREATETIME.getColumn()))==null?"":result.getString(result.getColumnIndex(MyTabList.MEDICOLUMNS.CREATETIME.getColumn())));
				list.add(record);
				result.moveToNext();
			}
			result.close();
			return list;
		}
		return null;
	}
}
