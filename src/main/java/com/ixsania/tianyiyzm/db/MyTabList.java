/*
 * Holds the three table names and, as an enum, the column names of the medical record table, so
 * the schema and the queries share one spelling.
 */
package com.ixsania.tianyiyzm.db;

public class MyTabList {

	public static final String SYMPTOM = "tab_symptom";
	public static final String BODYPARTS = "tab_bodypart";
	public static final String MEDICALRECORD = "tab_medicalrecord";
	
	public enum MEDICOLUMNS{
		ID("id"),SAVED_SYMPTOM("saved_symptom"),SAVED_DISEASE("saved_disease"),TYPE("type"),DISEASEID("diseaseid"),
		CREATETIME("create_time");
		private String column;
		private MEDICOLUMNS(String column){
			this.column = column;
		}
		public String getColumn(){
			return this.column;
		}
	};
}
