/*
 * Sets up app-wide state at process start: it binds event codes to runner objects on the shared
 * AndroidEventManager, then pushes the version check, the survey fetch and the two sync requests.
 * Login, profile, survey and sync values live in public static fields that any class can read or
 * overwrite, so each holds whatever was written last. Startup values come from the package info,
 * the device ANDROID_ID and the private "maimaiys" preferences file. Static helpers report screen
 * metrics and decide whether a server Result counts as success.
 */
package com.ixsania.tianyiyzm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.ixsania.tianyiyzm.httprunner.AreaSymptomListHttpRunner;
import com.ixsania.tianyiyzm.httprunner.BodyPartListHttpRunner;
import com.ixsania.tianyiyzm.httprunner.CheckByPhoneRunner;
import com.ixsania.tianyiyzm.httprunner.CheckWeightHttpRunner;
import com.ixsania.tianyiyzm.httprunner.ConditionHttpRunner;
import com.ixsania.tianyiyzm.httprunner.DeleteHttpRunner;
import com.ixsania.tianyiyzm.httprunner.DiseaseDetialRunner;
import com.ixsania.tianyiyzm.httprunner.DiseaseListRunner;
import com.ixsania.tianyiyzm.httprunner.FindPasswordHttpRunner;
import com.ixsania.tianyiyzm.httprunner.ForgetDoctorHttpRunner;
import com.ixsania.tianyiyzm.httprunner.GetAnswerHttpRunner;
import com.ixsania.tianyiyzm.httprunner.GetDoctorQuestionHttpRunner;
import com.ixsania.tianyiyzm.httprunner.GetLoginHttpRunner;
import com.ixsania.tianyiyzm.httprunner.GetQuestionBySymptomIdHttpRunner;
import com.ixsania.tianyiyzm.httprunner.GetsurveyHttpRunner;
import com.ixsania.tianyiyzm.httprunner.InsertRunner;
import com.ixsania.tianyiyzm.httprunner.LauchRunner;
import com.ixsania.tianyiyzm.httprunner.MedicalcaseRunner;
import com.ixsania.tianyiyzm.httprunner.ProfileRunner;
import com.ixsania.tianyiyzm.httprunner.RegisterByPhoneRunner;
import com.ixsania.tianyiyzm.httprunner.RegisterHttpRunner;
import com.ixsania.tianyiyzm.httprunner.ResetPasswordByPhoneHttpRunner;
import com.ixsania.tianyiyzm.httprunner.SendCaptchaRunner;
import com.ixsania.tianyiyzm.httprunner.StatisticsButtonhitsHttRunner;
import com.ixsania.tianyiyzm.httprunner.StatisticsDiseaseHttpRunner;
import com.ixsania.tianyiyzm.httprunner.StatisticsSearchwordsHttpRunner;
import com.ixsania.tianyiyzm.httprunner.StatisticsSymptomhitsHttpRunner;
import com.ixsania.tianyiyzm.httprunner.StatisticsUseconditionHttpRunner;
import com.ixsania.tianyiyzm.httprunner.StatisticsUserHttpRunner;
import com.ixsania.tianyiyzm.httprunner.SymptomByNameHttpRunner;
import com.ixsania.tianyiyzm.httprunner.SymptomListHttpRunner;
import com.ixsania.tianyiyzm.httprunner.SynchronousbodypartsHttpRunner;
import com.ixsania.tianyiyzm.httprunner.SynchronoussymptomHttpRunner;
import com.ixsania.tianyiyzm.httprunner.UpdateDoctorHttpRunner;
import com.ixsania.tianyiyzm.httprunner.VersionHttpRunner;
import com.ixsania.tianyiyzm.model.DoctorQuestion;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Version;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YZMApplication extends XApplication implements EventManager.OnEventListener
{

	/**
	 * Session and profile values start at these defaults; nothing in this class assigns TOKEN,
	 * USER_ID, BIRTHDAY, USERNAME or ACCOUNT, so they stay null until other code sets them.
	 */
	public static String TOKEN = null;
	public static String GENDER = "1";
	public static String AGE = "0";
	public static String LOGIN_STATUS = "0";
	public static boolean NeedUpdate = true;
	/**
	 * Filled in onCreate from Settings.Secure.ANDROID_ID, so it is unset before the application
	 * object is created.
	 */
	public static String uuid;
	public static boolean AskChanged = false;
	public static boolean Asked = false;
	public static Version version=null;
	public static String USER_ID = null;
	/**
	 * Holds the package versionName text, not the integer versionCode, despite its name.
	 */
	public static String VERSIONCODE = "0";
	/**
	 * Overwritten in checkAsk with the stored ASK_VERSION value, or "1" when none is stored.
	 */
	public static String AskVersion = "1";
	/**
	 * Both hold the last-update timestamps read in the sync checks; after those run, neither is
	 * empty.
	 */
	public static String Synchronousbodyparts = "";
	public static String Synchronoussymptom = "";
	public static int AskTimes = 0;
	public static boolean CanBack = false;
	public static boolean doctor = true;
	/**
	 * Plain shared ArrayLists with no locking, so every caller sees and changes the same contents.
	 */
	public static List<Map<String, Object>> selectedSymptomList = new ArrayList<Map<String, Object>>();  //已选症状
	public static List<Map<String, Object>> bodyPartList = new ArrayList<Map<String, Object>>();
	public static DoctorQuestion doctorQuestion=null;
	public static String BIRTHDAY = null;
	public static String USERNAME = null;
	public static String ACCOUNT = null;
	public static boolean deleteMedicase = false;
    
	/**
	 * Assigned in checkVersion from getScreenDpi(), so it holds a dpi value rather than the scale
	 * factor that getDensity returns.
	 */
	private static float density;
	private static double inch;
	
    /**
     * Reads fresh DisplayMetrics from the default display on each call, so nothing is cached;
     * densityDpi is the bucketed dots-per-inch value.
     */
    public static int getDpi(){
		WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);  
    	return dm.densityDpi;
    }
    
    /**
     * Same lookup as getDpi, but returns the scale factor (density) instead of the dpi bucket.
     */
    public static float getDensity(){
    	WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics dm = new DisplayMetrics();  
    	wm.getDefaultDisplay().getMetrics(dm);  
    	return dm.density;
    }
    
    public static double getScreenInchSize(){
    	// Divides width and height by the dpi to turn each side into inches, then takes the
    	// diagonal by Pythagoras as the square root of the sum of the two squares.
    	return Math.sqrt(getScreenWidth()/getScreenDpi()*(getScreenWidth()/getScreenDpi())+getScreenHeight()/getScreenDpi()*(getScreenHeight()/getScreenDpi()));
    }
    
	private String getUUid() { 
	        // ANDROID_ID comes from the system settings provider, so the value is per device
	        // rather than generated by the app.
	        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	} 
	
	

	@Override
	public void onCreate()
	{
		// super.onCreate runs first so the base application is ready before any runner is
		// registered or event pushed.
		super.onCreate();
		// Runners must be in place before the checks below push their events; each code pushed in
		// onCreate is registered earlier in this method.
		initHttpRunner();
		
		// The version runner is registered here, not in initHttpRunner, just before checkVersion
		// pushes its event.
		AndroidEventManager.getInstance().registerEventRunner(YZMEventCode.HTTP_Version, new VersionHttpRunner());
		checkVersion();
		
		checkAsk();
		
		// uuid is set before the sync events are pushed.
		uuid = getUUid();
		checkSynchronousbodyparts();
		checkSynchronoussymptom();
	}
	
    public void checkVersion(){
		PackageManager nPackageManager = getPackageManager();
		PackageInfo nPackageInfo = null;
		try {
			// Looks up this app's own package; the catch only prints the stack trace, and the
			// method then goes on to read nPackageInfo.
			nPackageInfo = nPackageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	VERSIONCODE = String.valueOf(nPackageInfo.versionName);
    	density=getScreenDpi();
		// Passes "2" and the versionName as event arguments; the same name is also stored in
		// VERSIONCODE.
		AndroidEventManager.getInstance().pushEvent(YZMEventCode.HTTP_Version, "2", String.valueOf(nPackageInfo.versionName));
    }
    
    private void checkAsk(){
    	// The default "1" applies only when the key is absent from the preferences file.
    	AskVersion = getSharedPreferences(YZMSharedPreferencesInfo.MAIMAIYS, Context.MODE_PRIVATE)
    			.getString(YZMSharedPreferencesInfo.ASK_VERSION, "1");
		// Pushed with no arguments, after AskVersion has been loaded.
		AndroidEventManager.getInstance().pushEvent(YZMEventCode.HTTP_Getsurvey);
    }
    
    private void checkSynchronousbodyparts(){
    	// getString uses the default only when the key is missing, so a stored empty string is
    	// caught by the check below; for example, a stored "" becomes "2011-01-01 00:00:00".
    	Synchronousbodyparts = getSharedPreferences(YZMSharedPreferencesInfo.MAIMAIYS, Context.MODE_PRIVATE)
    			.getString(YZMSharedPreferencesInfo.BODYPARTS_TAB_UPDATETIME, "2011-01-01 00:00:00");
    	if("".equals(Synchronousbodyparts)){
    		Synchronousbodyparts = "2011-01-01 00:00:00";
    	}
		// The event carries no arguments; the timestamp is left in the public static field.
		AndroidEventManager.getInstance().pushEvent(YZMEventCode.HTTP_Synchronousbodyparts);
    }
    
    private void checkSynchronoussymptom(){
    	// Same defaulting as the body-part check: a missing key or a stored "" both yield
    	// "2011-01-01 00:00:00".
    	Synchronoussymptom = getSharedPreferences(YZMSharedPreferencesInfo.MAIMAIYS, Context.MODE_PRIVATE)
    			.getString(YZMSharedPreferencesInfo.SYMPTOM_TAB_UPDATETIME, "2011-01-01 00:00:00");
    	if("".equals(Synchronoussymptom)){
    		Synchronoussymptom = "2011-01-01 00:00:00";
    	}
		AndroidEventManager.getInstance().pushEvent(YZMEventCode.HTTP_Synchronoussymptom);
    }
	
	/**
	 * Success only when the result text is exactly "1"; calling equals on the literal means a null
	 * getResult() gives false, while a null result argument throws.
	 */
	public static boolean checkRequestResult(Result result){
		return "1".equals(result.getResult());
	}

	private void initHttpRunner()
	{
		// Each call binds one event code to a new runner instance on the singleton manager.
		AndroidEventManager eventManager = AndroidEventManager.getInstance();
		eventManager.registerEventRunner(YZMEventCode.HTTP_GetLogin, new GetLoginHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Register, new RegisterHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_SYMPTOMLIST, new SymptomListHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.LAUCH_ACTIVITY, new LauchRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_BodyPartsList, new BodyPartListHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_CheckByPhone,new CheckByPhoneRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_SendCaptcha, new SendCaptchaRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_RegisterByPhone, new RegisterByPhoneRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_DiseaseList, new DiseaseListRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_DiseaseDetial, new DiseaseDetialRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Insert, new InsertRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Profile, new ProfileRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Medicalcase, new MedicalcaseRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_FindPassword, new FindPasswordHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_ResetPasswordByPhone,new ResetPasswordByPhoneHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_GetDoctorQuestion,new GetDoctorQuestionHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_GetAnswer,new GetAnswerHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_CheckWeight, new CheckWeightHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_ForgetDoctor,new ForgetDoctorHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_SymptomByName,new SymptomByNameHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_UpdateDoctor,new UpdateDoctorHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Getsurvey,new GetsurveyHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Delete,new DeleteHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_AreaSymptomList,new AreaSymptomListHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Synchronousbodyparts,new SynchronousbodypartsHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Synchronoussymptom,new SynchronoussymptomHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_GetQuestionBySymptomId,new GetQuestionBySymptomIdHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_Condition,new ConditionHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_StatisticsUser,new StatisticsUserHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_StatisticsUsecondition,new StatisticsUseconditionHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_StatisticsSearchwords,new StatisticsSearchwordsHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_StatisticsDisease,new StatisticsDiseaseHttpRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_StatisticsButtonhits,new StatisticsButtonhitsHttRunner());
		eventManager.registerEventRunner(YZMEventCode.HTTP_StatisticsSymptomhits,new StatisticsSymptomhitsHttpRunner());
	}

}
