/*
 * Assigns integer event codes for this app by bumping the shared CODE_INC counter inherited from
 * EventCode. Each value is the counter after the one before, so codes are consecutive in
 * declaration order and follow any codes already taken when the class loads. YZMApplication binds
 * the HTTP codes and LAUCH_ACTIVITY to runners and pushes some of them at startup.
 */
package com.ixsania.tianyiyzm;

import com.garbenor.core.EventCode;

public class YZMEventCode extends EventCode
{

	/**
	 * Because each value comes from ++CODE_INC at class init, these are not compile-time constants
	 * and cannot be switch case labels; inserting or moving a line renumbers every code after it.
	 */
	public static final int HTTP_GetLogin = ++CODE_INC;
	public static final int MainActivityLaunched = ++CODE_INC;
	public static final int HTTP_Register = ++CODE_INC;
	public static final int HTTP_SYMPTOMLIST = ++CODE_INC;
	public static final int LAUCH_ACTIVITY = ++CODE_INC;
	public static final int HTTP_BodyPartsList = ++CODE_INC;
	public static final int HTTP_CheckByPhone = ++CODE_INC;
	public static final int HTTP_SendCaptcha = ++CODE_INC;
	public static final int HTTP_RegisterByPhone = ++CODE_INC;
	public static final int HTTP_DiseaseList = ++CODE_INC;
	public static final int HTTP_DiseaseDetial = ++CODE_INC;
	public static final int HTTP_Insert = ++CODE_INC;
	public static final int HTTP_Delete = ++CODE_INC;
	public static final int HTTP_Profile = ++CODE_INC;
	public static final int HTTP_Medicalcase = ++CODE_INC;
	public static final int HTTP_FindPassword = ++CODE_INC;
	public static final int HTTP_ResetPasswordByPhone = ++CODE_INC;
	public static final int HTTP_GetDoctorQuestion = ++CODE_INC;
	public static final int HTTP_GetAnswer = ++CODE_INC;
	public static final int HTTP_CheckWeight = ++CODE_INC;
	public static final int HTTP_ForgetDoctor = ++CODE_INC;
	public static final int HTTP_SymptomByName = ++CODE_INC;
	public static final int HTTP_UpdateDoctor = ++CODE_INC;
	public static final int HTTP_Version = ++CODE_INC; //升级更新
	public static final int HTTP_Getsurvey = ++CODE_INC; //获取问诊调查
	public static final int HTTP_Synchronousbodyparts = ++CODE_INC; //同步意见部位信息
	public static final int HTTP_Synchronoussymptom = ++CODE_INC; //同步症状信息
	public static final int HTTP_AreaSymptomList = ++CODE_INC;
	public static final int HTTP_GetQuestionBySymptomId = ++CODE_INC;
	public static final int HTTP_Condition = ++CODE_INC;
	public static final int HTTP_StatisticsUser = ++CODE_INC;
	public static final int HTTP_StatisticsUsecondition = ++CODE_INC;
	public static final int HTTP_StatisticsSearchwords = ++CODE_INC;
	public static final int HTTP_StatisticsDisease = ++CODE_INC;
	public static final int HTTP_StatisticsButtonhits = ++CODE_INC;
	public static final int HTTP_StatisticsSymptomhits = ++CODE_INC;
	
}
