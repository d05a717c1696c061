/*
 * Second step of resetting a password by phone. It receives the verification code from the
 * previous screen, takes a new password, and sends both in an HTTP_ResetPasswordByPhone event. The
 * password is hashed with MD5 before sending. When the reply passes checkRequestResult, it shows a
 * success toast and opens the login screen with a slide animation. Otherwise it shows the server's
 * message.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.utils.Encrypter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.model.Result;

public class SetPhonePasswordActivity extends YZMBaseActivity {
	
	private EditText setPhonePasswordEdt;
	
	private RelativeLayout backLayout;
	private TextView confirmText;
	private String checkCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The verification code is forwarded unchanged as the first event argument.
		checkCode = getIntent().getStringExtra("code");
		setPhonePasswordEdt = (EditText) super.findViewById(R.id.setphonepassword_edt);
		backLayout = (RelativeLayout) super.findViewById(R.id.setphonepassword_title_layout);
		confirmText = (TextView) super.findViewById(R.id.setphonepassword_confirm_text);
		
		backLayout.setOnClickListener(this);
		confirmText.setOnClickListener(this);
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
		case R.id.setphonepassword_title_layout:
			super.onBackPressed();
			break;
		case R.id.setphonepassword_confirm_text:
			// The only check on the new password is that it is not empty; length and content are
			// not checked here.
			if(TextUtils.isEmpty(setPhonePasswordEdt.getText().toString())){
				mToastManager.show(R.string.register_empty_error);
				return;
			}
			// Only the MD5 digest of the typed password is sent, never the plain text.
			pushEvent(YZMEventCode.HTTP_ResetPasswordByPhone, checkCode, Encrypter.encryptByMD5(setPhonePasswordEdt.getText().toString()));
			break;
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Failed events are ignored, so nothing is shown when the request itself does not succeed.
		if(event.isSuccess()){
			if(event.getEventCode() == YZMEventCode.HTTP_ResetPasswordByPhone){
				Result result = (Result) event.getReturnParamAtIndex(0);
				if(checkRequestResult(result)){
					mToastManager.show(R.string.forget_success);
					
					Intent mainIntent = new Intent(this,LoginAndRegisterActivity.class);
					startActivity(mainIntent);
					overridePendingTransition(R.anim.login_left_in,
							R.anim.login_left_out);
					
				}else{
					mToastManager.show(result.getMessage());
				}
			}
		}
	}
}
