/*
 * Pairs each body-part code with a Chinese display name, using the same codes as BodyPartCode, and
 * maps a code string to its name. getBodyPartNameCh scans values() in declaration order and
 * returns the first match. The setters change fields on the shared enum constants, so a change is
 * seen by every later lookup and toString call in the same process.
 */
package com.ixsania.tianyiyzm;

public enum BodyPartEnum {

	/** 手指 */
	BODY_Fingers("1", "手指"),
	/** 手掌 */
	BODY_Palm("2", "手掌"),
	/** 手腕 */
	BODY_Wrist("3", "手腕"),
	/** 前臂（小臂，屈肌） */
	BODY_Forearm("4", "前臂（小臂，屈肌）"),
	/** 肘部 */
	BODY_Elbow("5", "肘部"),
	/** 上臂 */
	BODY_BicepUpperArm("6", "上臂"),
	/** 上臂（大臂，肱三头肌） */
	BODY_TricepUpperArm("7", "上臂（大臂，肱三头肌）"),
	/** 腋窝 */
	BODY_Armpit("8", "腋窝"),
	/** 肩 */
	BODY_Shoulder("9", "肩"),
	/** 手背 */
	BODY_Hand("10", "手背"),
	/**
	 * "11" stands for the whole arm, the counterpart of 46 for the whole leg.
	 */
	BODY_EntireArm("11", "整个手臂"),

	/** 头皮 */
	BODY_Scalp("12", "头皮"),
	/** 眼睛 */
	BODY_Eye("13", "眼睛"),
	/** 鼻子 */
	BODY_Nose("14", "鼻子"),
	/** 脸 */
	BODY_Face("15", "脸"),
	/** 嘴 */
	BODY_Mouth("16", "嘴"),
	/** 颚 */
	BODY_Jaw("17", "颚"),
	/** 耳朵 */
	BODY_Ear("18", "耳朵"),
	/** 整个头部（如：头痛/头晕） */
	BODY_EntireHead("19", "整个头部（如：头痛/头晕）"),

	/** 颈部（正面） */
	BODY_Neck("20", "颈部（正面）"),
	/** 胸部 */
	BODY_MaleChest("21", "胸部"),
	/** 胸部 */
	BODY_FemaleChest("22", "胸部"),
	/** 胸骨 */
	BODY_Sternum("23", "胸骨"),
	/** 侧位胸片 */
	BODY_LateralChest("24", "侧位胸片"),

	/** 背部 */
	BODY_Back("25", "背部"),
	/** 脊椎上部 */
	BODY_UpperSpine("26", "脊椎上部"),
	/** 脊椎下部 */
	BODY_LowerSpine("27", "脊椎下部"),

	/** 上腹部 */
	BODY_UpperAbdomen("28", "上腹部"),
	/** 下腹部 */
	BODY_LowerAbdomen("29", "下腹部"),
	/** 臀部（两侧） */
	BODY_Hip("30", "臀部（两侧）"),
	/** 腹股沟 */
	BODY_Groin("31", "腹股沟"),
	/** 盆骨 */
	BODY_Pelvis("32", "盆骨"),
	/** 生殖器 */
	BODY_MaleGenitals("33", "生殖器"),
	/** 生殖器 */
	BODY_FemaleGenitals("34", "生殖器"),
	/** 臀部 */
	BODY_Buttock("35", "臀部"),

	/** 大腿（正面） */
	BODY_Thigh("36", "大腿（正面）"),
	/** 膝盖（正面） */
	BODY_Knee("37", "膝盖（正面）"),
	/** 小腿（正面） */
	BODY_Shin("38", "小腿（正面）"),
	/** 脚踝 */
	BODY_Ankle("39", "脚踝"),
	/** 脚 */
	BODY_Foot("40", "脚"),
	/** 脚趾 */
	BODY_Toes("41", "脚趾"),
	/** 大腿（背面） */
	BODY_BackThigh("42", "大腿（背面）"),
	/** 膝盖（背面） */
	BODY_BackOfKnee("43", "膝盖（背面）"),
	/** 小腿（背面） */
	BODY_Calf("44", "小腿（背面）"),
	/** 脚底 */
	BODY_Sole("45", "脚底"),
	/** 整个腿部 */
	BODY_EntireLeg("46", "整个腿部"),

	/** 全身性症状（如：发热/发软） */
	BODY_EntireBody("47", "全身性症状（如：发热/发软）"),
	/** 难以确定（如：失眠/疲倦/发抖） */
	BODY_DifficultToIdentify("48", "难以确定（如：失眠/疲倦/发抖）"),
	/** 颈部（背面） */
	BODY_BackNeck("49", "颈部（背面）"),
	/**
	 * "50" has the name 全身, the whole body, without the example symptoms given for 47.
	 */
	BODY_Other_2("50" , "全身"),
	BODY_Chest("51", "胸部(男女通用)"),
	BODY_Abdomen("52", "腹部"),
	/** 生殖器(男女通用) */
	BODY_Genitals("53", "生殖器(男女通用)"),
	/** 皮肤 */
	BODY_Skin("54", "皮肤");

	/**
	 * Trims the stored id but not the argument, so " 5" finds nothing. A null argument matches
	 * nothing because equals(null) is false. With no match, e.g. "55", the result is null, which
	 * callers must handle.
	 */
	public static String getBodyPartNameCh(String bodyPartId) {
		for (BodyPartEnum item : values()) {
			if (item.getBodyPartId().trim().equals(bodyPartId)) {
				return item.getBodyPartName();
			}
		}
		return null;
	}

	/**
	 * Neither field is final and both have setters, so the values can change after the class is
	 * loaded.
	 */
	private String bodyPartId;
	private String bodyPartName;

	BodyPartEnum(String _id, String _name) {
		this.bodyPartId = _id;
		this.bodyPartName = _name;
	}

	public String getBodyPartId() {
		return bodyPartId;
	}

	/**
	 * Changing an id changes getBodyPartNameCh for every caller; if two constants end up with the
	 * same id, the one declared first wins.
	 */
	public void setBodyPartId(String bodyPartId) {
		this.bodyPartId = bodyPartId;
	}

	public String getBodyPartName() {
		return bodyPartName;
	}

	public void setBodyPartName(String bodyPartName) {
		this.bodyPartName = bodyPartName;
	}

	/**
	 * Joins id and name with a hyphen, e.g. "13-眼睛"; name() still returns the constant name such
	 * as BODY_Eye.
	 */
	@Override
	public String toString() {
		return bodyPartId + "-" + bodyPartName;
	}
}
