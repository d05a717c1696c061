/*
 * Static information screen whose only behavior is a back control in its own layout that calls
 * onBackPressed.
 */
package com.ixsania.tianyiyzm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garbenor.core.BaseActivity;
import com.ixsania.tianyiyzm.R;

public class ServiceActivity extends YZMBaseActivity {

	private RelativeLayout backLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		backLayout = (RelativeLayout) super.findViewById(R.id.service_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Turns off the base class title flag, so the back layout found in onCreate serves as this
		// screen's header.
		ba.mHasTitle = false;
	}
	
}
