/*
 * Start screen that collects the user's age and gender, remembers them in the MAIMAIYS shared
 * preferences and moves on to SelfSymptomActivity. Saved values are loaded into both the views and
 * YZMApplication.AGE and GENDER on create; gender is a string code, "1" for male and "2" for
 * female, and the male button is preselected when nothing was saved. The search button checks the
 * age, saves both values, fires a user statistics HTTP event without a progress dialog and opens
 * the next screen at once without waiting for the reply. When that event succeeds, the returned
 * app user id is written to the same preferences. Back sends the user to the home screen instead
 * of closing this activity.
 */
package com.ixsania.tianyiyzm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.YZMSharedPreferencesInfo;
import com.ixsania.tianyiyzm.model.Result;

public class MainActivity extends YZMBaseActivity{

	private EditText ageEdt;
	private TextView maleText,femaleText;
	private TextView searchText;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be opened before initView, which reads the saved age and gender from it.
		sp = getSharedPreferences(YZMSharedPreferencesInfo.MAIMAIYS, Context.MODE_PRIVATE);
		initView();
	}

	public void initView() {

		ageEdt=(EditText) super.findViewById(R.id.age_self_edt);
		maleText=(TextView) super.findViewById(R.id.male_self_text);
		femaleText=(TextView) super.findViewById(R.id.female_self_text);

		String age = sp.getString(YZMSharedPreferencesInfo.AGE, "");
		String gender = sp.getString(YZMSharedPreferencesInfo.GENDER, "");
		// The empty string is the default for a missing key, so it means no value was saved yet.
		if (!"".equals(age)) {
			YZMApplication.AGE=age;
			ageEdt.setText(age);
		}
		if (!"".equals(gender)) {
			YZMApplication.GENDER=gender;
			if ("1".equals(YZMApplication.GENDER)) {
				maleText.setSelected(true);
				maleText.setTextColor(ColorStateList.valueOf(Color.WHITE));
				femaleText.setSelected(false);
				femaleText.setTextColor(ColorStateList.valueOf(Color.GRAY));
			} else if ("2".endsWith(YZMApplication.GENDER)) {
				femaleText.setSelected(true);
				femaleText.setTextColor(ColorStateList.valueOf(Color.WHITE));
				maleText.setSelected(false);
				maleText.setTextColor(ColorStateList.valueOf(Color.GRAY));
			}
		} else {
			// With no saved gender only the male view is preselected; YZMApplication.GENDER is not
			// set on this path.
			maleText.setSelected(true);
			maleText.setTextColor(ColorStateList.valueOf(Color.WHITE));
		}
		
		searchText=(TextView) super.findViewById(R.id.inserch_text);
		maleText.setOnClickListener(this);
		femaleText.setOnClickListener(this);
		searchText.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		cancelState();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle=false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.male_self_text:
			YZMApplication.GENDER="1";
			maleText.setSelected(true);
			maleText.setTextColor(ColorStateList.valueOf(Color.WHITE));
			femaleText.setSelected(false);
			femaleText.setTextColor(ColorStateList.valueOf(Color.GRAY));
			break;
		case R.id.female_self_text:
			YZMApplication.GENDER="2";
			femaleText.setSelected(true);
			femaleText.setTextColor(ColorStateList.valueOf(Color.WHITE));
			maleText.setSelected(false);
			maleText.setTextColor(ColorStateList.valueOf(Color.GRAY));
			break;
		case R.id.inserch_text:
			// An empty age and one rejected by checkAge show the same toast; in either case
			// nothing is saved or sent.
			if (TextUtils.isEmpty(ageEdt.getText().toString())||!checkAge(ageEdt.getText().toString())) {
				mToastManager.show(R.string.search_age_empty);
			} else {
				YZMApplication.AGE=ageEdt.getText().toString();
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(YZMSharedPreferencesInfo.AGE, YZMApplication.AGE);
				editor.putString(YZMSharedPreferencesInfo.GENDER, YZMApplication.GENDER);
				// commit writes synchronously, so age and gender are stored before the next screen
				// starts.
				editor.commit();
				// Params are the device uuid, age, gender and the literal "1"; the reply is not
				// awaited, because the next screen opens right after.
				pushEventNoProgress(YZMEventCode.HTTP_StatisticsUser, YZMApplication.uuid,YZMApplication.AGE,YZMApplication.GENDER,"1");
				SelfSymptomActivity.launch(this);
				overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
			}
			
			break;
			
		}
	}
	

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if(event.isSuccess()) { 
            int code = event.getEventCode();
            if(YZMEventCode.HTTP_StatisticsUser == code){
            	// Index 0 is the Result and index 1 the app user id; the id is stored only when
            	// YZMApplication.checkRequestResult accepts the result.
            	Result result=(Result)event.getReturnParamAtIndex(0);
            	if(YZMApplication.checkRequestResult(result)){
            		String app_user_id=(String)event.getReturnParamAtIndex(1);
            		SharedPreferences.Editor edtor = sp.edit();
            		edtor.putString(YZMSharedPreferencesInfo.APP_USER_ID, app_user_id);
            		edtor.commit();
            	}
            }
        }
    }
	/**
	 * 跳转
	 */
	public static void launch(Activity activity){
		Intent intent=new Intent(activity,MainActivity.class);
		activity.startActivity(intent);
	}


	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back brings up the home screen instead of finishing, so this activity stays in the
			// back stack; returning true consumes the key.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
