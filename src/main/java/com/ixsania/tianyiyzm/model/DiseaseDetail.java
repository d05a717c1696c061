/*
 * Builds a disease's details from a JSON reply. The first entry of "disease" supplies the text
 * fields, and the first "dept_tag" entry supplies the department name. The "symptom" array
 * supplies the symptoms. Symptoms whose Chinese name matches one the user selected in
 * YZMApplication.selectedSymptomList are moved to the front of the list. All the work happens in
 * the constructor; the rest are plain accessors.
 */
package com.ixsania.tianyiyzm.model;

import com.ixsania.tianyiyzm.YZMApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseDetail implements Serializable{
	private static final long serialVersionUID = 1L;

	private String diseaseId;

	private String diseaseName;

	/**
	 * After construction this holds the matched symptoms first, in their "symptom" order, then the
	 * others, with duplicates dropped by Symptom's equals.
	 */
	private List<Symptom> symptomList = new ArrayList<Symptom>();

	/**
	 * Scratch list used only while the constructor runs and emptied at its end.
	 */
	private List<Symptom> tempList = new ArrayList<Symptom>();

	private String overView;

	private String howCommon;

	private String expectation;

	private String treatment;

	private String worseBy;

	private String selfCare;

	private String seeDoctor;

	private String forDoctor;

	private String diagnosedBy;

	private String deptName;

	/**
	 * 构造一个新的 DiseaseDetail 对象.
	 */
	public DiseaseDetail(JSONObject jo) throws JSONException {
		super();
		// Both "disease" and "symptom" must be present and "disease" must have an element, or
		// getJSONArray or getJSONObject(0) throws.
		JSONArray ja = jo.getJSONArray("disease");
		JSONArray jaSymptom = jo.getJSONArray("symptom");
		JSONObject jDisease = ja.getJSONObject(0);
		
		// optJSONArray returns null when "dept_tag" is absent or not an array, so a missing tag
		// just leaves deptName null.
		JSONArray jtag = jDisease.optJSONArray("dept_tag");
		if(jtag != null && jtag.length() > 0){
			JSONObject jtagObject = jtag.optJSONObject(0);
			if(jtagObject != null){
				if (jtagObject.has("dept_name_ch"))
					this.setDeptName(jtagObject.getString("dept_name_ch"));
			}
		}
		
		// Each text field is set only when its key exists; any other field stays null.
		if (jDisease.has("disease_name_ch"))
			this.setDiseaseName(jDisease.getString("disease_name_ch"));
		if (jDisease.has("disease_id"))
			this.setDiseaseId(jDisease.getString("disease_id"));
		if (jDisease.has("disease_overview"))
			this.setOverView(jDisease.getString("disease_overview"));
		if (jDisease.has("disease_how_common"))
			this.setHowCommon(jDisease.getString("disease_how_common"));
		if (jDisease.has("disease_expectation"))
			this.setExpectation(jDisease.getString("disease_expectation"));
		if (jDisease.has("disease_treatment"))
			this.setTreatment(jDisease.getString("disease_treatment"));
		if (jDisease.has("disease_made_worse_by"))
			this.setWorseBy(jDisease.getString("disease_made_worse_by"));
		if (jDisease.has("disease_self_care"))
			this.setSelfCare(jDisease.getString("disease_self_care"));
		if (jDisease.has("disease_when_see_doctor"))
			this.setSeeDoctor(jDisease.getString("disease_when_see_doctor"));
		if (jDisease.has("disease_question_for_doctor"))
			this.setForDoctor(jDisease.getString("disease_question_for_doctor"));
		if (jDisease.has("disease_diagnosed_by"))
			this.setDiagnosedBy(jDisease.getString("disease_diagnosed_by"));

		for (int i = 0; i < jaSymptom.length(); i++) {
			JSONObject jSymptom = jaSymptom.getJSONObject(i);

			// A symptom entry missing "symptom_name_ch" keeps a null name, so it matches no
			// selected symptom below.
			Symptom sm = new Symptom();
			if (jSymptom.has("symptom_id")) {
				sm.setSymptomId(jSymptom.getString("symptom_id"));
			}
			if (jSymptom.has("symptom_name_ch")) {
				sm.setSymptomNameCh(jSymptom.getString("symptom_name_ch"));
			}

			// Marks a symptom if its Chinese name equals the name of any selected symptom in any
			// group. Every selected symptom needs a non-null name. A symptom that matches in
			// several groups is added to tempList once.
			for (Map<String, Object> map : YZMApplication.selectedSymptomList) {

				@SuppressWarnings("unchecked")
				List<Symptom> listSymptom = (List<Symptom>) map.get("childList");

				for (Symptom sp : listSymptom) {
					if (sp.getSymptomNameCh().equals(sm.getSymptomNameCh()) && !tempList.contains(sm)) {
						tempList.add(sm);
					}
				}
			}

			// contains uses Symptom's equals, so a symptom equal to one already listed is not
			// added again.
			if (!symptomList.contains(sm)) {
				symptomList.add(sm);
			}

		}
		
		// Matched symptoms are taken out here and reinserted at index 0 in one block. Example:
		// symptoms A, B, C with B selected give tempList [B], then the list becomes [A, C] and
		// finally [B, A, C].
		for(Symptom st : tempList){
			if(symptomList.contains(st))
				symptomList.remove(st);
		}
		symptomList.addAll(0, tempList);
		// Clearing keeps the field empty for later use and for serialization of this object.
		tempList.clear();
		

	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDiseaseId() {
		return diseaseId;
	}

	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public List<Symptom> getSymptomList() {
		return symptomList;
	}

	public void setSymptomList(List<Symptom> symptomList) {
		this.symptomList = symptomList;
	}

	public String getOverView() {
		return overView;
	}

	public void setOverView(String overView) {
		this.overView = overView;
	}

	public String getHowCommon() {
		return howCommon;
	}

	public void setHowCommon(String howCommon) {
		this.howCommon = howCommon;
	}

	public String getExpectation() {
		return expectation;
	}

	public void setExpectation(String expectation) {
		this.expectation = expectation;
	}

	public String getTreatment() {
		return treatment;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public String getWorseBy() {
		return worseBy;
	}

	public void setWorseBy(String worseBy) {
		this.worseBy = worseBy;
	}

	public String getSelfCare() {
		return selfCare;
	}

	public void setSelfCare(String selfCare) {
		this.selfCare = selfCare;
	}

	public String getSeeDoctor() {
		return seeDoctor;
	}

	public void setSeeDoctor(String seeDoctor) {
		this.seeDoctor = seeDoctor;
	}

	public String getForDoctor() {
		return forDoctor;
	}

	public void setForDoctor(String forDoctor) {
		this.forDoctor = forDoctor;
	}

	public String getDiagnosedBy() {
		return diagnosedBy;
	}

	public void setDiagnosedBy(String diagnosedBy) {
		this.diagnosedBy = diagnosedBy;
	}

}
