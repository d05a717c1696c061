/*
 * Creates and upgrades the app's SQLite file with three tables: symptoms and body parts, whose
 * rows come from server data, and saved medical records. One shared helper is built lazily from
 * the application context, and it supplies the databases that the table operator class works on.
 * An upgrade drops only the two symptom and body part tables and rebuilds the schema through
 * onCreate.
 */
package com.ixsania.tianyiyzm.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsania.tianyiyzm.YZMApplication;

public class MyDatabaseHelper extends SQLiteOpenHelper{
	public static final String DATABASENAME = "tianyiyzm.db";
	public static final String SYMPTOM = MyTabList.SYMPTOM;
	public static final String BODYPART = MyTabList.BODYPARTS;
	public static final String MEDICALRECORD = MyTabList.MEDICALRECORD;
	/**
	 * Raising this number makes the platform call onUpgrade on devices that hold an older file.
	 */
	public static final int DATABASEVERSION =4;
	/**
	 * Set on the first getInstance call and reused by every later call.
	 */
	private static MyDatabaseHelper Instance;

	private MyDatabaseHelper(){
		super(YZMApplication.getApplication(), DATABASENAME, null, DATABASEVERSION);
	}
	public static MyDatabaseHelper getInstance(){
		if(Instance==null){
			Instance = new MyDatabaseHelper();
		}
		return Instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String symptomSql = "create table "+SYMPTOM+"("
				+"id integer primary key,"
				+"sex_possible varchar(10) not null,"
				+"update_time varchar(100) not null,"
				+"create_by varchar(100),"
				+"symptom_name_ch varchar(100) not null,"
				+"symptom_name_en varchar(100) ,"
				+"create_time varchar(100),"
				+"body_parts_id varchar(100) not null,"
				+"update_by varchar(100),"
				+"symptom_id varchar(100) unique,"
				+"disease_count varchar(100) not null)";
		String bodypartSql = "create table "+BODYPART+"("
				+"id integer primary key,"
				+"sex_possible varchar(10) not null,"
				+"update_time varchar(100) not null,"
				+"body_parts_name_en varchar(100),"
				+"parent_name varchar(100),"
				+"body_parts_id varchar(100) unique,"
				+"body_parts_name_ch varchar(100) not null,"
				+"contain_organs varchar(100),"
				+"parent_id varchar(100) not null)";
		// "if not exists" is needed because onUpgrade calls onCreate while this table is still
		// there; a plain create would fail at that point.
		String medicalSql = "create table if not exists "+MEDICALRECORD+"("
				+MyTabList.MEDICOLUMNS.ID.getColumn()+" integer primary key,"
				+MyTabList.MEDICOLUMNS.CREATETIME.getColumn()+" varchar(100),"
				+MyTabList.MEDICOLUMNS.SAVED_SYMPTOM.getColumn()+" varchar blob,"
				+MyTabList.MEDICOLUMNS.DISEASEID.getColumn()+" varchar(100),"
				+MyTabList.MEDICOLUMNS.SAVED_DISEASE.getColumn()+" varchar blob,"
				+MyTabList.MEDICOLUMNS.TYPE.getColumn()+" varchar(10) not null)";
		

		db.execSQL(symptomSql);
		db.execSQL(bodypartSql);
		db.execSQL(medicalSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The symptom and body part tables are synced again from the server; the saved records are
		// the user's own, so they stay.
		String symSql = "drop table if exists "+SYMPTOM;
		String bodySql = "drop table if exists "+BODYPART;
		db.execSQL(symSql);
		db.execSQL(bodySql);
		// The symptom and body part statements have no "if not exists", so they can only succeed
		// after the drops above.
		onCreate(db);
	}
}
