/*
 * Groups body-part ids into ten body areas. Each area has a string code "1" to "10" and an int
 * array of part ids, and the static block puts the arrays into areaList so an area's parts can be
 * found by position.
 */
package com.ixsania.tianyiyzm;

import java.util.ArrayList;
import java.util.List;

public class BodyAreaCode {

	public final static String AREA_HEAD = "1";
	public final static String AREA_ARM = "2";
	public final static String AREA_CHEST = "3";
	public final static String AREA_ABDOMEN = "4";
	public final static String AREA_PERVILS = "5";
	/** 髋部 */
	public final static String AREA_HIP = "6";
	public final static String AREA_BACK = "7";
	public final static String AREA_LEG = "8";
	public final static String AREA_NECK = "9";
	public final static String AREA_BACKNECK = "10";

	/**
	 * Filled once by the static block; the entry at index n holds the parts of the area whose code
	 * is n+1, e.g. AREA_LEG "8" maps to index 7, LEG.
	 */
	public static List<int[]> areaList = new ArrayList<int[]>();

	public final static int[] HEAD = { 12, 13, 14, 15, 16, 17, 18, 19 };
	public final static int[] CHEST = { 21, 23, 24, 51 };
	/** 手臂整体 */
	public final static int[] ARM = { 1, 2, 3, 4, 5, 6, 8, 9, 10, 11 };
	public final static int[] ABDOMEN = { 28, 29 };
	/** 会阴 */
	public final static int[] PERVILS = { 30, 31, 32, 33, 53 };
	/** 髋部 */
	public final static int[] HIP = { 30, 35 };
	/**
	 * Part 30 is in PERVILS, HIP and BACK, and 35 is in HIP and BACK, so areas overlap and one
	 * part id can belong to several areas.
	 */
	public final static int[] BACK = { 25, 26, 27, 30, 35 };
	/** 腿部整体 */
	public final static int[] LEG = { 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46 };
	public final static int[] NECK = { 20 };
	public final static int[] BACKNECK = { 49 };

	static {

		// The order of adding must follow the AREA_ codes 1 to 10, because position in areaList is
		// the only link between a code and its array.
		areaList.add(HEAD);
		areaList.add(ARM);
		areaList.add(CHEST);
		areaList.add(ABDOMEN);
		areaList.add(PERVILS);
		areaList.add(HIP);
		areaList.add(BACK);
		areaList.add(LEG);
		areaList.add(NECK);
		areaList.add(BACKNECK);
	}

}
