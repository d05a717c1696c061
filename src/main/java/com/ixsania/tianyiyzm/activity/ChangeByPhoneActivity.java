/*
 * Takes the code the user typed and passes it to SetPhonePasswordActivity under the "code" extra.
 * Empty input is refused with a toast. No request is made here; the next screen gets the typed
 * text as is, and the back layout returns to the previous screen.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsania.tianyiyzm.R;

/**
 * 通过手机找回密码
 */
public class ChangeByPhoneActivity extends YZMBaseActivity {
	private EditText changeByPhoneEdt;
	private RelativeLayout backLayout;
	private TextView confirmText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeByPhoneEdt= (EditText) super.findViewById(R.id.changebyphone_edt);
		backLayout = (RelativeLayout) super
				.findViewById(R.id.changebyphone_back_layout);
		confirmText = (TextView) super
				.findViewById(R.id.changebyphone_confirm_text);

		backLayout.setOnClickListener(this);
		confirmText.setOnClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changebyphone_back_layout:
			super.onBackPressed();
			break;
		case R.id.changebyphone_confirm_text:
			// 输入为空
			if (TextUtils.isEmpty(changeByPhoneEdt.getText().toString())) {
				mToastManager.show(R.string.register_empty_error);
				return;
			}

			Intent changeIntent = new Intent(ChangeByPhoneActivity.this,
					SetPhonePasswordActivity.class);
			// The untrimmed text is read again from the field and passed on.
			changeIntent.putExtra("code", changeByPhoneEdt.getText().toString());
			startActivity(changeIntent);
			ChangeByPhoneActivity.this.overridePendingTransition(
					R.anim.login_left_in, R.anim.login_left_out);
			break;
		}
	}
}
