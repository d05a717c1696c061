/*
 * Names the private preferences file and the keys stored in it; YZMApplication reads ASK_VERSION
 * and the two update-time keys from MAIMAIYS.
 */
package com.ixsania.tianyiyzm;

public class YZMSharedPreferencesInfo
{

	/**
	 * File name passed to getSharedPreferences.
	 */
	public static final String MAIMAIYS = "maimaiys";
	public static final String LOGIN_USER = "loginUser";
	public static final String RESET_USER = "resetUser";
	public static final String APP_USER_ID = "app_user_id";
	public static final String LOGIN_USERNAME = "birthday";
	public static final String LOGIN_BIRTHDAY = "birthday";
	public static final String VERIFY = "verify";
	public static final String INSTALL = "install";
	public static final String GENDER = "gender";
	public static final String AGE = "age";
	public static final String ASK_VERSION = "askVersion";
	/**
	 * Both hold timestamp text such as "2011-01-01 00:00:00".
	 */
	public static final String BODYPARTS_TAB_UPDATETIME = "bodypartstime";
	public static final String SYMPTOM_TAB_UPDATETIME = "symptomtime";

}
