/*
 * Shows a screen without a title bar whose start text opens MainActivity.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;

public class ExperienceActivity extends YZMBaseActivity {

	private TextView experienceText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		experienceText=(TextView) findViewById(R.id.experience_begin);
		// This activity does not finish after starting MainActivity, so it stays in the back
		// stack.
		experienceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ExperienceActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}
}
