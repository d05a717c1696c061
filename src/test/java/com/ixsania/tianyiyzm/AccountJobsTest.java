/*
 * Robolectric tests that drive the account screens through their views, using AppTest helpers and
 * a stub server. Each test opens screens, types into fields and clicks. It then checks the toast
 * shown, the static YZMApplication fields and the visibility or content of views. Phone
 * registration and password reset depend on the code that the stub holds for a number. The tests
 * share state across screens through YZMApplication's static fields.
 */
package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixsania.tianyiyzm.activity.ChangeByPhoneActivity;
import com.ixsania.tianyiyzm.activity.ForgetPasswordActivity;
import com.ixsania.tianyiyzm.activity.LoginAndRegisterActivity;
import com.ixsania.tianyiyzm.activity.MainActivity;
import com.ixsania.tianyiyzm.activity.RegisterActivity;
import com.ixsania.tianyiyzm.activity.SelfSymptomActivity;
import com.ixsania.tianyiyzm.activity.ServiceActivity;
import com.ixsania.tianyiyzm.activity.SetPhonePasswordActivity;
import com.ixsania.tianyiyzm.activity.WomanfrontFragment;
import com.ixsania.tianyiyzm.model.BodyPart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountJobsTest extends AppTest {

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Touches a birthday field and picks the date in the picker it opens. */
	private static void pickDate(View field, int year, int month, int day) {
		// A single touch-down at (1, 1), not a click: the field must open its picker on touch.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Dialog picker = showing(R.id.datepicker_picker);
		((DatePicker) picker.findViewById(R.id.datepicker_picker)).updateDate(year, month, day);
		// DatePicker months count from 0, so month 0 is January; the tests below rely on this.
		click(picker.findViewById(R.id.datepicker_submit));
	}

	/**
	 * No checks here; callers read YZMApplication.LOGIN_STATUS or the toast afterwards.
	 */
	private static LoginAndRegisterActivity logIn(String account, String password) {
		LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class);
		type(login, R.id.user_edt, account);
		type(login, R.id.pwd_edt, password);
		click(login, R.id.login_text);
		return login;
	}

	/** Registers a phone account through the register screen's phone tab, with the texted code. */
	private static RegisterActivity registerPhone(String phone, String password) {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.phonereg_account_edt, phone);
		type(register, R.id.phonereg_pwd_edt, password);
		type(register, R.id.phonereg_pwdagain_edt, password);
		type(register, R.id.phonereg_birthday_edt, "1988-03-04");
		// The code must be requested before the stub has one for this number to type back.
		click(register, R.id.phonereg_sendcode_text);
		type(register, R.id.phonereg_checkcode_edt, stub.captchaFor(phone));
		// Without this tick, registration stops with the register_radio toast, as the second test
		// shows.
		click(register, R.id.tk_radio);
		click(register, R.id.register_register_text);
		return register;
	}

	@Test
	public void loggingInSetsTheUserAndTheSelfCheckShowsTheMenu() {
		// Registers first, so the right password can log in below.
		registerPhone("13900000001", "password1");
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		click(self, R.id.self_search_login_text);
		LoginAndRegisterActivity login = follow(self, LoginAndRegisterActivity.class);
		// Both fields are still empty, which gives the fill-full toast.
		click(login, R.id.login_text);
		assertEquals(text(R.string.toast_please_fill_full), toast());
		type(login, R.id.user_edt, "13900000001");
		type(login, R.id.pwd_edt, "wrongpass1");
		click(login, R.id.login_text);
		// The server's message for a wrong password, shown as the toast.
		assertEquals("账号或密码错误", toast());
		// The latest dialog is the progress dialog that BaseActivity.pushEventEx showed for the
		// login, with its message set to the logining text.
		TextView progress = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(text(R.string.logining), progress.getText().toString());
		type(login, R.id.pwd_edt, "password1");
		click(login, R.id.login_text);
		assertEquals(text(R.string.login_sucess), toast());
		assertTrue(login.isFinishing());
		assertEquals("1", YZMApplication.LOGIN_STATUS);
		assertEquals("13900000001", YZMApplication.ACCOUNT);
		// The typed birthday 1988-03-04 comes back without leading zeros.
		assertEquals("1988-3-4", YZMApplication.BIRTHDAY);
		assertEquals("13900000001", YZMApplication.USERNAME);
		// Reopened so the screen reads the new login state when it is created.
		self = open(SelfSymptomActivity.class);
		assertEquals(View.VISIBLE, self.findViewById(R.id.self_logined_set_layout).getVisibility());
		assertEquals(View.GONE, self.findViewById(R.id.self_search_login_text).getVisibility());
		assertEquals("13900000001", ((TextView) self.findViewById(R.id.loginset_name_text)).getText().toString());
	}

	@Test
	public void registeringChecksEachFieldAndTheNewAccountsCanLogIn() {
		RegisterActivity register = open(RegisterActivity.class);
		// The checks run in this order: empty fields, terms box, phone format, password, password
		// match, then the code.
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_empty_error), toast());
		// 154 is a prefix that checkPhone's 15[^4,\D] excludes; the terms box is checked before
		// the phone, so the radio toast comes first.
		type(register, R.id.phonereg_account_edt, "15400000000");
		type(register, R.id.phonereg_pwd_edt, "short");
		type(register, R.id.phonereg_pwdagain_edt, "short");
		type(register, R.id.phonereg_birthday_edt, "1988-03-04");
		type(register, R.id.phonereg_checkcode_edt, "123456");
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_radio), toast());
		click(register, R.id.tk_radio);
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_phone_error), toast());
		type(register, R.id.phonereg_account_edt, "17700000002");
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_pwd_error), toast());
		type(register, R.id.phonereg_pwd_edt, "password2");
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_pwd_no), toast());
		type(register, R.id.phonereg_pwdagain_edt, "password2");
		click(register, R.id.register_register_text);
		// No code was ever sent for this number, so the stub rejects it.
		assertEquals("验证码错误", toast());
		click(register, R.id.phonereg_sendcode_text);
		assertEquals("验证码已发送", toast());
		type(register, R.id.phonereg_checkcode_edt, stub.captchaFor("17700000002"));
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_success), toast());
		assertTrue(register.isFinishing());

		register = open(RegisterActivity.class);
		click(register, R.id.emailreg_edt);
		assertEquals(View.VISIBLE, register.findViewById(R.id.emailreg_layout).getVisibility());
		// Switching to the email tab clears the terms box, so it is ticked again below.
		assertFalse(register.findViewById(R.id.tk_radio).isSelected());
		type(register, R.id.emailreg_account_edt, "not-an-address");
		type(register, R.id.emailreg_pwd_edt, "password3");
		type(register, R.id.emailreg_pwdagain_edt, "password3");
		// Month 0, January, so the field shows 1990-01-02.
		pickDate(register.findViewById(R.id.emailreg_birthday_edt), 1990, 0, 2);
		assertEquals("1990-01-02", ((EditText) register.findViewById(R.id.emailreg_birthday_edt)).getText().toString());
		click(register, R.id.tk_radio);
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_email_error), toast());
		type(register, R.id.emailreg_account_edt, "new@example.com");
		click(register, R.id.register_register_text);
		assertEquals(text(R.string.register_email_success), toast());
		// The terms text opens ServiceActivity.
		click(register, R.id.reg_tiaoyue_text);
		follow(register, ServiceActivity.class);

		logIn("17700000002", "password2");
		assertEquals("1", YZMApplication.LOGIN_STATUS);
		// Reset so that the second login's status is its own.
		YZMApplication.LOGIN_STATUS = "0";
		logIn("new@example.com", "password3");
		assertEquals("1", YZMApplication.LOGIN_STATUS);
	}

	@Test
	public void anEmailAccountKeepsTheChosenSexAndBirthday() {
		// The sex is set before registering, so the account stores 2.
		YZMApplication.GENDER = "2";
		RegisterActivity register = open(RegisterActivity.class);
		click(register, R.id.emailreg_edt);
		type(register, R.id.emailreg_account_edt, "she@example.com");
		type(register, R.id.emailreg_pwd_edt, "password4");
		type(register, R.id.emailreg_pwdagain_edt, "password4");
		type(register, R.id.emailreg_birthday_edt, "1985-07-09");
		click(register, R.id.tk_radio);
		click(register, R.id.register_register_text);
		// Changed after registering, so the check below shows that the login brought back the
		// account's 2.
		YZMApplication.GENDER = "1";
		logIn("she@example.com", "password4");
		assertEquals("2", YZMApplication.GENDER);
		// 1985-07-09 is stored as 1985-7-9.
		assertEquals("1985-7-9", YZMApplication.BIRTHDAY);
	}

	@Test
	public void onlyAnEmailOrAPhoneNumberCanRecoverAPassword() {
		MainActivity base = open(MainActivity.class);
		for (String account : new String[] { "ab@cd.cn", "13812345678", "18800000000", "14512345678", "16612345678", "17712345678", "19912345678" }) {
			assertTrue(account, base.checkEmail(account) || base.checkPhone(account));
		}
		// 15412345678 fails on the excluded 154, 1381234567 has only 7 digits after 138, and a@b
		// has no dot or two-letter ending after @.
		for (String account : new String[] { "abc", "15412345678", "1381234567", "a@b" }) {
			assertFalse(account, base.checkEmail(account) || base.checkPhone(account));
		}
	}

	@Test
	public void aForgottenPasswordIsResetWithTheTextedCode() {
		registerPhone("13900000003", "password5");
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		// "nobody" is neither an email nor a phone number, so the register_input toast is shown.
		type(forget, R.id.forgetpassword_account_edt, "nobody");
		click(forget, R.id.forgetpassword_confirm_text);
		assertEquals(text(R.string.register_input), toast());
		type(forget, R.id.forgetpassword_account_edt, "13900000003");
		click(forget, R.id.forgetpassword_confirm_text);
		ChangeByPhoneActivity code = follow(forget, ChangeByPhoneActivity.class);
		// An empty code gives the empty-field toast.
		click(code, R.id.changebyphone_confirm_text);
		assertEquals(text(R.string.register_empty_error), toast());
		type(code, R.id.changebyphone_edt, stub.captchaFor("13900000003"));
		click(code, R.id.changebyphone_confirm_text);
		SetPhonePasswordActivity reset = follow(code, SetPhonePasswordActivity.class);
		type(reset, R.id.setphonepassword_edt, "password6");
		click(reset, R.id.setphonepassword_confirm_text);
		assertEquals(text(R.string.forget_success), toast());
		// After the new password is saved, the flow goes on to the login screen.
		follow(reset, LoginAndRegisterActivity.class);
		logIn("13900000003", "password6");
		assertEquals("1", YZMApplication.LOGIN_STATUS);

		// With an email account signed in, the same forget screen answers with forget_email
		// instead of opening the code screen.
		signIn("mail@example.com");
		type(forget, R.id.forgetpassword_account_edt, "mail@example.com");
		click(forget, R.id.forgetpassword_confirm_text);
		assertEquals(text(R.string.forget_email), toast());
	}

	/**
	 * Flattens the child part ids of every group, in group and then child order; each child must
	 * be a BodyPart.
	 */
	private static List<String> partIds(SelfSymptomActivity self) {
		ExpandableListAdapter parts = ((ExpandableListView) self.findViewById(R.id.self_search_exListview)).getExpandableListAdapter();
		List<String> ids = new ArrayList<String>();
		for (int g = 0; g < parts.getGroupCount(); g++) {
			for (int c = 0; c < parts.getChildrenCount(g); c++) {
				ids.add(((BodyPart) parts.getChild(g, c)).getPartId());
			}
		}
		return ids;
	}

	@Test
	public void theSettingsChangeTheAgeAndTheSexOfTheCheck() {
		// A symptom is picked first so the test can check that saving settings clears the
		// selection.
		pick("19", "偏头痛");
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		click(self, R.id.self_search_set_layout);
		click(popup().getContentView().findViewById(R.id.dialog_symptom_set_black_layout));
		Dialog settings = showing(R.id.set_age_edt);
		EditText age = settings.findViewById(R.id.set_age_edt);
		// The age field starts at 30 before any change.
		assertEquals("30", age.getText().toString());
		// An empty age is refused with the self_search_age toast.
		age.setText("");
		click(settings.findViewById(R.id.case_submit_text));
		assertEquals(text(R.string.self_search_age), toast());
		age.setText("45");
		click(settings.findViewById(R.id.set_female_text));
		click(settings.findViewById(R.id.case_submit_text));
		// Saving sets age 45 and sex 2, clears the chosen symptoms, swaps part 21 for 22 and shows
		// WomanfrontFragment.
		assertEquals("45", YZMApplication.AGE);
		assertEquals("2", YZMApplication.GENDER);
		assertTrue(YZMApplication.selectedSymptomList.isEmpty());
		assertTrue(partIds(self).contains("22"));
		assertFalse(partIds(self).contains("21"));
		assertTrue(self.getSupportFragmentManager().findFragmentById(R.id.self_model_container) instanceof WomanfrontFragment);
	}

	@Test
	public void aLoginThatChangesTheSexBringsThatSexsParts() {
		// The account is registered as sex 2, and the app then switches to 1, so the screen first
		// lists part 21.
		YZMApplication.GENDER = "2";
		registerPhone("13900000004", "password7");
		YZMApplication.GENDER = "1";
		ActivityController<SelfSymptomActivity> screen = Robolectric.buildActivity(SelfSymptomActivity.class).setup();
		settle();
		SelfSymptomActivity self = screen.get();
		assertTrue(partIds(self).contains("21"));
		// The screen is paused while another screen logs in; on resume it must reload the parts
		// for the account's sex 2.
		screen.pause();
		logIn("13900000004", "password7");
		screen.resume();
		settle();
		assertTrue(partIds(self).contains("22"));
		assertFalse(partIds(self).contains("21"));
	}

	@Test
	public void personalInfoSavesTheBirthdayAndItsAge() {
		signIn("me@example.com");
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		click(self, R.id.loginset_personal_layout);
		Dialog personal = showing(R.id.set_age_right_edt);
		// The stored birthday is shown without zero padding.
		assertEquals("1990-1-2", ((EditText) personal.findViewById(R.id.set_age_right_edt)).getText().toString());
		// Month 5 is June, so the saved birthday reads 1980-6-7.
		pickDate(personal.findViewById(R.id.set_age_right_edt), 1980, 5, 7);
		click(personal.findViewById(R.id.case_submit_right_text));
		assertEquals("个人信息已保存", toast());
		assertEquals("1980-6-7", YZMApplication.BIRTHDAY);
		// The birth year counts as age 1, so in any year Y the age is Y - 1980 + 1.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1980 + 1), YZMApplication.AGE);
		// Saving the birthday leaves the sex at 1.
		assertEquals("1", YZMApplication.GENDER);
	}
}
