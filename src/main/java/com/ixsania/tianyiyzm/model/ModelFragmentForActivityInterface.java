/*
 * Two callbacks: preDraw takes a string and click takes an int position.
 */
package com.ixsania.tianyiyzm.model;

public interface ModelFragmentForActivityInterface {
	void preDraw(String find);

	void click(int position);
}
