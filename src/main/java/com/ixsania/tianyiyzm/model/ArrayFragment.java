package com.ixsania.tianyiyzm.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that shows one layout. The id is kept in the arguments, so the page can be rebuilt.
 */
public class ArrayFragment extends Fragment {

	private static final String LAYOUT_ID = "layoutId";

	public ArrayFragment() {
	}

	public ArrayFragment(int layoutId) {
		Bundle args = new Bundle();
		args.putInt(LAYOUT_ID, layoutId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);
	}

}
