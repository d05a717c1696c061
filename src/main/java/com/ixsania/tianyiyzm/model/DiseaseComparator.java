package com.ixsania.tianyiyzm.model;

import java.util.Comparator;

/**
 * Compares diseases by their weight strings after parsing them with Float.valueOf. A weight that
 * does not parse throws.
 */
public class DiseaseComparator  implements Comparator<Disease>{

	@Override
	public int compare(Disease lhs, Disease rhs) {
		return Float.valueOf(lhs.getWeight()).floatValue() >= Float.valueOf(rhs.getWeight()).floatValue() ? 1 : 0;
		
	}

}
