/*
 * Shows a static page without a title bar whose back layout returns to the previous screen.
 */
package com.ixsania.tianyiyzm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixsania.tianyiyzm.R;

/**
 * 关于页面
 */
public class HelpActivity extends YZMBaseActivity {

	private RelativeLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backLayout = (RelativeLayout) super.findViewById(R.id.help_back_layout);
		// The back layout uses its own listener, not the activity's onClick.
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

}
