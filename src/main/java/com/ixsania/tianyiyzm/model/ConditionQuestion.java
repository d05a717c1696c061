/*
 * Holds one question parsed from JSON: its id, text, type and a list of options. It also holds an
 * index that starts at -1 and changes only through setCheckedIndex. Each key is read only when
 * present, so an absent key leaves its field null. An absent "option" array leaves the option list
 * empty.
 */
package com.ixsania.tianyiyzm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionQuestion implements Serializable{
	private static final long serialVersionUID = 1L;

	private String questionId;
	private String questionContent;
	private String questionType;
	private List<Option> optionList = new ArrayList<Option>();
	/**
	 * Stays -1 until setCheckedIndex is called, so -1 marks a question with no stored choice.
	 */
	private int checkedIndex = -1;
	
	/**
	 * 构造一个新的 ConditionQuestion 对象.
	 */
	public ConditionQuestion(JSONObject jo) throws JSONException {
		if(jo.has("question_id")) setQuestionId(jo.getString("question_id"));
		if(jo.has("question_content")) setQuestionContent(jo.getString("question_content"));
		if(jo.has("question_type")) setQuestionType(jo.getString("question_type"));
		if(jo.has("option")) {
			JSONArray ja = jo.getJSONArray("option");
			// Options keep the order of the JSON array. A non-object element makes getJSONObject
			// throw, which aborts the whole constructor.
			for(int i = 0; i < ja.length();i++) {
				JSONObject optionObject = ja.getJSONObject(i);
				// Serializing this question also serializes each option in the list, so Option
				// must be Serializable too.
				Option option = new Option(optionObject);
				optionList.add(option);
			}
		}
	}

	
	public String getQuestionType() {
		return questionType;
	}


	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}


	public String getQuestionId() {
		return questionId;
	}


	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}


	public String getQuestionContent() {
		return questionContent;
	}


	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}


	public List<Option> getOptionList() {
		return optionList;
	}


	public void setOptionList(List<Option> optionList) {
		this.optionList = optionList;
	}


	public int getCheckedIndex() {
		return checkedIndex;
	}


	public void setCheckedIndex(int checkedIndex) {
		this.checkedIndex = checkedIndex;
	}

}
