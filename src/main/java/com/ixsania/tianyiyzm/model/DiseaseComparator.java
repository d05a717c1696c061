package com.ixsania.tianyiyzm.model;

import java.util.Comparator;

/**
 * Compares diseases by their weight strings after parsing them with Float.valueOf, the heaviest
 * first. A weight that does not parse throws.
 */
public class DiseaseComparator  implements Comparator<Disease>{

	@Override
	public int compare(Disease lhs, Disease rhs) {
		return Float.compare(Float.valueOf(rhs.getWeight()).floatValue(), Float.valueOf(lhs.getWeight()).floatValue());
		
	}

}
