/*
 * Asks for an account that must pass checkEmail or checkPhone and sends it as an HTTP_FindPassword
 * event. onEventRunEnd handles the reply. A successful Result shows its message, then type "0"
 * opens ChangeByPhoneActivity, type "1" shows the forget_email notice, and any other type shows a
 * system error. A failed Result shows only its message.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.model.Result;

/**
 * 找回密码的首页面
 */
public class ForgetPasswordActivity extends YZMBaseActivity {
	private EditText forgetPasswordEdt;
	private RelativeLayout backLayout;
	private TextView confirmText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forgetPasswordEdt= (EditText) super.findViewById(R.id.forgetpassword_account_edt);
		confirmText = (TextView) super.findViewById(R.id.forgetpassword_confirm_text);
		backLayout = (RelativeLayout) super.findViewById(R.id.forgetpassword_back_layout);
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
		case R.id.forgetpassword_back_layout:
			super.onBackPressed();
			break;
		case R.id.forgetpassword_confirm_text:
			// 账号非邮箱或电话号码
			if (!checkEmail(forgetPasswordEdt.getText().toString())
					&& !checkPhone(forgetPasswordEdt.getText().toString())) {
				mToastManager.show(R.string.register_input);
				return;
			}
			pushEvent(YZMEventCode.HTTP_FindPassword, forgetPasswordEdt.getText().toString());
			break;
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// 找回密码
		if (event.isSuccess()
				&& event.getEventCode() == YZMEventCode.HTTP_FindPassword) {
			Result result = (Result)event.getReturnParamAtIndex(0);
			// Success here is decided by the base activity's checkRequestResult, not by
			// event.isSuccess alone.
			if (checkRequestResult(result)) {
				mToastManager.show(result.getMessage());
				String type = result.getType();
				// Written with the literal first, so a null type falls through to the system error
				// toast.
				if ("0".equals(type)) {
					Intent phoneIntent = new Intent(ForgetPasswordActivity.this,
							ChangeByPhoneActivity.class);
					startActivity(phoneIntent);
					ForgetPasswordActivity.this.overridePendingTransition(
							R.anim.login_left_in, R.anim.login_left_out);
				} else if ("1".equals(type)) {
					mToastManager.show(R.string.forget_email);
				} else {
					mToastManager.show(R.string.system_eorr);
				}
			}else {
				mToastManager.show(result.getMessage());
			}
		}
	}
}
