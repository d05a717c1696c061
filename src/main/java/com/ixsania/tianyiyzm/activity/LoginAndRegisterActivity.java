/*
 * Login screen: it reads an account and password, sends an HTTP login event with the password
 * hashed by MD5, and on success copies the returned profile fields into static fields of
 * YZMApplication before closing. Taps on the title-less layout lead to registration, password
 * recovery, MedicaseActivity or back. The account field is refilled from YZMApplication.ACCOUNT on
 * every resume, so a value stored there elsewhere shows up whenever this screen returns. The login
 * reply arrives later through onEventRunEnd, which reads both the request params and the return
 * params by index.
 */
package com.ixsania.tianyiyzm.activity;

import android.app.Activity;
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
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.model.Result;

public class LoginAndRegisterActivity extends YZMBaseActivity {
	private TextView localcaseText;
	private RelativeLayout backLayout;
	private EditText userEdt,pwdEdt;
	private TextView loginText,findPasswordText;
	private RelativeLayout registerLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getIntent();
		// Subscribes to MainActivityLaunched; onEventRunEnd below does not act on that code
		// itself.
		addAndManageEventListener(YZMEventCode.MainActivityLaunched);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the screen comes back, so the field always shows
		// the current YZMApplication.ACCOUNT.
		userEdt.setText(YZMApplication.ACCOUNT);
	}

	public void initView() {
		localcaseText=(TextView) super.findViewById(R.id.login_localcase_text);
		userEdt=(EditText) super.findViewById(R.id.user_edt);
		pwdEdt=(EditText) super.findViewById(R.id.pwd_edt);
		loginText=(TextView) super.findViewById(R.id.login_text);
		registerLayout=(RelativeLayout) super.findViewById(R.id.register_text);
		findPasswordText=(TextView) super.findViewById(R.id.forget_pwd_text);
		backLayout=(RelativeLayout) super.findViewById(R.id.register_back_layout);

		localcaseText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		loginText.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
		
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Turns off the base class title bar for this screen.
		ba.mHasTitle=false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.login_text) {
			String user=userEdt.getText().toString();
			String password=pwdEdt.getText().toString();
			// Both fields must be non-empty; a string of spaces still passes, since
			// TextUtils.isEmpty only checks for null or length zero.
			if (TextUtils.isEmpty(user)||TextUtils.isEmpty(password)) {
				mToastManager.show(R.string.toast_please_fill_full);
			} else {
				// Event params in order are token, user, MD5 of the password; onEventRunEnd reads
				// param index 1 back as the account.
				pushEventEx(YZMEventCode.HTTP_GetLogin, true, true, getString(R.string.logining),YZMApplication.TOKEN, user, Encrypter.encryptByMD5(password));
			}
		} else if (id == R.id.register_text) {
			RegisterActivity.launch(this);
			overridePendingTransition(R.anim.login_right_in, R.anim.login_right_out);
		} else if (id == R.id.forget_pwd_text) {
			Intent intent=new Intent(this,ForgetPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
		} else if(id == R.id.register_back_layout){
			this.onBackPressed();
		}else if(id==R.id.register_new_text){
			this.onBackPressed();
		}else if(id==R.id.login_localcase_text){
			Intent intent=new Intent(this,MedicaseActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
		}
	}
    
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) { 
			int code = event.getEventCode();
			if (code== YZMEventCode.HTTP_GetLogin){
				// Return index 0 is the server Result; indexes 1 to 3 carry birthday, real name
				// and user id, each stored only when non-empty, so an empty reply keeps the
				// previous value.
				Result result=(Result)event.getReturnParamAtIndex(0);
				if (checkRequestResult(result)) {
					mToastManager.show(R.string.login_sucess);
					// Param index 1 is the user text sent in the request; index 0 is the token.
					YZMApplication.ACCOUNT=(String)event.getParamAtIndex(1);
					String birthday=(String)event.getReturnParamAtIndex(1);
					if (birthday!=null&&!"".equals(birthday)) {
						YZMApplication.BIRTHDAY=birthday;
					}
					String ture_name=(String)event.getReturnParamAtIndex(2);
					if (ture_name!=null&&!"".equals(ture_name)) {
						YZMApplication.USERNAME=ture_name;
					}
					String user_id=(String)event.getReturnParamAtIndex(3);
					if (user_id!=null&&!"".equals(user_id)) {
						YZMApplication.USER_ID=user_id;
					}
					// Marks the session as logged in with the string flag "1" before the screen
					// closes.
					YZMApplication.LOGIN_STATUS="1";
					finish();
					overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
				}else { 
					// On a rejected login the server's own message is shown and the screen stays
					// open.
					mToastManager.show(result.getMessage());
				}
			}
		}  
    }
	
	public static void launch(Activity activity){
		Intent intent=new Intent(activity,LoginAndRegisterActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Closes instead of the default back handling so the exit uses the back_left animations;
		// the back layout click also ends up here.
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
}
