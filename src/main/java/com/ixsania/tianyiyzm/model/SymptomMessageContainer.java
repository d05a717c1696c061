/*
 * Groups symptoms under one body part id and name, kept in public fields that the getters and
 * setters also reach.
 */
package com.ixsania.tianyiyzm.model;

import java.util.ArrayList;
import java.util.List;

public class SymptomMessageContainer {

	public String BodyPartId;
	public String BodyPartNameCh;
	/**
	 * Initialised here, so spList is non-null for both constructors.
	 */
	public List<Symptom> spList = new ArrayList<Symptom>();
	
	public SymptomMessageContainer(){
		
	}
	
	/**
	 * 根据SymptomMessage 创建SymptomMessageContainer的实例
	 * @param sm
	 */
	public SymptomMessageContainer(SymptomMessage sm){
		
		// contains returns false for every input, so this branch always runs. It copies the part
		// id and name from sm and adds one Symptom holding only its symptom id and symptomNameCh.
		if(contains(sm)){
			
		}else{
			setBodyPartId(sm.getPartId());
			setBodyPartNameCh(sm.getPartNameCh());
			Symptom sp = new Symptom();
			sp.setSymptomId(sm.getSymptomId());
			sp.setSymptomNameCh(sm.getSymptomNameCh());
			spList.add(sp);
		}
	}
	
	public void addItem(){
		
	}
	
	public void deleteItem(){
		
	}
	
	public boolean contains(SymptomMessage sm){

		return false;
	}
	
	public String getBodyPartId() {
		return BodyPartId;
	}
	public void setBodyPartId(String bodyPartId) {
		BodyPartId = bodyPartId;
	}
	public String getBodyPartNameCh() {
		return BodyPartNameCh;
	}
	public void setBodyPartNameCh(String bodyPartNameCh) {
		BodyPartNameCh = bodyPartNameCh;
	}
	public List<Symptom> getSpList() {
		return spList;
	}
	public void setSpList(List<Symptom> spList) {
		this.spList = spList;
	}

}
