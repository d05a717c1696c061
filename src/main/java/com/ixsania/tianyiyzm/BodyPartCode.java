/*
 * Defines string codes "1" to "54" for single body parts, grouped roughly as arm, head, neck and
 * chest, back, abdomen and pelvis, leg, and whole-body or hard-to-place locations. The same
 * numbers appear as ints in BodyAreaCode's area arrays and as ids in BodyPartEnum. A code here, an
 * area member and an enum id name the same part only while all three stay in step.
 */
package com.ixsania.tianyiyzm;

/**
 * Holds only constants. The codes are strings, so matching one against an int id from a
 * BodyAreaCode array needs a conversion such as Integer.toString(11) giving "11".
 */
public class BodyPartCode {
	/** 手指 */
	public final static String BODY_Fingers = "1";
	/** 手掌 */
	public final static String BODY_Palm = "2";
	/** 手腕 */
	public final static String BODY_Wrist = "3";

	/** 前臂 */
	public final static String BODY_Forearm = "4";
	/** 肘部 */
	public final static String BODY_Elbow = "5";
	/** 上臂 */
	public final static String BODY_BicepUpperArm = "6";
	/** 上臂 */
	public final static String BODY_TricepUpperArm = "7";
	/** 腋窝 */
	public final static String BODY_Armpit = "8";
	/** 肩 */
	public final static String BODY_Shoulder = "9";
	/** 手背 */
	public final static String BODY_Hand = "10";
	/**
	 * "11" is the whole-arm code; BodyAreaCode.ARM lists it together with the single arm parts.
	 */
	public final static String BODY_EntireArm = "11";

	/** 头皮 */
	public final static String BODY_Scalp = "12";
	/** 眼睛 */
	public final static String BODY_Eye = "13";
	/** 鼻子 */
	public final static String BODY_Nose = "14";
	/** 脸 */
	public final static String BODY_Face = "15";
	/** 嘴 */
	public final static String BODY_Mouth = "16";
	/** 颚 */
	public final static String BODY_Jaw = "17";
	/** 耳朵 */
	public final static String BODY_Ear = "18";
	/** 整个头部（如：头痛/头晕） */
	public final static String BODY_EntireHead = "19";

	/** 颈部（正面） */
	public final static String BODY_Neck = "20";
	/** 胸部 */
	public final static String BODY_MaleChest = "21";
	/** 胸部 */
	public final static String BODY_FemaleChest = "22";
	/** 胸骨 */
	public final static String BODY_Sternum = "23";
	/** 侧位胸片 */
	public final static String BODY_LateralChest = "24";

	/** 背部 */
	public final static String BODY_Back = "25";
	/** 脊椎上部 */
	public final static String BODY_UpperSpine = "26";
	/** 脊椎下部 */
	public final static String BODY_LowerSpine = "27";

	/** 上腹部 */
	public final static String BODY_UpperAbdomen = "28";
	/** 下腹部 */
	public final static String BODY_LowerAbdomen = "29";
	/** 髋部（两侧） */
	public final static String BODY_Hip = "30";
	/** 腹股沟 */
	public final static String BODY_Groin = "31";
	/** 盆骨 */
	public final static String BODY_Pelvis = "32";
	/** 生殖器 */
	public final static String BODY_MaleGenitals = "33";
	/** 生殖器 */
	public final static String BODY_FemaleGenitals = "34";
	/** 臀部 */
	public final static String BODY_Buttock = "35";

	/** 大腿（正面） */
	public final static String BODY_Thigh = "36";
	/** 膝盖（正面） */
	public final static String BODY_Knee = "37";
	/** 小腿（正面） */
	public final static String BODY_Shin = "38";
	/** 脚踝 */
	public final static String BODY_Ankle = "39";
	/** 脚 */
	public final static String BODY_Foot = "40";
	/** 脚趾 */
	public final static String BODY_Toes = "41";
	/** 大腿（背面） */
	public final static String BODY_BackThigh = "42";
	/** 膝盖（背面） */
	public final static String BODY_BackOfKnee = "43";
	/** 小腿（背面） */
	public final static String BODY_Calf = "44";
	/** 脚底 */
	public final static String BODY_Sole = "45";
	/**
	 * "46" covers the whole leg and sits in BodyAreaCode.LEG next to the single leg parts 36 to
	 * 45.
	 */
	public final static String BODY_EntireLeg = "46";

	/** 全身性症状（如：发热/发软） */
	public final static String BODY_EntireBody = "47";
	/** 难以确定（如：失眠/疲倦/发抖） */
	public final static String BODY_DifficultToIdentify = "48";
	/** 颈部（背面） */
	public final static String BODY_BackNeck = "49";

	/**
	 * "50" carries the name 全身 in BodyPartEnum, next to 47 for general symptoms; none of 47, 48 or
	 * 50 is listed in any BodyAreaCode array.
	 */
	public final static String BODY_Other_2 = "50";
	/**
	 * "51" is the chest code that is not split by sex (BodyPartEnum names it 胸部(男女通用));
	 * BodyAreaCode.CHEST lists it with 21, 23 and 24.
	 */
	public final static String BODY_Chest = "51";
	/**
	 * "52" is the abdomen code that is not split into upper and lower; BodyAreaCode.ABDOMEN holds
	 * only 28 and 29.
	 */
	public final static String BODY_Abdomen = "52";
	/** 生殖器(男女通用) */
	public final static String BODY_Genitals = "53";
	/** 皮肤 */
	public final static String BODY_Skin = "54";

}
