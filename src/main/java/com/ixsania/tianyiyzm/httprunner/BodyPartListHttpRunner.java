/*
 * Returns the body part groups for a gender as a Result followed by a list of maps with "id",
 * "group" and "childList". When any local body part rows exist they are used, and a Result with
 * code "1" is made locally. Otherwise the list is fetched from the server, and it is added only if
 * YZMApplication.checkRequestResult accepts the result. On both paths, the group named by
 * bodyarea[8] gets one child built from BodyPartCode.BODY_Other_2.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.BodyPartCode;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MyTabList;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.BodyPartList;
import com.ixsania.tianyiyzm.model.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BodyPartListHttpRunner extends HttpRunner {

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		String[] bodyarea = YZMApplication.getApplication().getResources().getStringArray(R.array.bodyarea);
		String clientCode = (String) event.getParamAtIndex(0);
		String gender = (String) event.getParamAtIndex(1);
		MytabOperate operate = new MytabOperate(MyDatabaseHelper.getInstance().getWritableDatabase(), MyTabList.BODYPARTS);
		List<String> parentIdList = new ArrayList<String>();
		String[] columns = {"sex_possible","parent_id",
				"parent_name","body_parts_id",
				"body_parts_name_ch"};
		// Rows with sex_possible "0" are returned for either gender.
		String selection = "sex_possible = ? or sex_possible = ?";
		String[] selectionArgs = new String[]{"0",gender};
		List<BodyPart> bodyPartLists = (List<BodyPart>) operate.query(columns, selection, selectionArgs);
		if(bodyPartLists.size()!=0){
			Result r = new Result();
			r.setResult("1");
			event.addReturnParam(r);
			for(BodyPart bp : bodyPartLists){
				if(!parentIdList.contains(bp.getParentId())){
					parentIdList.add(bp.getParentId());
				}
			}
			Collections.sort(parentIdList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					return keyToId(lhs)-keyToId(rhs)>0?1:keyToId(lhs)-keyToId(rhs)<0?-1:0;
				}
			});
			// The last two sorted parent ids are replaced. With n distinct ids, two are removed
			// and then String.valueOf(n) and String.valueOf(n-1) are appended, so for n = 9 the
			// list ends with "9", "8". At least two distinct parent ids are needed, or remove
			// throws.
			parentIdList.remove(parentIdList.size()-1);
			parentIdList.remove(parentIdList.size()-1);
			parentIdList.add(String.valueOf(parentIdList.size()+2));
			parentIdList.add(String.valueOf(parentIdList.size()));
			//组建部位列表
			for(String parentId : parentIdList){
				Map<String, Object> map = new HashMap<String, Object>();
				// keyToId of every parent id must fall between 1 and bodyarea.length, since it
				// indexes the array 1-based.
				map.put("id", String.valueOf(keyToId(parentId)));
				map.put("group", bodyarea[keyToId(parentId)-1]);
				List<BodyPart> bodypartList = new ArrayList<BodyPart>();
				for(BodyPart bp : bodyPartLists){
					// Only parts whose parent_id text equals the id string join the group, so an
					// appended id with no matching rows gets an empty child list.
					if(parentId.equals(bp.getParentId())){
						bodypartList.add(bp);
					}
				}
				map.put("childList", bodypartList);
				list.add(map);
			}
			//其他部位默认添加
			for(int i=0;i<list.size();i++){
				Map<String, Object> map_data = list.get(i);
				// bodyarea must hold at least nine entries. The matching group's child list is
				// cleared and refilled in place, inside the map.
				if(map_data.get("group").equals(bodyarea[8])){
					List<BodyPart> tmpBodyPartList = (List<BodyPart>) map_data.get("childList");
					tmpBodyPartList.clear();
					BodyPart bp = new BodyPart();
					bp.setPartId(BodyPartCode.BODY_Other_2);
					bp.setPartNameCh(YZMApplication.getApplication().getResources().getString(R.string.self_other));
					tmpBodyPartList.add(bp);
				}
			}
			event.addReturnParam(list);
		}else{
		
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ClientCode", clientCode);
			params.put("sex_possible", gender);
			
			String url = "https://www.api-host.example/api/symptomatic/getBodyPartsList";
			JSONObject jo = doPost(url, params);
			Result result = new Result(jo);
			event.addReturnParam(result);
			if(YZMApplication.checkRequestResult(result)){
				// This path returns the server's Result unchanged. If the check fails, only the
				// Result is returned and no list follows.
				list = new BodyPartList(jo).getList();
				//其他部位默认添加
				for(int i=0;i<list.size();i++){
					Map<String, Object> map_data = list.get(i);
					if(map_data.get("group").equals(bodyarea[8])){
						List<BodyPart> tmpBodyPartList = (List<BodyPart>) map_data.get("childList");
						tmpBodyPartList.clear();
						BodyPart bp = new BodyPart();
						bp.setPartId(BodyPartCode.BODY_Other_2);
						bp.setPartNameCh(YZMApplication.getApplication().getResources().getString(R.string.self_other));
						tmpBodyPartList.add(bp);
					}
				}
				event.addReturnParam(list);
			}
		}
		event.setSuccess(true);
	}

}
