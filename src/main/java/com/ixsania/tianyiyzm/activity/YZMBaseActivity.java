package com.ixsania.tianyiyzm.activity;

import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.model.DoctorQuestion;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: the checks on typed input and the shared self-check state.
 */
public abstract class YZMBaseActivity extends BaseActivity {

	public boolean checkRequestResult(Result result) {
		return YZMApplication.checkRequestResult(result);
	}

	/**
	 * A whole number of years from 1 to 100, as the birthday pickers reach back 100 years.
	 */
	public boolean checkAge(String age) {
		return age.matches("\\d{1,3}") && Integer.parseInt(age) >= 1 && Integer.parseInt(age) <= 100;
	}

	public boolean checkEmail(String email) {
		return email.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
	}

	public boolean checkPhone(String phone) {
		return phone.matches("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
	}

	/**
	 * Forgets the chosen symptoms and the doctor's pending question, so a new self-check starts.
	 */
	public void cancelState() {
		YZMApplication.selectedSymptomList.clear();
		YZMApplication.doctorQuestion = null;
		YZMApplication.doctor = true;
	}

	/**
	 * The symptom of the doctor question on screen, or null when there is none.
	 */
	public String getDoctorClosedID() {
		DoctorQuestion question = YZMApplication.doctorQuestion;
		return question == null ? null : question.getSymptomId();
	}

	/**
	 * How many doctor questions had been asked when the dialog was closed, as the server counts
	 * them in symptom_count, or null when there is no question.
	 */
	public String getDoctorClosedIndex() {
		DoctorQuestion question = YZMApplication.doctorQuestion;
		return question == null ? null : question.getSymptomCount();
	}

	/**
	 * The ids of all chosen symptoms joined by commas, "" when there are none.
	 */
	@SuppressWarnings("unchecked")
	public String getSymptomIdStringList() {
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			for (Symptom sm : (List<Symptom>) map.get("childList")) {
				ids.add(sm.getSymptomId());
			}
		}
		return TextUtils.join(",", ids);
	}

}
