/*
 * Feeds a ViewPager one new ArrayFragment for each entry of layoutArray, and the page count is the
 * array's length. Only the two-argument constructor sets that array, and both methods need it.
 */
package com.ixsania.tianyiyzm.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * ViewPager适配器
 * 
 */

public class MyFragmentAdapter extends FragmentStatePagerAdapter {
	private int[] layoutArray;

	public MyFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public MyFragmentAdapter(FragmentManager fm, int[] layoutArray) {
		this(fm);
		this.layoutArray = layoutArray;
	}

	@Override
	public Fragment getItem(int position) {

		return new ArrayFragment(layoutArray[position]);
	}

	@Override
	public int getCount() {
		return layoutArray.length;
	}

}
