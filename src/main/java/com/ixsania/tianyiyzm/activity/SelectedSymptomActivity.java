/*
 * Shows the symptoms the user has collected, grouped by body part in the shared
 * YZMApplication.selectedSymptomList, and runs two question dialogs over them. A symptom passed in
 * the intent is merged into that list, and its condition questions are requested; without one, a
 * doctor question is requested instead. Requests go out through pushEvent or pushEventNoProgress
 * with an event code, and onEventRunEnd routes each successful reply by that code. A doctor
 * question triggers a weight check before the yes/no dialog appears, and a question set opens the
 * paged condition dialog. onClick moves through both dialogs using shared state:
 * YZMApplication.doctorQuestion, answer, conditionList with its index, and the accumulated
 * options.
 */
package com.ixsania.tianyiyzm.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.ConditionAdapter;
import com.ixsania.tianyiyzm.adapter.SelectedBodyPartListAdapter;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.ConditionQuestion;
import com.ixsania.tianyiyzm.model.Disease;
import com.ixsania.tianyiyzm.model.DoctorQuestion;
import com.ixsania.tianyiyzm.model.MyDialog;
import com.ixsania.tianyiyzm.model.Option;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择症状页面
 */
public class SelectedSymptomActivity extends YZMBaseActivity {
	//症状列表
	private ExpandableListView exSymptomListView;
	//查看可能疾病
	private TextView lookPathogency;
	//返回
	private RelativeLayout backLayout;
	//添加弹框
	private RelativeLayout tanLayout;
	//上个页面传过的症状对象
	private Symptom sm;
	//是否回答过问题
	private boolean whetherAskedQuestion=false;
	//列表适配器
	public SelectedBodyPartListAdapter bodypartAdapter;
	//医生Dialog
	private MyDialog doctorDialog;
	//是、否选项
	private LinearLayout doctorYesText,doctorNoText;
	//是
	private TextView doctorYesIcon;
	//否
	private TextView doctorNoIcon;
	//跳过
	private TextView doctorSkipText;
	//确定
	private TextView doctorConfirmText;
	//关闭
	private RelativeLayout doctorCloseText;
	//自诊断内容文字
	private TextView doctorSymptomText;
	//医生Dialog按钮布局
	private RelativeLayout doctorButtonLayout;
	//医生Dialog是否可用提示布局
	private LinearLayout doctorYesOrNoLayout;
	
	//医生问题请求成功视图
	private LinearLayout doctorOkLayout;
	//医生问题、详情页面loding视图
	private LinearLayout doctorLoadingLayout;
	//条件Dialog
	private MyDialog conditionDialog;
	//条件选择适配器
	private ConditionAdapter conditionAdapter=new ConditionAdapter(false);
	//多选条件适配器
	private ConditionAdapter conditionMutipleAdapter=new ConditionAdapter(true);
	//关闭
	private RelativeLayout conditionCloseText;
	//页码
	private TextView conditionPage;
	//问题内容
	private TextView conditionQuestionText;
	//问题列表
	private ListView conditionListView;
	//确定
	private TextView conditionConfirmText;
	//跳过
	private TextView conditionSkipText;
	//上一个问题
	private TextView conditionLastText;
	//问题集合
	private ArrayList<ConditionQuestion> conditionList;
	//选项数据集合
	private List<Option> optionList;
	//问题类型
	private String conditionQuestionType;
	//单症状ID
	private String conditionSymptomId;
	//条件问题索引
	private int conditionQuestionIndex=0;
	//选项
	private List<String> options=new ArrayList<String>();
	//popupWindow
	private PopupWindow setPopupWindow;
	/**
	 * Short add menu. It is used until the doctor dialog has been shown once (doctorExist false)
	 * and offers only the add and reset entries.
	 */
	private PopupWindow mPopupWindowshort;
	/**
	 * Long menu layout with add, reset and doctor entries; setPopupWindow wraps it.
	 */
	private View popupView;
	/**
	 * Layout wrapped by mPopupWindowshort.
	 */
	private View viewPopupWindowshort;
	//添加布局
	private RelativeLayout addLayout;
	//更新布局
	private RelativeLayout refreshLayout;
	//医生
	private RelativeLayout doctorLayout;
	
	/**
	 * Short-menu entry that opens SelfSymptomActivity.
	 */
	private RelativeLayout setPopShortLayout;
	/**
	 * Short-menu entry that asks the server to forget the doctor session.
	 */
	private RelativeLayout searchPopShortLayout;
	//疾病
	private Disease disease;
	//症状集合是否已存在添加的数据
	private boolean isDataExists=false;
	//身体部位是否已存在添加的数据
	private boolean isBodyPartExists=false;
	//问题数据是否已存在于集合
	private boolean isQuestionDataExists=false;
	//回答
	private String answer="1";
	//医生Dialog是否已显示过
	private boolean doctorExist=false;
	//医生诊断是否已结束
	private boolean doctorEnd=false;
	//身体部位对象
	private BodyPart bp;
	
	/**
	 * getData merges the intent's symptom into the shared list first. initView must come before
	 * checkStatus, because the replies to checkStatus's requests show dialogs built in initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		initView();
		checkStatus();
	}
	
	/**
	 * This screen draws its own header, so the base title bar is turned off.
	 */
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle=false;
	}
	
	/**
	 * 上个页面数据处理
	 */
	public void getData(){
		// Each list entry is a map whose "group" key holds the trimmed body-part name and whose
		// "childList" key holds that part's List<Symptom>. Example: the list holds group "A" with
		// symptom 1. Passing part "A" with symptom 2 appends 2 to "A". Passing part "B" creates a
		// new group. Passing "A" with 1 changes nothing.
		Intent intent=this.getIntent();
		bp=(BodyPart)intent.getSerializableExtra("selectedBodypart");
		sm=(Symptom)intent.getSerializableExtra("selectedSymptom");
		if (bp!=null&&sm!=null) {
			// Records a hit statistic for this symptom with the user's age and gender before any
			// merging.
			pushEventNoProgress(YZMEventCode.HTTP_StatisticsSymptomhits, 
					YZMApplication.AGE,YZMApplication.GENDER,sm.getSymptomId(),"1");
			for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
				// The part name is trimmed here and also when it is stored, so stray spaces cannot
				// split one body part into two groups.
				if (bp.getPartNameCh().trim().equals(map.get("group"))) {
					List<Symptom> smList=(List<Symptom>) map.get("childList");
					for (Symptom symptom : smList) {
						// IDs are trimmed on both sides, so a padded ID from another screen still
						// counts as a duplicate.
						if (sm.getSymptomId().trim().equals(symptom.getSymptomId().trim())) {
							isDataExists=true;
							break;
						}else {
							isDataExists=false;
						}
					}
					isBodyPartExists=true;
					break;
				}else {
					isBodyPartExists=false;
				}
			}
			// No group exists for this part, so a new group is started with this symptom as its
			// only child.
			if (!isDataExists&&!isBodyPartExists) {
				Map<String, Object> map=new HashMap<String, Object>();
				List<Symptom> smList=new ArrayList<Symptom>();
				smList.add(sm);
				map.put("group", bp.getPartNameCh().trim());
				map.put("childList", smList);
				YZMApplication.selectedSymptomList.add(map);
			}
			// The group exists but lacks this symptom, so the symptom is appended to that group's
			// child list.
			if (!isDataExists&&isBodyPartExists) {
				for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
					if (bp.getPartNameCh().trim().equals(map.get("group"))) {
						List<Symptom> smList=(List<Symptom>) map.get("childList");
						smList.add(sm);
						map.remove("childList");
						map.put("childList", smList);
						break;
					}
				}
			}
		}
	}
	/**
	 * 初始化视图数据
	 */
	public void initView() {
		// Builds both dialogs and both popup menus once. All of them are reused for the life of
		// the activity and only shown or dismissed later.
		lookPathogency=(TextView)super.findViewById(R.id.selected_pathogeny_text);
		exSymptomListView=(ExpandableListView)super.findViewById(R.id.selected_exsymptom_listview);
		backLayout=(RelativeLayout)super.findViewById(R.id.selected_back_layout);
		tanLayout=(RelativeLayout)super.findViewById(R.id.selected_add_layout);
		//医生Dialog
		doctorDialog=new MyDialog(this, 0, 0, 
				R.layout.dialog_doctor, R.style.bottom_animation, Gravity.CENTER, 0.0f, 0.8f);
		//是否可用提示布局
		doctorYesOrNoLayout=(LinearLayout) doctorDialog.view.findViewById(R.id.doctor_yesorno_layout);
		//获取问题成功视图
		doctorOkLayout=(LinearLayout) doctorDialog.view.findViewById(R.id.doctor_ok_layout);
		//loding视图
		doctorLoadingLayout=(LinearLayout) doctorDialog.view.findViewById(R.id.doctor_loading_layout);
		//按钮布局
		doctorButtonLayout=(RelativeLayout) doctorDialog.view.findViewById(R.id.doctor_button_layout);
		//关闭
		doctorCloseText=(RelativeLayout)doctorDialog.view.findViewById(R.id.doctor_close);
		//自诊断症状名称
		doctorSymptomText=(TextView)doctorDialog.view.findViewById(R.id.doctor_symtom_text);
		//是
		doctorYesText=(LinearLayout)doctorDialog.view.findViewById(R.id.doctor_yes);
		//否
		doctorNoText=(LinearLayout)doctorDialog.view.findViewById(R.id.doctor_no);
		//图标是、否（单选）
		doctorYesIcon=(TextView) doctorDialog.view.findViewById(R.id.doctor_yes_icon);
		//默认是
		doctorYesIcon.setSelected(true);
		// The yes icon starts selected. showDialog restores that default every time it opens.
		doctorNoIcon=(TextView) doctorDialog.view.findViewById(R.id.doctor_no_icon);
		//跳过
		doctorSkipText=(TextView)doctorDialog.view.findViewById(R.id.doctor_skip);
		//确定
		doctorConfirmText=(TextView)doctorDialog.view.findViewById(R.id.doctor_confirm);
		//条件Dialog
		conditionDialog=new MyDialog(this, 0,0, 
				R.layout.dialog_condition, R.style.bottom_animation, Gravity.CENTER, 0.0f, 0.8f);
		//页码
		conditionPage=(TextView) conditionDialog.view.findViewById(R.id.condition_page);
		//关闭
		conditionCloseText=(RelativeLayout)conditionDialog.view.findViewById(R.id.condition_close);
		//问题内容
		conditionQuestionText=(TextView)conditionDialog.view.findViewById(R.id.condition_questiontext);
		//问题列表
		conditionListView=(ListView)conditionDialog.view.findViewById(R.id.condition_listview);
		// This single-choice adapter is only the starting one. showConditionDialog swaps adapters
		// per question type.
		conditionListView.setAdapter(conditionAdapter);
		//确定按钮
		conditionConfirmText=(TextView) conditionDialog.view.findViewById(R.id.conditon_confirm);
		//上一个问题
		conditionLastText=(TextView) conditionDialog.view.findViewById(R.id.condition_last);
		//跳过
		conditionSkipText=(TextView) conditionDialog.view.findViewById(R.id.condition_skip);
		//添加选择症状适配器
		bodypartAdapter=new SelectedBodyPartListAdapter(this);
		// The adapter's data is attached in onResume, not here.
		exSymptomListView.setAdapter(bodypartAdapter);
		//自定义popupWindow长背景
		popupView=LayoutInflater.from(this).inflate(R.layout.dialog_selected_set_black, null);
		addLayout=(RelativeLayout)popupView.findViewById(R.id.dialog_selected_add_black_layout);
		refreshLayout=(RelativeLayout)popupView.findViewById(R.id.dialog_selected_refresh_black_layout);
		doctorLayout=(RelativeLayout)popupView.findViewById(R.id.dialog_selected_docotor_black_layout);
		// Popup size steps by screen width, each tier 1.5 times the one below. At 1080 or more it
		// is 432x482, from 720 to 1079 it is 288x322, and below that 192x214.
		if (YZMApplication.getScreenWidth()>=1080) {
			setPopupWindow=new PopupWindow(popupView, 432, 482);
		}else if(YZMApplication.getScreenWidth()>=720&&YZMApplication.getScreenWidth()<1080){
			setPopupWindow=new PopupWindow(popupView, 288, 322);
		}else {
			setPopupWindow=new PopupWindow(popupView, 192, 214);
		}
		// A background drawable is required for setOutsideTouchable to dismiss the popup on a
		// touch outside it.
		setPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		setPopupWindow.setOutsideTouchable(true);
		//自定义popupWindow短背景
		viewPopupWindowshort=LayoutInflater.from(this).inflate(R.layout.dialog_selected_set_short, null);
		setPopShortLayout=(RelativeLayout)viewPopupWindowshort.findViewById(R.id.dialog_selected_add_short_layout);
		searchPopShortLayout=(RelativeLayout)viewPopupWindowshort.findViewById(R.id.dialog_selected_refresh_short_layout);
		if (YZMApplication.getScreenWidth()>=1080) {
			// Same three width tiers as the long menu, with shorter heights because this menu has
			// one fewer entry.
			mPopupWindowshort=new PopupWindow(viewPopupWindowshort, 432, 330);
		}else if(YZMApplication.getScreenWidth()>=720&&YZMApplication.getScreenWidth()<1080){
			mPopupWindowshort=new PopupWindow(viewPopupWindowshort, 288, 222);
		}else {
			mPopupWindowshort=new PopupWindow(viewPopupWindowshort, 192, 146);
		}
		mPopupWindowshort.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindowshort.setOutsideTouchable(true);
		//监听点击事件
		doctorYesText.setOnClickListener(this);
		doctorNoText.setOnClickListener(this);
		doctorSkipText.setOnClickListener(this);
		doctorCloseText.setOnClickListener(this);
		doctorConfirmText.setOnClickListener(this);
		lookPathogency.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		tanLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		doctorLayout.setOnClickListener(this);
		setPopShortLayout.setOnClickListener(this);
		searchPopShortLayout.setOnClickListener(this);
		conditionCloseText.setOnClickListener(this);
		conditionConfirmText.setOnClickListener(this);
		conditionLastText.setOnClickListener(this);
		conditionSkipText.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebinding to the shared list on every resume makes symptoms added in SelfSymptomActivity
		// appear on return. The adapter holds the same list object, not a copy.
		bodypartAdapter.list=YZMApplication.selectedSymptomList;
		bodypartAdapter.notifyDataSetChanged();
		setExpandListView();
	}
	
	/**
	 * Group clicks return true, which consumes them, so groups cannot be collapsed. Every group is
	 * then expanded.
	 */
	public void setExpandListView(){
		exSymptomListView.setGroupIndicator(null);
		exSymptomListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		//默认全部展开
		int count;
		// Empty list: nothing to expand. With 3 groups, groups 0, 1 and 2 are expanded.
		if (YZMApplication.selectedSymptomList.size()!=0) {
			count=YZMApplication.selectedSymptomList.size();
		}else {
			return;
		}
		for (int i = 0; i < count; i++) {  
			exSymptomListView.expandGroup(i);
	    }
	}
	
	/**
	 * 有传入症状时查看条件，否则获取医生问题
	 */
	public void checkStatus(){
		// Re-reads the intent. A passed symptom leads to its condition questions first, and the
		// doctor flow follows once those are finished.
		Intent intent=this.getIntent();
		Symptom sm=(Symptom)intent.getSerializableExtra("selectedSymptom");
		if (sm!=null) {
			//查看条件
			getQuestionBySymptomId(sm.getSymptomId());
		}else {
			//获取问题
			doctor();
		}
	}
	
	/**
	 * 获取问题
	 */
	public void doctor() {
		// Setting the flag makes a finished or failed condition run call getAnswer rather than
		// start a new doctor session. The reply is handled under HTTP_GetDoctorQuestion.
		whetherAskedQuestion=true;
		pushEventNoProgress(YZMEventCode.HTTP_GetDoctorQuestion,
				YZMApplication.TOKEN,getSymptomIdList(),YZMApplication.GENDER,YZMApplication.AGE);
	}
	
	/**
	 * 再次获取问题
	 */
	public void doctorAgain() {
		// Sends the same request as getAnswer for the current doctorQuestion, without switching
		// the dialog to its loading view.
		List<String> list=getSymptomIdList();
		pushEventNoProgress(YZMEventCode.HTTP_GetAnswer,YZMApplication.TOKEN,
				list,answer,YZMApplication.doctorQuestion.getSymptomId(),YZMApplication.AGE);
	}
	
	/**
	 * 更新医生问题
	 * @param symptomId
	 */
	public void updateDoctor(String symptomId){
		// A successful HTTP_UpdateDoctor reply calls doctor() to fetch a fresh question.
		pushEventNoProgress(YZMEventCode.HTTP_UpdateDoctor,symptomId);
	}
	
	/**
	 * 更新条件问题并显示
	 * @param list
	 * @param symptomId
	 */
	public void updateCondition(ArrayList<ConditionQuestion> list,String symptomId) {
		// Resets the index so the dialog always opens on the first question of the new list.
		conditionList=list;
		conditionQuestionIndex=0;
		showConditionDialog(symptomId);
	}
	
	/**
	 * 获取回答
	 * @param symptomId
	 */
	public void getAnswer(String symptomId) {
		// The doctor dialog shows its loading view until the HTTP_GetAnswer reply restores it.
		// answer holds "1", "0" or "2", as set by the confirm and skip clicks.
		List<String> list=getSymptomIdList();
		doctorOkLayout.setVisibility(View.GONE);
		doctorLoadingLayout.setVisibility(View.VISIBLE);
		pushEventNoProgress(YZMEventCode.HTTP_GetAnswer,YZMApplication.TOKEN,
				list,answer,symptomId,YZMApplication.AGE);
	}
	
	/**
	 * 根据症状ID获取问题集合
	 * @param symptomId
	 */
	public void getQuestionBySymptomId(String symptomId) {
		// The reply carries the symptom ID at index 1 and the question list at index 2.
		pushEventNoProgress(YZMEventCode.HTTP_GetQuestionBySymptomId,symptomId);
	}
	
	/**
	 * 添加条件
	 * @param symptomId
	 * @param options
	 */
	public void condition(String symptomId,List<String> options) {
		// Joins the option IDs with commas and drops the leading comma. Example: ["3","7"] builds
		// ",3,7" and sends "3,7". With no options nothing is sent. The shared options list is
		// emptied after the string is built, so the next symptom's run starts clean.
		addConditionList(symptomId);
		StringBuffer option=new StringBuffer("");
		for (String s : options) {
			option.append(","+s);
		}
		this.options.clear();
		if (!option.toString().equals("")) {
			pushEventNoProgress(YZMEventCode.HTTP_Condition,symptomId, 
					option.toString().substring(1));
		}
	}
	
	/**
	 * 检查症状权重
	 */
	public void checkWeight(){
		// The reply returns a float weight that decides whether the doctor dialog is shown.
		pushEventNoProgress(YZMEventCode.HTTP_CheckWeight,
				YZMApplication.TOKEN,getSymptomIdList(),YZMApplication.GENDER,YZMApplication.AGE);
	}
	
	/**
	 * 医生问题Dialog
	 */
	private void showDialog(){
		// Acts only while YZMApplication.doctor is true. Once the session has ended, the yes/no
		// and button rows are hidden. A null doctorQuestion or an empty name shows the doctor_end
		// text. The condition dialog is closed first, so only one dialog is visible at a time.
		doctorYesIcon.setSelected(true);
		doctorNoIcon.setSelected(false);
		if (YZMApplication.doctor) {
			if (doctorEnd) {
				doctorButtonLayout.setVisibility(View.GONE);
				doctorYesOrNoLayout.setVisibility(View.GONE);
			}else {
				doctorYesOrNoLayout.setVisibility(View.VISIBLE);
				doctorButtonLayout.setVisibility(View.VISIBLE);
			}
			doctorSymptomText.setText(YZMApplication.doctorQuestion==null?
					this.getApplication().getResources().getString(R.string.doctor_end)
					:"".equals(YZMApplication.doctorQuestion.getSymptomNameCh())?
							this.getApplication().getResources().getString(R.string.doctor_end)
							:YZMApplication.doctorQuestion.getSymptomNameCh());
			if (conditionDialog.isShowing()) {
				conditionDialog.dismiss();
			}
			if (!doctorDialog.isShowing()) {
				doctorDialog.show();
				doctorExist=true;
			}
		}
	}
	
	/**
	 * 条件问题Dialog
	 */
	private void showConditionDialog(String symptomId) {
		// Requires conditionList to be non-null and conditionQuestionIndex to be within it. The
		// page label is 1-based: index 1 of 4 questions shows "2/4".
		conditionSymptomId=symptomId;
		conditionQuestionType=conditionList.get(conditionQuestionIndex).getQuestionType();
		optionList=conditionList.get(conditionQuestionIndex).getOptionList();
		conditionPage.setText((conditionQuestionIndex+1)+"/"+conditionList.size());
		// Type "0" is single choice. Type "1" is multiple choice and appends a hint to the
		// question text. Any other type leaves the previous adapter and text in place.
		if ("0".equals(conditionQuestionType)) {
			conditionQuestionText.setText(conditionList.get(conditionQuestionIndex).getQuestionContent());
			conditionAdapter.replaceAll(optionList);
			conditionListView.setAdapter(conditionAdapter);
		}else if ("1".equals(conditionQuestionType)) {
			conditionQuestionText.setText(
					conditionList.get(conditionQuestionIndex).getQuestionContent()
					+getResources().getString(R.string.self_can_multi));
			conditionMutipleAdapter.replaceAll(optionList);
			conditionListView.setAdapter(conditionMutipleAdapter);
		}
		// Hiding "previous" on the first question keeps condition_last from moving the index below
		// zero.
		if (conditionQuestionIndex==0) {
			conditionLastText.setVisibility(View.GONE);
		}else {
			conditionLastText.setVisibility(View.VISIBLE);
		}
		if (doctorDialog.isShowing()) {
			doctorDialog.dismiss();
		}
		if (!conditionDialog.isShowing()) {
			conditionDialog.show();
		}
	}
	
	/**
	 * 添加条件问题列表
	 */
	private void addConditionList(String symptomId) {
		// Attaches the current conditionList to each selected symptom whose trimmed ID matches, in
		// every group. The break only ends the search within one group.
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			List<Symptom> childList=(List<Symptom>) map.get("childList");
			for (Symptom st : childList) {
				if (symptomId.equals(st.getSymptomId().trim())) {
					st.setConditionList(conditionList);
					break;
				}
			}
		}
		bodypartAdapter.list=YZMApplication.selectedSymptomList;
		bodypartAdapter.notifyDataSetChanged();
		setExpandListView();
	}
	
	/**
	 * 添加症状
	 */
	private void addSymptom() {
		// Requires a non-null doctorQuestion. Duplicates are detected by symptom name, not ID,
		// within the group named by the question's body part. When the loop ends, the flag is true
		// if that group was found, whether or not the symptom was already in it.
		Symptom sm=new Symptom();
		sm.setSymptomId(YZMApplication.doctorQuestion.getSymptomId().trim());
		sm.setSymptomNameCh(YZMApplication.doctorQuestion.getSymptomNameCh().trim());
		isQuestionDataExists=false;
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			if (map.get("group").toString().equals(YZMApplication.doctorQuestion.getBodyPartNameCh().trim())) {
				List<Symptom> childList=(List<Symptom>) map.get("childList");
				for (Symptom st : childList) {
					if (sm.getSymptomNameCh().trim().equals(st.getSymptomNameCh().trim())) {
						isQuestionDataExists=true;
						break;
					}else {
						isQuestionDataExists=false;
					}
				}
				if (!isQuestionDataExists) {
					childList.add(sm);
					isQuestionDataExists=true;
				}
				break;
			}else {
				isQuestionDataExists=false;
			}
		}
		// The flag is still false only when no group matched, so a new group is created for this
		// body part.
		if (!isQuestionDataExists) {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("group", YZMApplication.doctorQuestion.getBodyPartNameCh().trim());
			List<Symptom> childList=new ArrayList<Symptom>();
			childList.add(sm);
			map.put("childList", childList);
			YZMApplication.selectedSymptomList.add(map);
		}
		bodypartAdapter.list=YZMApplication.selectedSymptomList;
		bodypartAdapter.notifyDataSetChanged();
		setExpandListView();
	}
	
	/**
	 * 返回症状ID集合
	 */
	private List<String> getSymptomIdList(){
		// Flattens all groups in list order. IDs are not trimmed, and a symptom listed under two
		// groups appears twice.
		List<String> list=new ArrayList<String>();
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			List<Symptom> smList=(List<Symptom>)map.get("childList");
			for (Symptom sm : smList) {
				list.add(sm.getSymptomId());
			}
		}
		return list;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks the server to forget the session. The HTTP_ForgetDoctor reply clears the list.
		case R.id.dialog_selected_refresh_short_layout:
			mPopupWindowshort.dismiss();
			pushEvent(YZMEventCode.HTTP_ForgetDoctor,YZMApplication.TOKEN);
			break;
		// CanBack is set before opening SelfSymptomActivity.
		case R.id.dialog_selected_add_short_layout:
			mPopupWindowshort.dismiss();
			Intent intentShort=new Intent(this,SelfSymptomActivity.class);
			YZMApplication.CanBack=true;
			this.startActivity(intentShort);
			this.overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
			break;
		// Re-enables the doctor flag and reopens the dialog for the current question.
		case R.id.dialog_selected_docotor_black_layout:
			setPopupWindow.dismiss();
			YZMApplication.doctor=true;
			showDialog();
			break;
		case R.id.dialog_selected_refresh_black_layout:
			setPopupWindow.dismiss();
			pushEvent(YZMEventCode.HTTP_ForgetDoctor,YZMApplication.TOKEN);
			break;
		case R.id.dialog_selected_add_black_layout:
			Intent intent=new Intent(this,SelfSymptomActivity.class);
			YZMApplication.CanBack=true;
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
			setPopupWindow.dismiss();
			break;
		case R.id.selected_back_layout:
			onBackPressed();
			break;
		// Once the doctor dialog has been shown, the long menu with the doctor entry is used. The
		// other popup is dismissed first, so only one is open.
		case R.id.selected_add_layout:
			if (doctorExist) {
				mPopupWindowshort.dismiss();
				setPopupWindow.showAsDropDown(tanLayout, 0, 0);
			}else {
				setPopupWindow.dismiss();
				mPopupWindowshort.showAsDropDown(tanLayout, 0, 0);
			}
			break;
		// Needs at least one symptom. The HTTP_DiseaseList reply opens MaybeDiseaseActivity.
		case R.id.selected_pathogeny_text:
				if (getSymptomIdList().size()==0) {
					mToastManager.show(R.string.selected_addsymptom);
				}else {
					pushEvent(YZMEventCode.HTTP_DiseaseList, 
							YZMApplication.TOKEN,getSymptomIdList(),YZMApplication.GENDER,YZMApplication.AGE);
				}
			break;
		case R.id.doctor_yes:
			doctorYesIcon.setSelected(true);
			doctorNoIcon.setSelected(false);
			break;
		case R.id.doctor_no:
			doctorYesIcon.setSelected(false);
			doctorNoIcon.setSelected(true);
			break;
		// Yes stores answer "1", adds the symptom, and asks for its condition questions. The
		// answer itself is sent when that run ends, or at once if the request fails. No stores "0"
		// and fetches the next question directly.
		case R.id.doctor_confirm:
			if (doctorYesIcon.isSelected()) {
				answer="1";
				addSymptom();
				getQuestionBySymptomId(YZMApplication.doctorQuestion.getSymptomId());
			}else {
				answer="0";
				getAnswer(YZMApplication.doctorQuestion.getSymptomId());
			}
			break;
		// Skip sends answer "2" without adding the symptom.
		case R.id.doctor_skip:
			answer="2";
			getAnswer(YZMApplication.doctorQuestion.getSymptomId());
			break;
		// Closes both dialogs and records a usage statistic. No further question is requested.
		case R.id.doctor_close:
			conditionDialog.dismiss();
			doctorDialog.dismiss();
			pushEventNoProgress(YZMEventCode.HTTP_StatisticsUsecondition, 
					YZMApplication.uuid,getDoctorClosedID(),"1",getDoctorClosedIndex(),
					"1",YZMApplication.GENDER,YZMApplication.AGE);
			break;
		case R.id.conditon_confirm:
			// Selected option ids pile up in options across every question of this run. They are
			// only emptied when condition() runs. A question confirmed again replaces its own ids.
			for (Option op : optionList) {
				options.remove(op.getOptionId());
				if (op.isChecked()) {
					options.add(op.getOptionId());
				}
			}
			// Example with 3 questions: confirming at index 0 or 1 advances. At index 2 the run
			// ends, the index resets, the flow moves on to getAnswer or doctor(), and the
			// collected options are submitted.
			if (conditionQuestionIndex<conditionList.size()-1) {
				conditionQuestionIndex++;
				this.showConditionDialog(conditionSymptomId);
			}else {
				conditionDialog.dismiss();
				conditionQuestionIndex=0;
				if (whetherAskedQuestion) {
					getAnswer(this.conditionSymptomId);
					condition(conditionSymptomId,options);
				}else {
					doctor();
					condition(conditionSymptomId,options);
				}
			}
			break;
		// Moves on the same way as confirm but leaves options untouched, so IDs from an earlier
		// confirm of this question stay.
		case R.id.condition_skip:
			if (conditionQuestionIndex<conditionList.size()-1) {
				conditionQuestionIndex++;
				this.showConditionDialog(conditionSymptomId);
			}else {
				conditionDialog.dismiss();
				conditionQuestionIndex=0;
				if (whetherAskedQuestion) {
					getAnswer(this.conditionSymptomId);
					condition(conditionSymptomId,options);
				}else {
					doctor();
					condition(conditionSymptomId,options);
				}
			}
			break;
		// The button is hidden at index 0, so the index stays non-negative.
		case R.id.condition_last:
			conditionQuestionIndex--;
			this.showConditionDialog(conditionSymptomId);
			break;
		// Records the statistic with the 1-based index reached, then submits the options collected
		// so far. Unlike finishing, no doctor request follows.
		case R.id.condition_close:
			conditionDialog.dismiss();
			doctorDialog.dismiss();
			pushEventNoProgress(YZMEventCode.HTTP_StatisticsUsecondition, 
					YZMApplication.uuid,conditionSymptomId,"2",(conditionQuestionIndex+1)+"",
					"1",YZMApplication.GENDER,YZMApplication.AGE);
			conditionQuestionIndex=0;
			condition(conditionSymptomId,options);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only successful events are handled. Each event code is checked independently.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		Result result;
		if (event.isSuccess()) {
			if (event.getEventCode()==YZMEventCode.HTTP_UpdateDoctor) {
				result=(Result)event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					doctor();
				}else {
					mToastManager.show(result.getMessage());
				}
			}
			if (event.getEventCode()==YZMEventCode.HTTP_DiseaseList) {
				result=(Result)event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					ArrayList<Disease> list=(ArrayList<Disease>) event.getReturnParamAtIndex(1);
					Intent intent=new Intent(this,MaybeDiseaseActivity.class);
					intent.putExtra("diseaseList", list);
					this.startActivity(intent);
					this.overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
				}else {
					mToastManager.show(result.getMessage());
				}
			}
			// The body-part name arrives separately at index 2 and is attached to the question.
			// addSymptom later uses it to pick the group. checkWeight then decides whether to show
			// the question.
			if (event.getEventCode()==YZMEventCode.HTTP_GetDoctorQuestion) {
				result=(Result)event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					DoctorQuestion dq=(DoctorQuestion)event.getReturnParamAtIndex(1);
					YZMApplication.doctorQuestion=dq;
					String bodyPartNameCh=(String) event.getReturnParamAtIndex(2);
					YZMApplication.doctorQuestion.setBodyPartNameCh(bodyPartNameCh);
					doctorEnd=false;
					this.checkWeight();
				}else {
					YZMApplication.doctorQuestion=null;
				}
			}
			// The loading view is reversed first. "1" means a next question: a null one keeps the
			// previous question. "0" and "2" end the session, mark doctorEnd, clear the question
			// and close the dialog. "2" also keeps the returned Disease.
			if (event.getEventCode()==YZMEventCode.HTTP_GetAnswer) {
				doctorOkLayout.setVisibility(View.VISIBLE);
				doctorLoadingLayout.setVisibility(View.GONE);
				result=(Result)event.getReturnParamAtIndex(0);
				if ("1".equals(result.getResult())) {
					DoctorQuestion dq=(DoctorQuestion)event.getReturnParamAtIndex(1);
					if (dq!=null) {
						YZMApplication.doctorQuestion=dq;
					}
					String bodyPartNameCh=(String) event.getReturnParamAtIndex(2);
					YZMApplication.doctorQuestion.setBodyPartNameCh(bodyPartNameCh);
					showDialog();
				}else if ("0".equals(result.getResult())) {
					doctorEnd=true;
					YZMApplication.doctorQuestion.setSymptomNameCh(
							this.getApplication().getResources().getString(R.string.doctor_end));
					YZMApplication.doctorQuestion=null;
					doctorDialog.dismiss();
				}else if ("2".equals(result.getResult())) {
					Disease ds=(Disease)event.getReturnParamAtIndex(1);
					if (ds!=null) {
						disease=ds;
					}
					doctorEnd=true;
					YZMApplication.doctorQuestion.setSymptomNameCh(
							this.getApplication().getResources().getString(R.string.doctor_end));
					YZMApplication.doctorQuestion=null;
					doctorDialog.dismiss();
				}
			}
			// The comparison is strict: a weight of 0.45 shows the dialog, while exactly 0.3 drops
			// the question.
			if (event.getEventCode()==YZMEventCode.HTTP_CheckWeight) {
				result=(Result)event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					float weight=(Float)event.getReturnParamAtIndex(1);
					if (weight>0.3f) {
						showDialog();
					}else {
						YZMApplication.doctorQuestion=null;
					}
				}
			}
			// Resets the session. The shared list is emptied and doctorExist goes back to false,
			// so the add button shows the short menu again.
			if (event.getEventCode()==YZMEventCode.HTTP_ForgetDoctor) {
				result=(Result)event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					YZMApplication.selectedSymptomList.clear();
					doctorExist=false;
					YZMApplication.doctorQuestion=null;
					YZMApplication.doctor=true;
					doctorOkLayout.setVisibility(View.VISIBLE);
					doctorLoadingLayout.setVisibility(View.GONE);
					bodypartAdapter.list.clear();
					bodypartAdapter.notifyDataSetChanged();
				}else {
					mToastManager.show(result.getMessage());
				}
			}
			// On success the dialog opens for the symptom ID returned at index 1. On failure the
			// doctor flow continues as if the run had ended: getAnswer if a session has started,
			// otherwise doctor().
			if (event.getEventCode()==YZMEventCode.HTTP_GetQuestionBySymptomId) {
				result=(Result)event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					conditionList=(ArrayList<ConditionQuestion>) event.getReturnParamAtIndex(2);
					showConditionDialog((String)event.getReturnParamAtIndex(1));
				}else {
					if (whetherAskedQuestion) {
						getAnswer(YZMApplication.doctorQuestion.getSymptomId());
					}else {
						doctor();
					}
				}
			}
		}
	}
}
