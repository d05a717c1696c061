/*
 * Builds the full endpoint URLs of the symptom service by appending paths to one fixed host
 * prefix. The endpoints fall into groups: client account (login, register, password, captcha,
 * profile), symptom and disease lookup, survey, data sync, and statistics. All are compile-time
 * constants, so Java copies their values into the classes that use them, and a changed PREFIX
 * takes effect only after those classes are rebuilt.
 */
package com.ixsania.tianyiyzm;

public class URLUtils {

	/**
	 * Holds the scheme and host with no trailing slash; each path below starts with "/", so
	 * joining them gives exactly one slash.
	 */
	private final static String PREFIX = "https://www.symptom-service.example";

	public final static String CheckLogin = PREFIX + "/api/client/login"; // 验证登录URL
	public final static String Version = PREFIX + "/api/client/version"; // 版本更新URL
	public static final String Insert = PREFIX + "/api/sickness/insert"; // 添加症状
	public static final String Delete = PREFIX + "/api/sickness/delete"; // 删除症状
	/**
	 * SymptomList and AreaSymptomList concatenate to the same string, so both names reach one
	 * endpoint.
	 */
	public static final String SymptomList = PREFIX
			+ "/api/symptomatic/symptomList";
	public final static String AreaSymptomList = PREFIX
			+ "/api/symptomatic/symptomList";
	public final static String BodyPartsList = PREFIX
			+ "/api/symptomatic/getBodyPartsList";
	public static final String Condition = PREFIX
			+ "/api/symptomatic/condition";
	public final static String GetQuestionBySymptomId = PREFIX
			+ "/api/symptomatic/getQuestionBySymptomId";
	public final static String GetAnswer = PREFIX
			+ "/api/symptomatic/getanswer";
	public final static String DiseaseList = PREFIX
			+ "/api/symptomatic/diseaseList";
	public final static String DiseaseDetial = PREFIX
			+ "/api/symptomatic/diseaseDetial";
	public final static String SymptomByName = PREFIX
			+ "/api/symptomatic/symptombyname"; // 根据关键字搜索症状
	public final static String CheckByPhone = PREFIX
			+ "/api/client/checkByPhone"; // 根据手机号查询是否已注册
	public final static String ResetPasswordByPhone = PREFIX
			+ "/api/client/resetpasswordbyPhone"; // 根据手机号设置新密码
	public final static String SendCaptcha = PREFIX
			+ "/api/client/sendCaptcha";// 发送验证码
	public final static String RegisterByPhone = PREFIX
			+ "/api/client/registByPhone";// 注册
	public final static String GetDoctorQuestion = PREFIX
			+ "/api/symptomatic/getdoctorquestion";// 获取不同科别的询问问题
	/**
	 * Its path ends in getsurveyversion, so it fetches the survey version, while Survey below
	 * points at the survey page itself.
	 */
	public final static String Getsurvey = PREFIX
			+ "/api/survey/getsurveyversion";
	public final static String FindPassword = PREFIX
			+ "/api/client/findpassword";
	/**
	 * Unlike the other paths, this one has no "/api" segment, so it resolves under
	 * "/survey/front".
	 */
	public final static String Survey = PREFIX + "/survey/front/survey";
	public final static String Register = PREFIX + "/api/client/registdo";
	public final static String UpdateDoctor = PREFIX
			+ "/api/symptomatic/updatedoctor"; // 症状匹配科别
	public final static String ForgetDoctor = PREFIX
			+ "/api/symptomatic/forgetdoctor";// 删除推荐科别

	/**
	 * Together with Synchronoussymptom, this pulls the body-part and symptom lists from the
	 * server.
	 */
	public final static String Synchronousbodyparts = PREFIX
			+ "/api/symptomatic/synchronousbodyparts";// 同步身体部位
	public final static String Synchronoussymptom = PREFIX
			+ "/api/symptomatic/synchronoussymptom";// 同步症状
	
	public final static String Profile = PREFIX
			+ "/api/client/profile";
	
	public final static String Medicalcase = PREFIX
			+ "/api/client/medicalcase";// 同步历史就诊
	
	
	/**
	 * The six statistics URLs share the "/api/statistics/" path and differ only in the last
	 * segment: buttonhits, disease, searchwords, symptomhits, usecondition and user.
	 */
	public final static String StatisticsButtonhits = PREFIX
			+ "/api/statistics/buttonhits";// 统计
	
	public final static String StatisticsDisease = PREFIX
			+ "/api/statistics/disease";// 统计
	
	public final static String StatisticsSearchwords = PREFIX
			+ "/api/statistics/searchwords";// 统计
	
	public final static String StatisticsSymptomhits = PREFIX
			+ "/api/statistics/symptomhits";// 统计
	
	public final static String StatisticsUsecondition = PREFIX
			+ "/api/statistics/usecondition";// 统计
	
	public final static String StatisticsUser = PREFIX
			+ "/api/statistics/user";// 统计
			
}
