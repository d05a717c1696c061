package com.ixsania.tianyiyzm.model;

import java.util.Comparator;

/**
 * Compares diseases by their weight strings after parsing them with Float.parseFloat, the heaviest
 * first. A weight that does not parse throws.
 */
public class DiseaseComparator  implements Comparator<Disease>{

	@Override
	public int compare(Disease lhs, Disease rhs) {
		return Float.compare(Float.parseFloat(rhs.getWeight()), Float.parseFloat(lhs.getWeight()));
		
	}

}
