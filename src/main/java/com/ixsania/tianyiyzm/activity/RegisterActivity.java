/*
 * Runs a sign-up screen with two modes, phone and email, chosen by which of two tab labels is
 * selected; that selection state decides which fields every check reads and which dialog a
 * date-picker button acts on. Clicks go to onClick, which switches on the view id. Touches on the
 * birthday fields go to onTouch, which opens a date picker. Registration runs a short-circuit
 * chain of checks, each showing its own toast on failure, then pushes an HTTP event. onEventRunEnd
 * handles the replies and chains a phone check into a captcha request.
 */
package com.ixsania.tianyiyzm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.utils.Encrypter;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.model.MyDialog;
import com.ixsania.tianyiyzm.model.Result;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends YZMBaseActivity implements View.OnTouchListener{

	/**
	 * The two tab labels hold the mode in their selected state; at most one is selected after any
	 * tab click, and phone is selected at start.
	 */
	private TextView emailRegText, phoneRegText, tiaoyueText,registerText,
			emailDatepickerCancelText, emailDatepickerSubmitText,
			phoneDatepickerCancelText,phoneDatepickerSubmitText,phoneSendCodeText;
	private LinearLayout emailLayout, phoneLayout;
	private ImageView tkRadio;
	private EditText emailAccountEdt, emailPwdAgainEdt, emailPwdEdt,
			emailBirthdayEdt, phoneAccountEdt,
			phonePwdEdt, PhoneCheckCodeEdt,phonePwdAgainEdt, phoneBirthdayEdt;
	/**
	 * Both dialogs inflate the same layout, so their cancel and submit views share ids; onClick
	 * tells them apart by the selected tab.
	 */
	private MyDialog emailDialog;
	private MyDialog phoneDialog;
	private DatePicker emailDatepicker;
	private DatePicker phoneDatepicker;	
	private RelativeLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initListener, because initListener calls methods on the views
		// that initView looks up.
		initView();
		initListener();
	}

	public void initView() {
		emailDialog = new MyDialog(this, 0, 0, R.layout.dialog_datepicker,
				R.style.bottom_animation, Gravity.CENTER, 0.0F, 0.0F);
		phoneDialog = new MyDialog(this, 0, 0, R.layout.dialog_datepicker,
				R.style.bottom_animation, Gravity.CENTER, 0.0F, 0.0F);
		
		backLayout = (RelativeLayout)super.findViewById(R.id.register_new_text);
		String rText = super.getApplication().getResources().getString(R.string.register_information_two);
		SpannableStringBuilder spb = new SpannableStringBuilder(rText);
		// Sets the first four characters bold and one unit above the small text size; setSpan
		// needs the string to have at least four characters.
		spb.setSpan(new AbsoluteSizeSpan((int) super.getApplication().getResources()
				.getDimension(R.dimen.textsize_small) + 1, true), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb.setSpan(new StyleSpan(Typeface.BOLD), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		emailDatepickerCancelText = (TextView)emailDialog.view.findViewById(R.id.datepicker_cacel);	
		emailDatepickerSubmitText = (TextView)emailDialog.view.findViewById(R.id.datepicker_submit);
		emailDatepicker = (DatePicker)emailDialog.view.findViewById(R.id.datepicker_picker);
		// Hides the calendar so only the year, month and day pickers are shown.
		emailDatepicker.setCalendarViewShown(false);
		phoneDatepickerCancelText = (TextView)phoneDialog.view.findViewById(R.id.datepicker_cacel);
		phoneDatepickerSubmitText = (TextView)phoneDialog.view.findViewById(R.id.datepicker_submit);
		phoneDatepicker = (DatePicker)phoneDialog.view.findViewById(R.id.datepicker_picker);
		phoneDatepicker.setCalendarViewShown(false);
		emailRegText = (TextView) super.findViewById(R.id.emailreg_edt);
		phoneRegText = (TextView) super.findViewById(R.id.phonereg_edt);
		// Makes phone the default mode, so every check takes the phone branch until the email tab
		// is clicked.
		phoneRegText.setSelected(true);
		emailLayout = (LinearLayout) super.findViewById(R.id.emailreg_layout);
		phoneLayout = (LinearLayout) super.findViewById(R.id.phonereg_layout);
		emailAccountEdt = (EditText) super
				.findViewById(R.id.emailreg_account_edt);
		emailPwdAgainEdt = (EditText) super.findViewById(R.id.emailreg_pwdagain_edt);
		emailPwdEdt = (EditText) super.findViewById(R.id.emailreg_pwd_edt);
		emailBirthdayEdt = (EditText) super
				.findViewById(R.id.emailreg_birthday_edt);
		phoneAccountEdt = (EditText) super.findViewById(R.id.phonereg_account_edt);
		phonePwdEdt = (EditText)super.findViewById(R.id.phonereg_pwd_edt);
		phonePwdAgainEdt = (EditText)super.findViewById(R.id.phonereg_pwdagain_edt);
		phoneBirthdayEdt = (EditText) super
				.findViewById(R.id.phonereg_birthday_edt);
		PhoneCheckCodeEdt = (EditText)super.findViewById(R.id.phonereg_checkcode_edt);
		phoneSendCodeText = (TextView)super.findViewById(R.id.phonereg_sendcode_text);
		tiaoyueText = (TextView)super.findViewById(R.id.reg_tiaoyue_text);
		tkRadio = (ImageView)super.findViewById(R.id.tk_radio);
		registerText = (TextView)super.findViewById(R.id.register_register_text);
		emailLayout = (LinearLayout) super.findViewById(R.id.emailreg_layout);
		phoneLayout = (LinearLayout) super.findViewById(R.id.phonereg_layout);
	}

	public void initListener(){
		emailDatepickerCancelText.setOnClickListener(this);
		emailDatepickerSubmitText.setOnClickListener(this);
		phoneDatepickerCancelText.setOnClickListener(this);
		phoneDatepickerSubmitText.setOnClickListener(this);
		emailRegText.setOnClickListener(this);
		phoneRegText.setOnClickListener(this);
		tkRadio.setOnClickListener(this);
		registerText.setOnClickListener(this);
		phoneSendCodeText.setOnClickListener(this);
		tiaoyueText.setOnClickListener(this);
		// The birthday fields get touch listeners rather than click listeners; onTouch returns
		// true, which consumes the touch, so the field's own focus and cursor handling does not
		// run.
		emailBirthdayEdt.setOnTouchListener(this);
		phoneBirthdayEdt.setOnTouchListener(this);
		backLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}
	
	/**
	 * Returns true only while the agreement image is selected; tab switches clear it, so the user
	 * must tick it again after changing mode.
	 */
	public boolean checkTiaoKuan(){
		boolean flag = false;
		if(tkRadio.isSelected()){
			flag = true;
		}else{
			mToastManager.show(R.string.register_radio);
		}
		return flag;
	}
	
	/**
	 * Returns false with no toast if neither tab is selected. Phone mode also requires the
	 * check-code field.
	 */
	public boolean checkEmpty(){
		boolean flag = false;
		if(emailRegText.isSelected()){
			if(TextUtils.isEmpty(emailAccountEdt.getText().toString()) ||
					TextUtils.isEmpty(emailPwdEdt.getText().toString()) ||
					TextUtils.isEmpty(emailPwdAgainEdt.getText().toString()) || 
					TextUtils.isEmpty(emailBirthdayEdt.getText().toString())){
				mToastManager.show(R.string.register_empty_error);
			}else{
				flag = true;
			}
		}else if(phoneRegText.isSelected()){
			if(TextUtils.isEmpty(phoneAccountEdt.getText().toString()) ||
					TextUtils.isEmpty(phonePwdEdt.getText().toString()) ||
					TextUtils.isEmpty(phonePwdAgainEdt.getText().toString()) || 
					TextUtils.isEmpty(phoneBirthdayEdt.getText().toString()) ||
					TextUtils.isEmpty(PhoneCheckCodeEdt.getText().toString())){
				mToastManager.show(R.string.register_empty_error);
			}else{
				flag = true;
			}
		}
		return flag;
	}
	//发送验证码前使用
	public boolean checkEmptyOfSendCode(){
		boolean flag = false;
		if(TextUtils.isEmpty(phoneAccountEdt.getText().toString()) ||
				TextUtils.isEmpty(phonePwdEdt.getText().toString()) ||
				TextUtils.isEmpty(phoneBirthdayEdt.getText().toString())){
			mToastManager.show(R.string.register_empty_error);
		}else{
			flag = true;
		}
		return flag;
	}
	
	public boolean checkAccount() {
		boolean flag = false;
		if (emailRegText.isSelected()) {
			String emailPatternString = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern emailPattern = Pattern.compile(emailPatternString);
			Matcher emailMatcher = emailPattern.matcher(emailAccountEdt.getText().toString());
			if (!emailMatcher.find()) {
				mToastManager.show(R.string.register_email_error);
			} else {
				flag = true;
			}
		} else if(phoneRegText.isSelected()){
			String phonePatternString = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
			Pattern phonePattern = Pattern.compile(phonePatternString);
			Matcher phoneMatcher = phonePattern.matcher(phoneAccountEdt.getText().toString());
			if(!phoneMatcher.find()){
				mToastManager.show(R.string.register_phone_error);
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Needs eight or more ASCII letters or digits and nothing else: "abc12345" passes, while "abc
	 * 1234" and "abc123" fail.
	 */
	public boolean checkPassword(){
		boolean flag = false;
		if (emailRegText.isSelected()) {
			String emailPatternString = "^[0-9A-Za-z]{8,}$";
			Pattern emailPattern = Pattern.compile(emailPatternString);
			Matcher emailMatcher = emailPattern.matcher(emailPwdEdt.getText().toString());
			if (!emailMatcher.find()) {
				mToastManager.show(R.string.register_pwd_error);
			} else {
				flag = true;
			}
		} else if(phoneRegText.isSelected()){
			String passPatternString = "^[0-9A-Za-z]{8,}$";
			Pattern passPattern = Pattern.compile(passPatternString);
			Matcher passMatcher = passPattern.matcher(phonePwdEdt.getText().toString());
			if (!passMatcher.find()) {
				mToastManager.show(R.string.register_pwd_error);
			} else {
				flag = true;
			}
		}
		return flag;
	}
	
	public boolean checkCode(){
		return true;
	}
	
	/**
	 * The confirm field must equal the password exactly, case and spaces included.
	 */
	public boolean checkPwd(){
		boolean flag = false;
		if (emailRegText.isSelected()) {
			if (!emailPwdAgainEdt.getText().toString().equals(emailPwdEdt.getText().toString())) {
				mToastManager.show(R.string.register_pwd_no);
			} else {
				flag = true;
			}
		}else if(phoneRegText.isSelected()){
			if (!phonePwdAgainEdt.getText().toString().equals(phonePwdEdt.getText().toString())) {
				mToastManager.show(R.string.register_pwd_no);
			} else {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Pads only 1 to 9 with a leading zero; 0, negatives and values of 10 or more are returned
	 * unchanged. Example: March gives month index 2, plus 1 is 3, which becomes "03".
	 */
	public String ajustBirth(int birth) {
		if (birth > 0 && birth < 10) {
			return "0" + birth;
		} else {
			return String.valueOf(birth);
		}
	}
	
	@Override
	public void onClick(View v) {
		int resID = v.getId();
		switch(resID){
		case R.id.register_new_text:
			onBackPressed();
	    break;
		// Switching tabs also clears the agreement, so a tick given in one mode does not carry
		// over.
		case R.id.phonereg_edt:
			phoneRegText.setSelected(true);
			phoneRegText.setTextColor(getResources().getColor(R.color.text_color_new));
			emailRegText.setSelected(false);
			emailRegText.setTextColor(getResources().getColor(R.color.gray));
			phoneLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
			tkRadio.setSelected(false);
			break;
		case R.id.emailreg_edt:
			emailRegText.setSelected(true);
			emailRegText.setTextColor(getResources().getColor(R.color.text_color_new));
			phoneRegText.setSelected(false);
			phoneRegText.setTextColor(getResources().getColor(R.color.gray));
			emailLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			tkRadio.setSelected(false);
			break;
		case R.id.phonereg_sendcode_text:
			// Each check shows a toast and stops the chain on failure. On success the number is
			// sent for checking, and the captcha is only requested when that reply comes back in
			// onEventRunEnd.
			if(checkEmptyOfSendCode() && checkAccount() && checkPassword()){
				pushEventNoProgress(YZMEventCode.HTTP_CheckByPhone,phoneAccountEdt.getText().toString());
			}
			break;
		case R.id.register_register_text:
			// The && chain stops at the first failing check, so the user sees only one error toast
			// at a time.
			if(checkEmpty() && checkTiaoKuan() && checkAccount() && 
					checkPassword() && checkPwd() && checkCode()){
				if(emailRegText.isSelected()){
					String userName = emailAccountEdt.getText().toString();
					String birthday = emailBirthdayEdt.getText().toString();
					String gender = YZMApplication.GENDER;
					// The password is hashed with MD5 before it is sent; the plain text is never
					// passed to the event.
					String password = Encrypter.encryptByMD5(emailPwdEdt.getText().toString());
					pushEventNoProgress(YZMEventCode.HTTP_Register,"1",userName,birthday,gender,password);
				}
				// This is a separate if rather than an else, but only one branch runs because the
				// tabs are never both selected.
				if(phoneRegText.isSelected()){
					pushEvent(YZMEventCode.HTTP_RegisterByPhone,PhoneCheckCodeEdt.getText().toString(),phoneAccountEdt.getText().toString(),
							Encrypter.encryptByMD5(phonePwdEdt.getText().toString()),"0",phoneBirthdayEdt.getText().toString(),YZMApplication.GENDER);
				}
			}
			break;
		case R.id.tk_radio:
			if(tkRadio.isSelected()){
				tkRadio.setSelected(false);
			}else{
				tkRadio.setSelected(true);
			}
			break;
		case R.id.reg_tiaoyue_text:
			Intent serviceIntent = new Intent(this, ServiceActivity.class);
			startActivity(serviceIntent);
			overridePendingTransition(R.anim.login_left_in,
					R.anim.login_left_out);
			break;
		// Both dialogs' buttons reach this case; the selected tab decides which dialog closes.
		// This matches the opened dialog because only the visible tab's birthday field can be
		// touched.
		case R.id.datepicker_cacel:
			if (emailRegText.isSelected()) {
				emailDialog.dismiss();
			}else if(phoneRegText.isSelected()){
				phoneDialog.dismiss();
			}
			break;
		case R.id.datepicker_submit:
			if(emailRegText.isSelected()){
				emailDialog.dismiss();
				// DatePicker months run 0 to 11, hence the +1. Example: year 1990, month 2, day 5
				// gives "1990-03-05".
				emailBirthdayEdt.setText(emailDatepicker.getYear() + "-"
						+ ajustBirth(emailDatepicker.getMonth() + 1) + "-"
						+ ajustBirth(emailDatepicker.getDayOfMonth()));
			}else if(phoneRegText.isSelected()){
				phoneDialog.dismiss();
				phoneBirthdayEdt.setText(phoneDatepicker.getYear() + "-"
						+ ajustBirth(phoneDatepicker.getMonth() + 1) + "-"
						+ ajustBirth(phoneDatepicker.getDayOfMonth()));
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (event.getAction()) {
		// Only ACTION_DOWN opens the picker, so a single tap shows the dialog once rather than
		// again on release.
		case MotionEvent.ACTION_DOWN:
			switch (id) {
			case R.id.phonereg_birthday_edt:
				phoneDialog.show();
				Calendar ca = Calendar.getInstance();
				// The latest selectable date is the current moment. The earliest is 1 January a
				// hundred years back, so in year Y it is Y-100-01-01, keeping the current time of
				// day.
				phoneDatepicker.setMaxDate(ca.getTimeInMillis());
				ca.set(ca.get(Calendar.YEAR)-100, Calendar.JANUARY, 1);
				phoneDatepicker.setMinDate(ca.getTimeInMillis());
				break;
			case R.id.emailreg_birthday_edt:
				emailDialog.show();
				Calendar c = Calendar.getInstance();
				emailDatepicker.setMaxDate(c.getTimeInMillis());
				c.set(c.get(Calendar.YEAR)-100, Calendar.JANUARY, 1);
				emailDatepicker.setMinDate(c.getTimeInMillis());
				break;
			}
			break;
		}
		// Returns true for every action so the EditText never handles the touch itself.
		return true;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Each branch handles only successful events of its own code; failed events get nothing
		// here beyond what the superclass does.
		if (event.isSuccess()
				&& event.getEventCode() == YZMEventCode.HTTP_Register) {
			Result result = (Result) event.getReturnParamAtIndex(0);
			if (!YZMApplication.checkRequestResult(result)) {
				mToastManager.show(result.getMessage());
				return;
			} else {
				mToastManager.show(R.string.register_email_success);
				this.finish();
				overridePendingTransition(R.anim.login_left_in,
						R.anim.login_left_out);
			}
		}
		// A rejected number shows the server message and stops. An accepted one triggers the
		// captcha request, using the phone field's text at reply time, so edits made while waiting
		// are what gets sent.
		if(event.isSuccess() && event.getEventCode()== YZMEventCode.HTTP_CheckByPhone){
			Result res = (Result)event.getReturnParamAtIndex(0);
			if(!YZMApplication.checkRequestResult(res)){
				mToastManager.show(res.getMessage());
				return;
			}else{
				pushEventNoProgress(YZMEventCode.HTTP_SendCaptcha,phoneAccountEdt.getText().toString());
			}
		}
		// Both outcomes show the server message, so the user sees the server's own wording for
		// success and for rejection.
		if(event.isSuccess() && event.getEventCode() == YZMEventCode.HTTP_SendCaptcha){
			Result res = (Result)event.getReturnParamAtIndex(0);
			if(!YZMApplication.checkRequestResult(res)){
				mToastManager.show(res.getMessage());
			}else{
				mToastManager.show(res.getMessage());
			}
		}
		if(event.isSuccess() && event.getEventCode() == YZMEventCode.HTTP_RegisterByPhone){
			Result res = (Result)event.getReturnParamAtIndex(0);
			if(YZMApplication.checkRequestResult(res)){
				mToastManager.show(R.string.register_success);
				this.finish();
				overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
			}else{
				mToastManager.show(res.getMessage());
			}
		}
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
}
