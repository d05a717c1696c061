/*
 * Screen whose only interaction is a back control. That control routes through onClick to
 * onBackPressed.
 */
package com.ixsania.tianyiyzm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garbenor.core.BaseActivity;
import com.ixsania.tianyiyzm.R;

public class WaitingActivity extends YZMBaseActivity {

	private LinearLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		backLayout = (LinearLayout) findViewById(R.id.wating_back_layout);
		// The click is handled by this activity's onClick, which only recognizes the back layout's
		// id.
		backLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id){
		case R.id.wating_back_layout:
			onBackPressed();
			break;
		}
	}
	
}
