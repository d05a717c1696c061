/*
 * Runs a symptom self-check screen. It loads body-part groups from the server and shows them
 * either as an expandable list or as a front or back body-model fragment. A tap on a model region
 * or a list row opens OptionalSymptomActivity or BodyPartAndOptionActivity. Requests go out
 * through pushEvent or pushEventNoProgress, and onEventRunEnd receives every successful result and
 * dispatches on its event code. A doctor-question flow passes between the doctor dialog and a
 * paged condition dialog, and its progress lives in doctorStatus, answer, conditionList,
 * conditionQuestionIndex and options, with shared state such as doctorQuestion and
 * selectedSymptomList in YZMApplication. The settings and medical-case panels slide by animating
 * layout margins, using widths measured once before the first draw.
 */
package com.ixsania.tianyiyzm.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.BodyAreaCode;
import com.ixsania.tianyiyzm.BodyPartCode;
import com.ixsania.tianyiyzm.BodyPartEnum;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.BodyPartListAdapter;
import com.ixsania.tianyiyzm.adapter.ConditionAdapter;
import com.ixsania.tianyiyzm.adapter.MedicalcaseAdapter;
import com.ixsania.tianyiyzm.model.AnimatorView;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.ConditionQuestion;
import com.ixsania.tianyiyzm.model.DiseaseDetail;
import com.ixsania.tianyiyzm.model.DoctorQuestion;
import com.ixsania.tianyiyzm.model.Medicalcase;
import com.ixsania.tianyiyzm.model.ModelFragmentForActivityInterface;
import com.ixsania.tianyiyzm.model.MyDialog;
import com.ixsania.tianyiyzm.model.Option;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.SavedSymptom;
import com.ixsania.tianyiyzm.model.SearchResult;
import com.ixsania.tianyiyzm.model.Symptom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the click, touch, group-child click and list-item listener for all of its
 * views and dialogs, so every handler switches on the view id. As
 * ModelFragmentForActivityInterface it implements click and preDraw, which route model taps into
 * clickEvent and show the hint popup.
 */
@SuppressLint("NewApi") public class SelfSymptomActivity extends YZMBaseActivity implements
		ExpandableListView.OnChildClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		ModelFragmentForActivityInterface {

	
	/**
	 * modelText and listText act as a two-way toggle between model mode and list mode, and
	 * changeModel sets xuanzhuanText to one of two strings depending on the side shown.
	 */
	private TextView modelText,listText,xuanzhuanText;
	private View viewPopupWindow;
	/**
	 * mPopupWindow has three entries including the doctor consultation and is shown only while
	 * YZMApplication.doctorQuestion is set; mPopupWindowshort has two entries and is shown
	 * otherwise. Their pixel sizes are picked by screen width in initView.
	 */
	private PopupWindow mPopupWindow,mPopupWindowshort;
	private View viewPopupWindowshort;
	private ExpandableListView exListView;
	private EditText searchEdt;
	private TextView searchText, loginText;
	private RelativeLayout setLayout, loginSetLayout,setPopLayout,searchPopLayout,doctorPopLayout,returnToSelfCareLayout;
	private RelativeLayout setPopShortLayout,searchPopShortLayout,historyListViewLayout,historyBackLayout;
	private RelativeLayout historyLayout;
	private RelativeLayout personlLayout, listLayout;
	private RelativeLayout caseLayout, canceLayout;
	private TextView accountText, caseRightText, personlText, cancelRightText;
	/**
	 * Each dialog is built once in initView and reused; its child widgets are found through its
	 * view field.
	 */
	private MyDialog dialog,doctorDialog,personalDialog,restartDialog,helpDialog,birthDialog,conditionDialog;
	private TextView submitText, cancelText, maleText, femaleText,conditionSkipText,conditionLastText,alertText;
	private TextView restartCancelText,restartSubmitText;
	private EditText ageEdit,ageRightEdt;
	private TextView submitRightText, dismissRightText, maleRightText, femaleRightText;
	private TextView birthCancelText,birthSubmitText;
	private ListView historyListView;
	private DatePicker birthDatepicker;
	public RelativeLayout bottomLayout, layout_left, layout_right,selfLeftLayout;
	private RelativeLayout modelContainerLayout,titleLayout;
	private LinearLayout turnLayout,wholeBodyLayout, skinLayout,helfLayout;
	/**
	 * fragment keeps a strong reference to the model fragment created most recently, and
	 * fragmentRef is the reference that changeModel tests and attaches.
	 */
	private Fragment fragment;
	private FragmentManager manager = getSupportFragmentManager();
	/**
	 * A new transaction is begun on every changeModel call and committed at its end, so this field
	 * never holds a transaction across calls.
	 */
	private FragmentTransaction transaction ;
	private ObjectAnimator animator,historyAnimator;
	private AnimatorView animatorView,historyAnimatorView;
	/**
	 * GENDER is this screen's working copy of the sex, "1" or "2" as set by the dialogs. It is
	 * compared with YZMApplication.GENDER to decide when to reload body parts. A value chosen but
	 * not submitted is overwritten in the next onResume, which copies YZMApplication.GENDER back.
	 */
	private String GENDER, account;

	/**
	 * Intent extra keys. SELECTEDBODYPART carries a BodyPart and SEARCHLIST a search-result list
	 * when this screen starts OptionalSymptomActivity.
	 */
	public static final String SELECTEDSYMPTOM = "selectedSymptom";
	public static final String BODYPARTSYMPTOMLIST = "bodypartsymptomlist";
	public static final String SEARCHLIST = "searchList";
	public static final String SELECTEDBODYPART = "selectedBodypart";
	public static final String SELECTEDBODYAREA = "selectedBodyarea";
	private RelativeLayout conditionCloseText;
	private TextView conditionConfirmText;
	private ListView conditionListView;
	private TextView conditionQuestionText,conditionPage;
	private TextView doctorSymptomText;
	private TextView doctorNoIcon;
	private TextView doctorYesIcon;
	private RelativeLayout doctorCloseText;
	private TextView doctorConfirmText,doctorSkipText;
	private LinearLayout doctorYesText, doctorNoText;
	private RelativeLayout doctorLayout;
	private LinearLayout doctorYesOrNoLayout,doctorLoadingLayout,doctorOkLayout;

	/**
	 * The parity picks the model side: even shows the front fragment and odd the back one. Each
	 * turn tap adds one.
	 */
	private int directionSign = 0;
	/**
	 * Width of layout_left, read in the first pre-draw pass, and the distance layout_right slides
	 * to reveal it. It stays 0 until that pass has run.
	 */
	public int MAX_WIDTH = 0;
	private boolean hasMeasured = false;
	private int window_width;
	/**
	 * Popup as wide as the screen and margin_normal tall, shown under the title bar with whatever
	 * text preDraw sets.
	 */
	private PopupWindow scaleAlert;

	private View scaleAlertView;

	/**
	 * Rebuilt before every slide animation; each animation gets fresh holders holding its own
	 * start and end margins.
	 */
	private PropertyValuesHolder leftMarginHolder,rightMarginHolder;
	
	/**
	 * Starts empty, so the first changeModel always creates a model fragment.
	 */
	private WeakReference<Fragment> fragmentRef = new WeakReference<Fragment>(null); 
	
	private RelativeLayout layout;

	/**
	 * Sent with every HTTP_GetAnswer request. It is "1" after a confirmed yes, "0" after a
	 * confirmed no and "2" after a skip.
	 */
	private String answer = "1";

	/**
	 * Becomes "1" once the user confirms yes in the doctor dialog. doctor_close then adds the
	 * symptom and opens the selected-symptom screen. It is "0" again when the next question,
	 * not yet answered, is shown.
	 */
	private String doctorStatus = "0";

	/**
	 * Symptom whose condition questions are on screen. showConditionDialog sets it, and the close,
	 * skip and confirm handlers reuse it when reporting.
	 */
	private String conditionSymptomId;

	/**
	 * Questions returned by HTTP_GetQuestionBySymptomId. conditionQuestionIndex indexes into it,
	 * and condition() attaches the same list to the matching selected symptom.
	 */
	private ArrayList<ConditionQuestion> conditionList;

	private List<Option> optionList;

	/**
	 * "0" shows the question with conditionAdapter; "1" shows it with conditionMutipleAdapter and
	 * appends the self_can_multi text.
	 */
	private String conditionQuestionType;
	
	/**
	 * Both adapters are created up front, and showConditionDialog attaches whichever fits the
	 * current question type.
	 */
	private ConditionAdapter conditionAdapter = new ConditionAdapter(false);
	private ConditionAdapter conditionMutipleAdapter = new ConditionAdapter(true);
	
	private MedicalcaseAdapter adapter = new MedicalcaseAdapter();
	/**
	 * Medical cases behind the history list; a row position indexes straight into it, also when
	 * the disease-detail result comes back.
	 */
	private ArrayList<Medicalcase> mdList = new ArrayList<Medicalcase>();
	
	/**
	 * Body-part groups, each a map whose "childList" holds a List of BodyPart. After a load the
	 * adapter shares this same list object, and onChildClick indexes it by group and child
	 * position.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	private ArrayList<Map<String,Object>> bodypartSymptomList = new ArrayList<Map<String,Object>>();

	private BodyPartListAdapter bodyListAdapter = new BodyPartListAdapter();

	
	private ArrayList<SavedSymptom> savedSymptomList = new ArrayList<SavedSymptom>();

	/**
	 * Zero-based index into conditionList. The page label shows it plus one, and every path that
	 * ends the condition dialog resets it to 0.
	 */
	private int conditionQuestionIndex = 0;
	
	/**
	 * Option ids gathered across the condition questions, sent and cleared by condition().
	 */
	private List<String> options = new ArrayList<String>();

	/**
	 * Working flag for addSymptom. It ends true when a group with the question's body-part name
	 * was found, whether or not the symptom was added to it.
	 */
	private boolean isQuestionDataExists = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initListener because the listeners are attached to the views it
		// looks up.
		getData();
		initView();
		initListener();
	}
	
	/**
	 * Asks for the body-part groups for the current token and sex; the HTTP_BodyPartsList branch
	 * of onEventRunEnd replaces list with the reply.
	 */
	public void getData() {
		pushEvent(YZMEventCode.HTTP_BodyPartsList, YZMApplication.TOKEN,
				YZMApplication.GENDER);
	}
	
	/**
	 * Shows the model fragment matching GENDER and the parity of directionSign. Exactly one of the
	 * four blocks below runs. Each block keeps the current fragment if it is already of the wanted
	 * class. Otherwise it removes the old fragment inside this transaction and creates the new
	 * one, or it simply creates one when none is held.
	 */
	@SuppressLint("NewApi") 
	private void changeModel() {
		
		transaction  = manager.beginTransaction();
		
		if("2".equals(GENDER)&&directionSign%2!=0){		//--------背面
			xuanzhuanText.setText(getResources().getString(R.string.self_search_xuanzhuan_font));
				
					if(fragmentRef.get() == null){
						fragment = new WomanbackFragment();
						fragmentRef = new WeakReference<Fragment>(fragment);
						// The field keeps the new fragment strongly reachable until the transaction
						// holds it; fragmentRef alone would let it be collected before that.
					}
					else if(!(fragmentRef.get() instanceof WomanbackFragment)){
						// The removal is queued in the same transaction that later adds the
						// replacement, so the old model leaves and the new one arrives in a single
						// commit.
						transaction.remove(fragmentRef.get());
						System.gc();
						fragment = new WomanbackFragment();
						fragmentRef = new WeakReference<Fragment>(fragment);
					}
		}
		
		if("2".equals(GENDER)&&directionSign%2 ==0){ 		//--------正面
			xuanzhuanText.setText(getResources().getString(R.string.self_search_xuanzhuan));
			
					if(fragmentRef.get() == null){
						 fragment = new WomanfrontFragment();
						 fragmentRef = new WeakReference<Fragment>(fragment);
					}
					else if(!(fragmentRef.get() instanceof WomanfrontFragment)){
						transaction.remove(fragmentRef.get());
						System.gc();
						fragment = new WomanfrontFragment();
						fragmentRef = new WeakReference<Fragment>(fragment);
					}
				
		}

		if(!"2".equals(GENDER)&&directionSign%2 !=0){  	//--------背面 
			xuanzhuanText.setText(getResources().getString(R.string.self_search_xuanzhuan_font));
				
					if(fragmentRef.get() == null){
						 fragment = new ManbackFragment();
						 fragmentRef = new WeakReference<Fragment>(fragment);
					}
					else if(!(fragmentRef.get() instanceof ManbackFragment)){
						transaction.remove(fragmentRef.get());
						System.gc();
						fragment = new ManbackFragment();
						fragmentRef = new WeakReference<Fragment>(fragment);
					}
		}
		if(!"2".equals(GENDER)&&directionSign%2 ==0){  	//--------正面 
			xuanzhuanText.setText(getResources().getString(R.string.self_search_xuanzhuan));
				
					if(fragmentRef.get() == null){
						 fragment = new ManfrontFragment();
						 fragmentRef = new WeakReference<Fragment>(fragment);
					}
					else if(!(fragmentRef.get() instanceof ManfrontFragment)){
						transaction.remove(fragmentRef.get());
						System.gc();
						fragment = new ManfrontFragment();
						fragmentRef = new WeakReference<Fragment>(fragment);
					}
		}
		// A fragment that is already added, visible or in the layout is not replaced again, so
		// calling this from onResume with an unchanged side commits only whatever was queued
		// above, which may be nothing.
		if(fragmentRef.get().isInLayout()||fragmentRef.get().isVisible()||fragmentRef.get().isAdded()){
			
		}else{
			System.out.println("**********************对象："+String.valueOf(fragmentRef.get()));			
			transaction.replace(R.id.self_model_container, fragmentRef.get());
		}
		transaction.commit();
		System.gc();
	}
	
	/**
	 * Looks up every view of the screen and of its popups and dialogs, and creates those popups
	 * and dialogs. It then registers the one-time width measurement that the slide animations
	 * depend on.
	 */
	@SuppressLint("NewApi") 
	public void initView() {
		titleLayout = (RelativeLayout)super.findViewById(R.id.self_search_title_layout);
		modelContainerLayout = (RelativeLayout)super.findViewById(R.id.self_model_container);
		historyListViewLayout = (RelativeLayout)super.findViewById(R.id.medicalcase_listview_layout); 
		historyListView = (ListView)super.findViewById(R.id.history_medicalcase_listview);

		adapter.addAll(mdList);
		historyListView.setAdapter(adapter);
		returnToSelfCareLayout = (RelativeLayout)super.findViewById(R.id.loginset_bottom_layout);
		historyBackLayout = (RelativeLayout)super.findViewById(R.id.history_medicalcase_back_layout);
		historyLayout = (RelativeLayout)super.findViewById(R.id.layout_history);
		viewPopupWindow = LayoutInflater.from(this).inflate(R.layout.dialog_symptom_set_black, null);
		setPopLayout = (RelativeLayout)viewPopupWindow.findViewById(R.id.dialog_symptom_set_black_layout);
		searchPopLayout = (RelativeLayout)viewPopupWindow.findViewById(R.id.dialog_symptom_search_black_layout);
		doctorPopLayout = (RelativeLayout)viewPopupWindow.findViewById(R.id.dialog_symptom_docotor_black_layout);
		// The popup size is chosen by screen width: 1080 or more gives 432 by 482, 720 to 1079
		// gives 288 by 322, and anything narrower gives 192 by 214. A screen 800 wide falls in the
		// middle band.
		if (YZMApplication.getScreenWidth() >= 1080) {
			mPopupWindow = new PopupWindow(viewPopupWindow,432,482);
		} else if (YZMApplication.getScreenWidth() >= 720&&YZMApplication.getScreenWidth() < 1080) {
			mPopupWindow = new PopupWindow(viewPopupWindow,288,322);
		} else {
			mPopupWindow = new PopupWindow(viewPopupWindow,192,214);
		}
		// PopupWindow needs a background drawable for a touch outside it to dismiss it, which
		// setOutsideTouchable relies on.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		
		viewPopupWindowshort = LayoutInflater.from(this).inflate(R.layout.dialog_symptom_set_short, null);
		setPopShortLayout = (RelativeLayout)viewPopupWindowshort.findViewById(R.id.dialog_symptom_set_short_layout);
		searchPopShortLayout = (RelativeLayout)viewPopupWindowshort.findViewById(R.id.dialog_symptom_search_short_layout);
		// Same width bands as the full popup, with lower heights because this popup has one entry
		// fewer.
		if (YZMApplication.getScreenWidth() >= 1080) {
			mPopupWindowshort = new PopupWindow(viewPopupWindowshort,432,330);
		} else if (YZMApplication.getScreenWidth() >= 720&&YZMApplication.getScreenWidth() < 1080) {
			mPopupWindowshort = new PopupWindow(viewPopupWindowshort,288,222);
		} else {
			mPopupWindowshort = new PopupWindow(viewPopupWindowshort,192,146);
		}
		mPopupWindowshort.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindowshort.setOutsideTouchable(true);
		
		doctorDialog = new MyDialog(this, 0, 0, R.layout.dialog_doctor,
				R.style.bottom_animation, Gravity.CENTER, 0, 0.8f);
		dialog = new MyDialog(this, 0, 0, R.layout.dialog_set_left,
				R.style.bottom_animation, Gravity.BOTTOM, 1f, 0);
		
		personalDialog = new MyDialog(this, 0, 0, R.layout.dialog_set_right,
				R.style.bottom_animation, Gravity.BOTTOM, 1f, 0);
		restartDialog = new MyDialog(this, 0, 0, R.layout.dialog_restart,
				R.style.bottom_animation, Gravity.CENTER, 0, 0);
		birthDialog = new MyDialog(this, 0, 0, R.layout.dialog_datepicker,
				R.style.bottom_animation, Gravity.CENTER, 0, 0);
		helpDialog = new MyDialog(this, 0, 0, R.layout.dialog_help,
				R.style.bottom_animation, Gravity.CENTER, 0, 0);



		doctorLayout = (RelativeLayout)doctorDialog.view.findViewById(R.id.doctor_button_layout);
		doctorYesOrNoLayout = (LinearLayout)doctorDialog.view.findViewById(R.id.doctor_yesorno_layout);
		doctorOkLayout = (LinearLayout)doctorDialog.view.findViewById(R.id.doctor_ok_layout);
		doctorLoadingLayout = (LinearLayout)doctorDialog.view.findViewById(R.id.doctor_loading_layout);
		doctorCloseText = (RelativeLayout)doctorDialog.view.findViewById(R.id.doctor_close);
		doctorSymptomText = (TextView)doctorDialog.view.findViewById(R.id.doctor_symtom_text);
		doctorYesText = (LinearLayout)doctorDialog.view.findViewById(R.id.doctor_yes);
		doctorNoText = (LinearLayout)doctorDialog.view.findViewById(R.id.doctor_no);
		doctorYesIcon = (TextView)doctorDialog.view.findViewById(R.id.doctor_yes_icon);
		// Yes is preselected, so a confirm without touching either choice takes the yes branch in
		// the doctor_confirm handler.
		doctorYesIcon.setSelected(true);
		doctorNoIcon = (TextView)doctorDialog.view.findViewById(R.id.doctor_no_icon);
		doctorSkipText = (TextView)doctorDialog.view.findViewById(R.id.doctor_skip);
		doctorConfirmText = (TextView)doctorDialog.view.findViewById(R.id.doctor_confirm);
		
		conditionDialog = new MyDialog(this, 0, 0, R.layout.dialog_condition,
				R.style.bottom_animation, Gravity.CENTER, 0, 0.8f);
		conditionPage = (TextView)conditionDialog.view.findViewById(R.id.condition_page);
		conditionCloseText = (RelativeLayout)conditionDialog.view.findViewById(R.id.condition_close);
		conditionQuestionText = (TextView)conditionDialog.view.findViewById(R.id.condition_questiontext);
		conditionListView = (ListView)conditionDialog.view.findViewById(R.id.condition_listview);
		// This adapter is only the starting one; showConditionDialog attaches one of the two
		// adapters for each question.
		conditionListView.setAdapter(conditionAdapter);
		conditionConfirmText = (TextView)conditionDialog.view.findViewById(R.id.conditon_confirm);
		conditionLastText = (TextView)conditionDialog.view.findViewById(R.id.condition_last);
		conditionSkipText = (TextView)conditionDialog.view.findViewById(R.id.condition_skip);
		
		birthCancelText = (TextView)birthDialog.view.findViewById(R.id.datepicker_cacel);
		birthSubmitText = (TextView)birthDialog.view.findViewById(R.id.datepicker_submit);
		birthDatepicker = (DatePicker)birthDialog.view.findViewById(R.id.datepicker_picker);
		// 去掉ＤａｔｅＰｉｃｋｅｒ的CalednarView
		birthDatepicker.setCalendarViewShown( false );
		restartCancelText = (TextView)restartDialog.view.findViewById(R.id.restart_cacel);
		restartSubmitText = (TextView)restartDialog.view.findViewById(R.id.restart_submit);

		
		accountText = (TextView)super.findViewById(R.id.loginset_name_text);
		personlText = (TextView)super.findViewById(R.id.loginset_personal);
		caseRightText = (TextView)super.findViewById(R.id.loginset_case);
		cancelRightText = (TextView)super.findViewById(R.id.loginset_cancel);
		personlLayout = (RelativeLayout)super.findViewById(R.id.loginset_personal_layout);
		caseLayout = (RelativeLayout)super.findViewById(R.id.loginset_case_layout);
		canceLayout = (RelativeLayout)super.findViewById(R.id.loginset_cancel_layout);
		ageRightEdt = (EditText)personalDialog.view.findViewById(R.id.set_age_right_edt);
		maleRightText = (TextView)personalDialog.view.findViewById(R.id.set_male_right_text);
		// Male is the default selection until setSelectedStatus aligns both dialogs with GENDER in
		// onResume.
		maleRightText.setSelected(true);
		femaleRightText = (TextView)personalDialog.view.findViewById(R.id.set_female_right_text);
		submitRightText = (TextView)personalDialog.view.findViewById(R.id.case_submit_right_text);
		dismissRightText = (TextView)personalDialog.view.findViewById(R.id.case_cancel_right_text);

		searchEdt = (EditText) super.findViewById(R.id.self_search_edt);
		searchText = (TextView) super.findViewById(R.id.self_search_text);
		loginText = (TextView) super.findViewById(R.id.self_search_login_text);
		setLayout = (RelativeLayout) super.findViewById(R.id.self_search_set_layout);
		loginSetLayout = (RelativeLayout) super.findViewById(R.id.self_logined_set_layout);
		listText = (TextView) super.findViewById(R.id.self_search_list_text);
		modelText = (TextView) super.findViewById(R.id.self_search_model_text);
		modelText.setSelected(true);
		modelText.setTextColor(ColorStateList.valueOf(Color.WHITE));
		turnLayout = (LinearLayout) super.findViewById(R.id.self_turn_layout);
		xuanzhuanText = (TextView) super.findViewById(R.id.self_xuanzhuan_back);
		wholeBodyLayout = (LinearLayout) super	.findViewById(R.id.self_wholebody_layout);
		skinLayout = (LinearLayout) super.findViewById(R.id.self_skin_layout);
		helfLayout = (LinearLayout) super.findViewById(R.id.self_help_layout);
		scaleAlertView = LayoutInflater.from(this).inflate(R.layout.popupview_scale_alert, null);
		alertText = (TextView) scaleAlertView.findViewById(R.id.scale_alert_pop);
		// Screen width by the margin_normal dimension, so the hint spans the full width just below
		// the title bar.
		scaleAlert = new PopupWindow(scaleAlertView, YZMApplication.getScreenWidth(),(int)getResources().getDimension(R.dimen.margin_normal));
		layout_right = (RelativeLayout) super.findViewById(R.id.layout_right);
		layout_left = (RelativeLayout) super.findViewById(R.id.layout_left);
		selfLeftLayout = (RelativeLayout)super.findViewById(R.id.self_left_layout);
		bottomLayout = (RelativeLayout)super.findViewById(R.id.self_search_bottom_layout);
		submitText = (TextView) dialog.view.findViewById(R.id.case_submit_text);
		cancelText = (TextView) dialog.view.findViewById(R.id.case_cancel_text);
		ageEdit = (EditText)dialog.view.findViewById(R.id.set_age_edt);
		maleText = (TextView) dialog.view.findViewById(R.id.set_male_text);
		femaleText = (TextView) dialog.view.findViewById(R.id.set_female_text);
		maleText.setSelected(true);
		exListView = (ExpandableListView) super
				.findViewById(R.id.self_search_exListview);
		layout = (RelativeLayout)super.findViewById(R.id.self_search_bodymodel_layout);
		listLayout =(RelativeLayout)super.findViewById(R.id.self_search_list_layout);

		
		// The widths are unknown until layout, so the measurement runs in a pre-draw listener
		// rather than here.
		getMAX_WIDTH();
		
	}
	
	public void setExpandListView(){
		// With no indicator, every group expanded and group clicks consumed by returning true,
		// groups stay permanently open. This runs both from onResume and after a body-part load,
		// so freshly loaded groups are expanded too.
		exListView.setGroupIndicator(null);
		if(list.size()!= 0){
			for(int i=0;i<list.size();i++){
				exListView.expandGroup(i);
			}
		}
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				return true;
			}
		});  
	}
	private void getMAX_WIDTH() {
		// The listener stays registered and returns true each time so drawing is never cancelled,
		// and hasMeasured limits its body to the first pass. It widens layout_right to the full
		// window width so the margin animations can shift it as a whole, and it records
		// layout_left's width as MAX_WIDTH.
		ViewTreeObserver viewTreeObserver = layout_right.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							window_width = getWindowManager().getDefaultDisplay().getWidth();
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout_right.getLayoutParams();
							params.width = window_width;
							layout_right.setLayoutParams(params);
							MAX_WIDTH = layout_left.getWidth();
							hasMeasured = true;
						}
						return true;
					}
				});
	}

	public void changeStatus() {
		changeModel();
	}

	public void forgetDoctor() {
		// Tells the server to drop the doctor session for this token; the HTTP_ForgetDoctor
		// handler only shows a message when the reply reports failure.
		pushEventNoProgress(YZMEventCode.HTTP_ForgetDoctor,
				YZMApplication.TOKEN);
	}

	public void initDoctor() {
		// Drops the pending doctor question unless YZMApplication.doctor is set, and puts the
		// doctor dialog back into its idle state with the buttons showing and the loader hidden.
		if(!YZMApplication.doctor){
			YZMApplication.doctorQuestion = null;
		}
		doctorOkLayout.setVisibility(View.VISIBLE);
		doctorLoadingLayout.setVisibility(View.GONE);
	}

	public void changeDoctor() {
	}

	public void initListener() {
		// Every listener is this activity, so onClick, onTouch, onChildClick and onItemClick tell
		// the sources apart by view id. The age field on the right receives a touch listener
		// instead of a click listener, so pressing it opens the birthday picker.
		historyListView.setOnItemClickListener(this);
		returnToSelfCareLayout.setOnClickListener(this);
		historyBackLayout.setOnClickListener(this);
		setPopLayout.setOnClickListener(this);
		searchPopLayout.setOnClickListener(this);
		doctorPopLayout.setOnClickListener(this);
		setPopShortLayout.setOnClickListener(this);
		searchPopShortLayout.setOnClickListener(this);
		exListView.setAdapter(bodyListAdapter);
		loginText.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		loginSetLayout.setOnClickListener(this);
		searchText.setOnClickListener(this);
		exListView.setOnChildClickListener(this);
		listText.setOnClickListener(this);
		modelText.setOnClickListener(this);
		turnLayout.setOnClickListener(this);
		wholeBodyLayout.setOnClickListener(this);
		skinLayout.setOnClickListener(this);
		helfLayout.setOnClickListener(this);
		doctorYesText.setOnClickListener(this);
		doctorNoText.setOnClickListener(this);
		doctorSkipText.setOnClickListener(this);
		doctorCloseText.setOnClickListener(this);
		doctorConfirmText.setOnClickListener(this);
		conditionCloseText.setOnClickListener(this);
		conditionConfirmText.setOnClickListener(this);
		conditionLastText.setOnClickListener(this);
		conditionSkipText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		maleText.setOnClickListener(this);
		femaleText.setOnClickListener(this);
		accountText.setOnClickListener(this);
		personlText.setOnClickListener(this);
		cancelRightText.setOnClickListener(this);
		caseRightText.setOnClickListener(this);
		personlLayout.setOnClickListener(this);
		caseLayout.setOnClickListener(this);
		canceLayout.setOnClickListener(this);
		maleRightText.setOnClickListener(this);
		femaleRightText.setOnClickListener(this);
		submitRightText.setOnClickListener(this);
		dismissRightText.setOnClickListener(this);
		ageRightEdt.setOnTouchListener(this);
		restartCancelText.setOnClickListener(this);
		restartSubmitText.setOnClickListener(this);
		birthCancelText.setOnClickListener(this);
		birthSubmitText.setOnClickListener(this);

	}

	/**
	 * Asks the base activity for a screen without its standard title bar.
	 */
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mHasTitle = false;
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, SelfSymptomActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * The back key opens the home screen rather than finishing, so this screen stays alive
	 * underneath, and the key is reported as handled. All other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean skipPreviousProcessing = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			skipPreviousProcessing = super.onKeyDown(keyCode, event);
		}
		return skipPreviousProcessing;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Each return here starts a doctor question as not yet answered, so doctor_close does not
        // add a symptom left over from an earlier answer.
        doctorStatus = "0";
		// A sex changed elsewhere, at login for one, or an empty list brings the body parts again.
		if(!YZMApplication.GENDER.equals(GENDER)||list.size()==0){
			getData();
		}
		// GENDER is updated only after the comparison above, so that comparison sees the value
		// from before this resume.
		GENDER = YZMApplication.GENDER;
		initDoctor();
        initMedicase();
		changeDoctor();

		// A non-empty user name is shown; otherwise the account string is shown.
		if(!"".equals(YZMApplication.USERNAME)&&YZMApplication.USERNAME!=null){
			account = YZMApplication.USERNAME;
		}else{
			account = YZMApplication.ACCOUNT;
		}
		accountText.setText(account);

		// LOGIN_STATUS "1" shows the logged-in settings button and hides the login link; any other
		// value does the reverse.
		if ("1".equals(YZMApplication.LOGIN_STATUS)) {
			loginSetLayout.setVisibility(View.VISIBLE);
			loginText.setVisibility(View.GONE);
		}else{
			loginSetLayout.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
		}
		
		// The sex toggles, the model fragment and the list expansion are refreshed on every
		// resume. The restart handler calls this method directly to get the same refresh.
		setSelectedStatus();
		changeStatus();
		setExpandListView();
   
	}

	public void initMedicase(){
		// The case list is fetched again only when the flag is set, and the HTTP_Medicalcase
		// handler clears the flag whatever the result.
		if(YZMApplication.deleteMedicase){//判断病历页是否进行删除操作
			pushEventNoProgress(YZMEventCode.HTTP_Medicalcase,YZMApplication.TOKEN);
		}
	}
	
	public void setSelectedStatus(){
		// Both settings dialogs show the same sex; a GENDER other than "1" or "2" leaves the
		// toggles as they are.
		if("1".equals(GENDER)){
			 maleRightText.setSelected(true);
			 femaleRightText.setSelected(false);
			 maleText.setSelected(true);
			 femaleText.setSelected(false);
		}else if("2".equals(GENDER)){
			 maleRightText.setSelected(false);
			 femaleRightText.setSelected(true);
			 maleText.setSelected(false);
			 femaleText.setSelected(true);
		}
	}
	
	public void editBodyPartList(){
		// Edits the server's groups in place, on the same child lists the adapter will show. In
		// each group only the first special entry found is handled: a whole-body entry moves to
		// the front, while an abdomen, other or general entry is removed. Children before that
		// entry get their sex marks trimmed from their names, and children after it are left as
		// they are.
		List<BodyPart> tempBodyPartList = new ArrayList<BodyPart>();
		int abdmenTag = 0;
		int tongyong = 0;
		for (Map<String, Object> map : list) {
			int tempchildLocation = 0;
			BodyPart tempBodyPart = null;
			List<BodyPart> bodypartList = (List<BodyPart>) map.get("childList");
			// tempchildLocation is the one-based position of the child being examined, so after a
			// break it points at the special entry and minus one gives that entry's list index.
			for (BodyPart bodyPart : bodypartList) {
				tempchildLocation++;
				// 腹部不展示
				if(getResources().getString(R.string.spcific_abdmen).trim().equals(bodyPart.getPartNameCh().trim())||
						getResources().getString(R.string.spcific_other).trim().equals(bodyPart.getPartNameCh().trim())){
					// Name equality, not containment, marks this entry, and abdmenTag tells the
					// code after the loop to remove it.
					tempBodyPartList = bodypartList;
					abdmenTag = 1;
					break;
				}
				
				// 全身先拿着
				if (bodyPart.getPartNameCh().trim().contains(getResources().getString(R.string.spcific_whole).trim())) {
					// Containment matches a whole-body entry, which is moved instead of removed,
					// so tempBodyPart keeps it for the move below.
					tempBodyPartList = bodypartList;
					tempBodyPart = bodyPart;
					break;
				}

				// 通用不展示
				if (bodyPart.getPartNameCh().trim().contains(getResources().getString(R.string.spcific_tongyong).trim())) {
					tempBodyPartList = bodypartList;
					tongyong = 1;
					break;
				}
				// 带性别标注的名称去掉括号部分
				if (bodyPart.getPartNameCh().trim().contains(getResources().getString(R.string.spcific_male).trim())||
						bodyPart.getPartNameCh().trim().contains(getResources().getString(R.string.spcific_male_style).trim())||
						bodyPart.getPartNameCh().trim().contains(getResources().getString(R.string.spcific_female).trim())||
						bodyPart.getPartNameCh().trim().contains(getResources().getString(R.string.spcific_female_style).trim())) {
					// Keeps the text before the first full-width opening bracket, so a name like
					// "X（Y）" becomes "X".
					bodyPart.setPartNameCh(bodyPart.getPartNameCh().trim().substring(0, bodyPart.getPartNameCh().trim().indexOf("（")));
					
				}
			}
			// 全身数据处理
			if (tempBodyPart != null) {
				// Moves the whole-body entry to the front: in [A, B, whole, C] the position
				// counted is 3, index 2 is removed and the entry is reinserted at 0, giving
				// [whole, A, B, C]. Setting tempBodyPartList to null stops the removal branches
				// below from also acting on this group.
				tempBodyPartList.remove(tempchildLocation - 1);
				tempBodyPartList.add(0, tempBodyPart);
				tempBodyPartList = null;
			}
			
			// 腹部不展示
			if (tempBodyPartList != null&&tempBodyPartList.size()>0&&abdmenTag != 0) {
				// Removes the matched entry and resets the tag, so the next group starts with no
				// pending removal.
				tempBodyPartList.remove(tempchildLocation - 1);
				abdmenTag = 0;
				tempBodyPartList = null;
			}
			
			// 通用不展示
			if (tempBodyPartList != null&&tempBodyPartList.size()>0&&tongyong != 0) {
				tempBodyPartList.remove(tempchildLocation - 1);
				tongyong = 0;
				tempBodyPartList = null;
			}
		}
	}
	
	private void clearList(){
		// The adapter shares the list object after a load, and both are cleared here so the view
		// stays empty until the next body-part reply.
		list.clear();
		bodyListAdapter.list.clear();
		bodyListAdapter.notifyDataSetChanged();
	}

	// 声明无症状并领取医生解答
	public void getAnswer(String id){
		// Sends every selected symptom id, the current answer code, the id of the symptom just
		// handled and the age; the HTTP_GetAnswer branch of onEventRunEnd handles the next
		// question or ends the flow. The local list here shadows the body-part field.
		List<String> list = getSymptomIdList();
		pushEventNoProgress(YZMEventCode.HTTP_GetAnswer,
				YZMApplication.TOKEN, list, answer, id,YZMApplication.AGE);
	}

	private List<String> getSymptomIdList() {
		// Flattens the groups of selectedSymptomList into their symptom ids, group by group in
		// list order.
		List<String> list = new ArrayList<String>();
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			List<Symptom> smList = (List<Symptom>) map.get("childList");
			for (Symptom sm : smList) {
				list.add(sm.getSymptomId());
			}
		}
		return list;
	}

	private void addSymptom() {
		// Adds the current doctor question's symptom to the selected list. It goes into the group
		// whose "group" name equals the question's body-part name, or into a new group appended at
		// the end. A symptom whose trimmed name already appears in that group is not added again,
		// so calling this twice for the same question adds it once.
		Symptom sm = new Symptom();
		sm.setSymptomId(YZMApplication.doctorQuestion.getSymptomId());
		sm.setSymptomNameCh(YZMApplication.doctorQuestion.getSymptomNameCh());
		isQuestionDataExists = false;
		for (Map<String, Object> map : YZMApplication.selectedSymptomList) {
			if (map.get("group").toString().trim().equals(YZMApplication.doctorQuestion.getBodyPartNameCh())) {
				List<Symptom> childList = (List<Symptom>) map.get("childList");
				for (Symptom st : childList) {
					if (sm.getSymptomNameCh().trim().equals(st.getSymptomNameCh().trim())) {
						isQuestionDataExists = true;
						break;
					} else {
						isQuestionDataExists = false;
					}
				}

				// Only the first group with a matching name is used, and the break right after
				// this step stops the search there.
				if (!isQuestionDataExists) {
					childList.add(sm);
					isQuestionDataExists = true;
				}
				break;
			} else {
				isQuestionDataExists = false;
			}
		}

		// No group matched, so a new group map holding only this symptom is created with the same
		// "group" and "childList" keys the other groups use.
		if (!isQuestionDataExists) {
			Map<String, Object> newMap = new HashMap<String, Object>();
			newMap.put("group", YZMApplication.doctorQuestion.getBodyPartNameCh());
			List<Symptom> newChildList = new ArrayList<Symptom>();
			newChildList.add(sm);
			newMap.put("childList", newChildList);
			YZMApplication.selectedSymptomList.add(newMap);
		}
	}
	
	private void showDialog() {
			// Assumes doctorQuestion is set and shows the dialog only if it is not already open,
			// so a repeat call just refreshes the symptom text.
			doctorSymptomText.setText(YZMApplication.doctorQuestion.getSymptomNameCh());
			if (!doctorDialog.isShowing()) {
				doctorDialog.show();
			}
	}

	public void getQuestionBySymptomId(String id){
		// The HTTP_GetQuestionBySymptomId handler opens the condition dialog on success and falls
		// back to getAnswer on failure.
		pushEventNoProgress(YZMEventCode.HTTP_GetQuestionBySymptomId,id);
	}
	
	public void condition(String id,List<String> options){
		// Attaches the current questions to the selected symptom, then joins the chosen option ids
		// with a leading comma that substring(1) drops: options "3" and "7" build ",3,7" and send
		// "3,7". The caller passes this.options, which is cleared only after the string is built.
		// No request is made when no option was chosen.
		addConditionList(id);
		StringBuffer sb = new StringBuffer("");
		for(String optionId:options){
			sb.append(","+optionId);
		}
		this.options.clear();
		
		if(!sb.toString().equals("")){
			pushEventNoProgress(YZMEventCode.HTTP_Condition,id,sb.toString().substring(1));	
		}
	}
	
	
	// 在每组已选症状中查找
	private void addConditionList(String id) {
		// Attaches conditionList to the first selected symptom whose trimmed id matches and stops
		// there; with no match nothing changes.
		Iterator<Map<String, Object>> iterator = YZMApplication.selectedSymptomList.iterator();
		while (iterator.hasNext()) {
			List<Symptom> childList = (List<Symptom>) iterator.next().get("childList");
			for (Symptom st : childList) {
				if(id.equals(st.getSymptomId().trim())){
					st.setConditionList(conditionList);
					return;
				}
			}
		}
	}
	

	private void showConditionDialog(String id) {
		// Expects conditionList to be non-empty and the index to be in range. The page label reads
		// index plus one over the total, so index 1 of 3 shows "2/3". A question type other than
		// "0" or "1" leaves the previous question text and adapter in place.
		conditionSymptomId = id;
			conditionQuestionType = conditionList.get(conditionQuestionIndex).getQuestionType();
			optionList = conditionList.get(conditionQuestionIndex).getOptionList();
			
			conditionPage.setText((conditionQuestionIndex+1)+"/"+conditionList.size());
			if("0".equals(conditionQuestionType)){	//单选
				conditionQuestionText.setText(conditionList.get(conditionQuestionIndex).getQuestionContent());
				conditionAdapter.replaceAll(optionList);
				conditionListView.setAdapter(conditionAdapter);
			}else if("1".equals(conditionQuestionType)){
				conditionQuestionText.setText(conditionList.get(conditionQuestionIndex).getQuestionContent()+getResources().getString(R.string.self_can_multi));
				conditionMutipleAdapter.replaceAll(optionList);
				conditionListView.setAdapter(conditionMutipleAdapter);
			}
			
			// The back button is hidden on the first question, which keeps condition_last from
			// moving the index below 0.
			if(conditionQuestionIndex == 0){
				conditionLastText.setVisibility(View.GONE);
			}else{
				conditionLastText.setVisibility(View.VISIBLE);
			}
			
			if (doctorDialog.isShowing()) {
				doctorDialog.dismiss();
			}
			if (!conditionDialog.isShowing()) {
				conditionDialog.show();
			}
	}

	/**递归 设置子控件是否可点击*/
	public void setFocusable(ViewGroup layout, boolean enabled) {
		// Sets the enabled state on every child of the given layout and, recursively, on every
		// nested ViewGroup; the layout passed in is not changed. An ExpandableListView is switched
		// as a whole without walking into its rows.
		for (int idx = 0; idx < layout.getChildCount(); idx++) {
			if (layout.getChildAt(idx) instanceof ExpandableListView) {
				layout.getChildAt(idx).setEnabled(enabled);
			} else if (layout.getChildAt(idx) instanceof ViewGroup) {
				layout.getChildAt(idx).setEnabled(enabled);
				setFocusable((ViewGroup) layout.getChildAt(idx), enabled);
			} else {
				layout.getChildAt(idx).setEnabled(enabled);
			}
		}
	}

	/**
	 * Slides layout_right and historyLayout back to zero margins over 500 ms so the main screen
	 * fills the window again, then enables the main, bottom and history areas.
	 */
	@SuppressLint("NewApi") private void initSelfCare(){
		RelativeLayout.LayoutParams selfcareParams = (RelativeLayout.LayoutParams)layout_right.getLayoutParams();
		RelativeLayout.LayoutParams hisParams = (RelativeLayout.LayoutParams)historyLayout.getLayoutParams();
		animatorView = new AnimatorView(layout_right, window_width);
		// 动画效果
		leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", selfcareParams.leftMargin, 0);
		rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", selfcareParams.rightMargin, 0);
		animator = ObjectAnimator.ofPropertyValuesHolder(animatorView,leftMarginHolder,rightMarginHolder);
		animator.setDuration(500);
		animator.start();
		
		//病例回退
		historyAnimatorView = new AnimatorView(historyLayout, window_width);
		leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", hisParams.leftMargin, 0);
		rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", hisParams.rightMargin, 0);
		historyAnimator = ObjectAnimator.ofPropertyValuesHolder(historyAnimatorView,leftMarginHolder,rightMarginHolder);
		historyAnimator.setDuration(500);
		historyAnimator.start();
		
		setFocusable(selfLeftLayout,true);
		setFocusable(bottomLayout,true);
		setFocusable(historyListViewLayout,true);
		
	}
	/**点击事件 切转化成症状*/
	
	public void clickEvent(int id){
		// Maps the id of a tapped model region to a body-part code or an area code. This
		// activity's own clicks and the fragments' click callback both come through here, and ids
		// it does not know fall through to the default and do nothing. Front and back views of
		// both sexes mostly share a part code.
		switch (id) {
		case R.id.self_man_back_scalp: // 头皮 男
		case R.id.self_man_scalp: // 头皮 男
		case R.id.self_women_back_scalp: // 头皮 女
		case R.id.self_women_scalp:	// 头皮 女
			bodyPartToSymptom(BodyPartCode.BODY_Scalp);
			break;
		case R.id.self_man_back_neck:	// 后颈部
		case R.id.self_women_back_neck:	// 后颈部
			bodyPartToSymptom(BodyPartCode.BODY_BackNeck);
			break;
		case R.id.self_man_back_ear: // 耳郭 男
		case R.id.self_man_ear:	// 耳郭 男
		case R.id.self_women_back_ear: // 耳郭 女
		case R.id.self_women_ear:	// 耳郭 女
			bodyPartToSymptom(BodyPartCode.BODY_Ear);
			break;
		case R.id.self_man_back_shoulder:	// 肩/臂 男
		case R.id.self_man_shoulder:	// 肩/臂 男
		case R.id.self_women_back_shoulder:	// 肩/臂 女
		case R.id.self_women_shoulder:	// 肩/臂 女
			bodyPartToSymptom(BodyPartCode.BODY_Shoulder);
			break;
		case R.id.self_man_back_upperarm:	// 上臂 男
		case R.id.self_man_upperarm: // 上臂 男
		case R.id.self_women_back_upperarm:	// 上臂 女
		case R.id.self_women_upperarm: // 上臂 女
			bodyPartToSymptom(BodyPartCode.BODY_BicepUpperArm);
			break;
		case R.id.self_man_back_elbow: // 肘部 男
		case R.id.self_man_elbow: // 肘部 男
		case R.id.self_women_back_elbow: // 肘部 女
		case R.id.self_women_elbow: // 肘部 女
			bodyPartToSymptom(BodyPartCode.BODY_Elbow);
			break;
		case R.id.self_man_back_forearm: // 前臂 男
		case R.id.self_man_forearm: // 前臂 男
		case R.id.self_women_back_forearm: // 前臂 女
		case R.id.self_women_forearm: // 前臂 女
			bodyPartToSymptom(BodyPartCode.BODY_Forearm);
			break;
		case R.id.self_man_back_finese: // 腕/手 男
		case R.id.self_man_finesse: // 腕/手 男
		case R.id.self_women_back_finese: // 腕/手 女
		case R.id.self_women_finese: // 腕/手 女
			bodyPartToSymptom(BodyPartCode.BODY_Wrist);
			break;
		case R.id.self_man_back_palm: // 手掌 / 手背  男
		case R.id.self_women_back_palm: // 手掌 / 手背  女
			bodyPartToSymptom(BodyPartCode.BODY_Hand);
			break;
		case R.id.self_man_back_finger: // 手指 男
		case R.id.self_man_finger: // 手指 男
		case R.id.self_women_back_finger: // 手指 女
		case R.id.self_women_finger: // 手指 女
			bodyPartToSymptom(BodyPartCode.BODY_Fingers);
			break;
		case R.id.self_man_back_back: // 背部 男
		case R.id.self_women_back_back: // 背部 女
			bodyPartToSymptom(BodyPartCode.BODY_Back);
			break;
		case R.id.self_man_back_upper_spine: // 上背部 / 胸椎 男
		case R.id.self_women_back_upper_spine: // 上背部 / 胸椎 女
			bodyPartToSymptom(BodyPartCode.BODY_UpperSpine);
			break;
		case R.id.self_man_back_lower_spine: // 下背部 / 腰椎 男
		case R.id.self_women_back_lower_spine: // 下背部 / 腰椎 女
			bodyPartToSymptom(BodyPartCode.BODY_LowerSpine);
			break;
		case R.id.self_man_back_hip_side: // 腰部 男
		case R.id.self_man_hips: // 腰部 男
		case R.id.self_women_back_hips_side: // 腰部 女
		case R.id.self_women_hips: // 腰部 女
			bodyPartToSymptom(BodyPartCode.BODY_Hip);
			break;
		case R.id.self_man_back_hip: // 臀部 男
		case R.id.self_women_back_hips: // 臀部 女
			bodyPartToSymptom(BodyPartCode.BODY_Buttock);
			break;
		case R.id.self_man_back_thigh: // 上大腿 男
		case R.id.self_women_back_thigh: // 上大腿 女
			bodyPartToSymptom(BodyPartCode.BODY_BackThigh);
			break;
		case R.id.self_man_back_knee: // 膝盖 男
		case R.id.self_women_back_knee: // 膝盖 女
			bodyPartToSymptom(BodyPartCode.BODY_BackOfKnee);
			break;
		case R.id.self_man_back_calf: // 小腿 男
		case R.id.self_women_back_calf: // 小腿 女
			bodyPartToSymptom(BodyPartCode.BODY_Calf);
			break;
		case R.id.self_man_back_ankle: // 脚踝 男
		case R.id.self_man_ankle: // 脚踝 男
		case R.id.self_women_back_ankle: // 脚踝 女
		case R.id.self_women_ankle: // 脚踝 女
			bodyPartToSymptom(BodyPartCode.BODY_Ankle);
			break;
		case R.id.self_man_back_sole: // 脚掌跟 男
		case R.id.self_women_back_feet: // 脚掌跟 女
			bodyPartToSymptom(BodyPartCode.BODY_Sole);
			break;
		case R.id.self_man_back_toe: // 脚趾 男
		case R.id.self_man_toe: // 脚趾 男
		case R.id.self_women_back_toe: // 脚趾 女
		case R.id.self_women_toe: // 脚趾 女
			bodyPartToSymptom(BodyPartCode.BODY_Toes);
			break;
		// Area taps go to areaToSymptom, which opens a single part for head, arm, neck, back neck
		// and leg, and otherwise the area's part list.
		case R.id.self_man_back_head: // 头部 男
			areaToSymptom(BodyAreaCode.AREA_HEAD);
			break;
		case R.id.self_man_back_neck_area: // 颈部 男
			areaToSymptom(BodyAreaCode.AREA_BACKNECK);
			break;
		case R.id.self_man_back_back_area: // 背部 男
			areaToSymptom(BodyAreaCode.AREA_BACK);
			break;
		case R.id.self_man_back_arm:// 胳膊 男
			areaToSymptom(BodyAreaCode.AREA_ARM);
			break;
		case R.id.self_man_back_buttock: // 臀部 男
			areaToSymptom(BodyAreaCode.AREA_HIP);
			break;
		case R.id.self_man_back_leg: // 腿部 男
			areaToSymptom(BodyAreaCode.AREA_LEG);
			break;
		case R.id.self_man_eye:			// 眼部 男
		case R.id.self_women_eye:		// 眼部 女
			bodyPartToSymptom(BodyPartCode.BODY_Eye);
			break;
		case R.id.self_man_face:	// 面部 男
		case R.id.self_women_face:	// 面部 女
			bodyPartToSymptom(BodyPartCode.BODY_Face);
			break;
		case R.id.self_man_mouse:		// 口唇 男
		case R.id.self_women_mouse:		// 口唇 女 
			bodyPartToSymptom(BodyPartCode.BODY_Mouth);
			break;
		case R.id.self_man_nose:		// 鼻部 男
		case R.id.self_women_nose:		// 鼻部 女
			bodyPartToSymptom(BodyPartCode.BODY_Nose);
			break;
		case R.id.self_man_jaw:			// 下颌 男
		case R.id.self_women_jaw:		// 下颌 女
			bodyPartToSymptom(BodyPartCode.BODY_Jaw);
			break;
		case R.id.self_man_neck:		// 颈部 男
		case R.id.self_women_neck:		// 颈部 女
			bodyPartToSymptom(BodyPartCode.BODY_Neck);
			break;
		case R.id.self_man_chest:		// 胸部 男
			bodyPartToSymptom(BodyPartCode.BODY_MaleChest);
			break;
		case R.id.self_man_sternum:		// 胸骨 男
		case R.id.self_women_sternum:	// 胸骨 女
			bodyPartToSymptom(BodyPartCode.BODY_Sternum);
			break;
		case R.id.self_man_laterchest:	// 肋骨 男
		case R.id.self_women_laterchest://肋骨 女
			bodyPartToSymptom(BodyPartCode.BODY_LateralChest);
			break;
		case R.id.self_man_upper_abdomen:	// 上腹部 / 脐以上 男
		case R.id.self_women_upperabdomen:	// 上腹部 / 脐以上 女
			bodyPartToSymptom(BodyPartCode.BODY_UpperAbdomen);
			break;
		case R.id.self_man_lower_abdomen:	// 下腹部 / 脐以下 男
		case R.id.self_women_lowerabdomen:	// 下腹部 / 脐以下 女
			bodyPartToSymptom(BodyPartCode.BODY_LowerAbdomen);
			break;
		case R.id.self_man_pelvis:	// 骨盆 男
		case R.id.self_women_pelvis:	// 骨盆 女
			bodyPartToSymptom(BodyPartCode.BODY_Pelvis);
			break;
		case R.id.self_man_groin:	// 腹股沟 男
		case R.id.self_women_groin:	// 腹股沟 女
			bodyPartToSymptom(BodyPartCode.BODY_Groin);
			break;
		case R.id.self_man_genitals:// 生殖器 男
			bodyPartToSymptom(BodyPartCode.BODY_MaleGenitals);
			break;
		case R.id.self_man_thigh:	// 大腿 男
		case R.id.self_women_thigh:	// 大腿 女
			bodyPartToSymptom(BodyPartCode.BODY_Thigh);
			break;
		case R.id.self_man_knee:// 膝盖 男
		case R.id.self_women_knee:// 膝盖 女
			bodyPartToSymptom(BodyPartCode.BODY_Knee);
			break;
		case R.id.self_man_calf: // 小腿 男
		case R.id.self_women_calf: // 小腿 女
			bodyPartToSymptom(BodyPartCode.BODY_Shin);
			break;
		case R.id.self_man_feet: // 脚 男
		case R.id.self_women_feet: // 脚 女
			bodyPartToSymptom(BodyPartCode.BODY_Foot);
			break;
		case R.id.self_man_insidearm: // 腋部 男
		case R.id.self_women_armpit: // 腋部 女
			bodyPartToSymptom(BodyPartCode.BODY_Armpit);
			break;
		case R.id.self_man_palm:		// 手部 男
		case R.id.self_women_palm:		// 手部 女
			bodyPartToSymptom(BodyPartCode.BODY_Palm);
			break;
		case R.id.self_man_head: // 头部
			areaToSymptom(BodyAreaCode.AREA_HEAD);
			break;
		case R.id.self_man_neck_area: // 颈部
			areaToSymptom(BodyAreaCode.AREA_NECK);
			break;
		case R.id.self_man_chest_area: // 胸部
			areaToSymptom(BodyAreaCode.AREA_CHEST);
			break;
		case R.id.self_man_arm: // 胳膊
			areaToSymptom(BodyAreaCode.AREA_ARM);
			break;
		case R.id.self_man_abdmen: // 腹部
			areaToSymptom(BodyAreaCode.AREA_ABDOMEN);
			break;
		case R.id.self_man_pelvis_area: // 骨盆区
			areaToSymptom(BodyAreaCode.AREA_PERVILS);
			break;
		case R.id.self_man_leg: // 腿部
			areaToSymptom(BodyAreaCode.AREA_LEG);
			break;
		// 女
		case R.id.self_woman_back_head: // 头部
			areaToSymptom(BodyAreaCode.AREA_HEAD);
			break;
		case R.id.self_woman_back_neck: // 颈部
			areaToSymptom(BodyAreaCode.AREA_BACKNECK);
			break;
		case R.id.self_woman_back_back: // 背部
			areaToSymptom(BodyAreaCode.AREA_BACK);
			break;
		case R.id.self_woman_back_arm: // 胳膊
			areaToSymptom(BodyAreaCode.AREA_ARM);
			break;
		case R.id.self_woman_back_buttock: // 臀部
			areaToSymptom(BodyAreaCode.AREA_HIP);
			break;
		case R.id.self_woman_back_leg: // 腿部
			areaToSymptom(BodyAreaCode.AREA_LEG);
			break;
		case R.id.self_women_chest: // 胸部 女
			bodyPartToSymptom(BodyPartCode.BODY_FemaleChest);
			break;
		case R.id.self_women_genitals: // 生殖器 女
			bodyPartToSymptom(BodyPartCode.BODY_FemaleGenitals);
			break;
		case R.id.self_woman_front_head: // 头部
			areaToSymptom(BodyAreaCode.AREA_HEAD);
			break;
		case R.id.self_woman_front_neck: // 颈部
			areaToSymptom(BodyAreaCode.AREA_NECK);
			break;
		case R.id.self_woman_front_chest: // 胸部
			areaToSymptom(BodyAreaCode.AREA_CHEST);
			break;
		case R.id.self_woman_front_arm: // 胳膊
			areaToSymptom(BodyAreaCode.AREA_ARM);
			break;
		case R.id.self_woman_front_abdman: // 腹部
			areaToSymptom(BodyAreaCode.AREA_ABDOMEN);
			break;
		case R.id.self_woman_front_pervils: // 骨盆区
			areaToSymptom(BodyAreaCode.AREA_PERVILS);
			break;
		case R.id.self_woman_front_leg: // 腿部
			areaToSymptom(BodyAreaCode.AREA_LEG);
			break;
			default:
				break;
		}
	}
	 
	
	/**
	 * Every click first goes through the base handler and then clickEvent, so model region ids are
	 * handled there before this switch looks at the screen's own controls.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int id = v.getId();
		clickEvent(id);
		
		switch (id) {
		case R.id.self_search_login_text: // 登录
			LoginAndRegisterActivity.launch(this);
			overridePendingTransition(R.anim.login_right_in, R.anim.login_right_out);
			break;
		case R.id.self_search_set_layout: // 设置

			// 问诊完毕后，弹出的设置
			if (YZMApplication.doctorQuestion == null) {
				// With no pending doctor question the short popup, holding settings and selected
				// symptoms, is shown. Otherwise the full popup adds the doctor entry. The other
				// popup is dismissed so only one is open.
				mPopupWindow.dismiss();
				mPopupWindowshort.showAsDropDown(setLayout, 0, 0);
			} else {
				mPopupWindowshort.dismiss();
				mPopupWindow.showAsDropDown(setLayout, 0, 0);
			}
			break;
		case R.id.self_logined_set_layout: // 设置

			// A left margin of 0 means the settings panel is closed. Then layout_right slides
			// right by MAX_WIDTH, its right margin going negative by the same amount so its width
			// stays put, and the main areas are disabled. With MAX_WIDTH 600 the margins run from
			// 0 to 600 and from 0 to -600 over 500 ms. Otherwise both margins go back to 0.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout_right.getLayoutParams();
			if(layoutParams.leftMargin==0){
				animatorView = new AnimatorView(layout_right, window_width);
		        // 动画效果
				leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", layoutParams.leftMargin, MAX_WIDTH);
				rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", layoutParams.rightMargin, -MAX_WIDTH);
		        animator = ObjectAnimator.ofPropertyValuesHolder(animatorView,leftMarginHolder,rightMarginHolder);
				animator.setDuration(500);
				animator.start();
				setFocusable(selfLeftLayout,false);
				setFocusable(bottomLayout,false);
			}else{
				animatorView = new AnimatorView(layout_right, window_width);
		        // 动画效果
				leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", layoutParams.leftMargin, 0);
				rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", layoutParams.rightMargin, 0);
		        animator = ObjectAnimator.ofPropertyValuesHolder(animatorView,leftMarginHolder,rightMarginHolder);
				animator.setDuration(500);
				animator.start();
				setFocusable(selfLeftLayout,true);
				setFocusable(bottomLayout,true);
			}
			
			break;
		case R.id.self_search_list_text: // 列表
			listLayout.setVisibility(View.VISIBLE);
			listText.setSelected(true);
			listText.setTextColor(ColorStateList.valueOf(Color.WHITE));
			modelText.setSelected(false);
			modelText.setTextColor(ColorStateList.valueOf(Color.GRAY));
			layout.setVisibility(View.GONE);
			// The scale hint only belongs to model mode, so it is closed here and shown again when
			// the model tab is chosen.
			scaleAlert.dismiss();
			break;
		case R.id.self_search_model_text: // 身体模型
			layout.setVisibility(View.VISIBLE);
			modelText.setSelected(true);
			modelText.setTextColor(ColorStateList.valueOf(Color.WHITE));
			listText.setSelected(false);
			listText.setTextColor(ColorStateList.valueOf(Color.GRAY));
			listLayout.setVisibility(View.GONE);
			scaleAlert.showAsDropDown(titleLayout); 
			break;
		case R.id.self_help_layout: // 帮助
			helpDialog.show();
			// The help dialog closes itself after 5000 ms through a Handler created on the UI
			// thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					helpDialog.dismiss();
				}
			}, 5000);
			break;
		case R.id.self_search_text: // 搜索

			// Empty input only shows a message. Otherwise the name search is sent, and when logged
			// in the keyword is also reported for statistics together with user id, sex and age.
			if (searchEdt.getText().toString() == null
					|| "".equals(searchEdt.getText().toString())) {
				mToastManager.show(getApplication().getResources().getString(
						R.string.search_input_null));
			} else {
				pushEvent(YZMEventCode.HTTP_SymptomByName, searchEdt.getText().toString(),YZMApplication.GENDER);
				if("1".equals(YZMApplication.LOGIN_STATUS)){//判断如果登录，统计搜索关键词
					pushEventNoProgress(YZMEventCode.HTTP_StatisticsSearchwords,YZMApplication.USER_ID,searchEdt.getText().toString(),YZMApplication.GENDER,YZMApplication.AGE,"1");
				}
				
			}
			break;
		case R.id.self_turn_layout: // 旋转
			// Resetting to -1 at Integer.MAX_VALUE lets the increment wrap to 0 rather than
			// overflow into negative values.
			if(directionSign >= Integer.MAX_VALUE){
				directionSign = -1;
			}
			directionSign++;
			preDraw(getResources().getString(R.string.self_in_small));
			changeModel();
			break;
		case R.id.self_skin_layout: // 皮肤
			bodyPartToSymptom(BodyPartCode.BODY_Skin);
			break;
		case R.id.self_wholebody_layout: // 全身
			bodyPartToSymptom(BodyPartCode.BODY_Other_2);
			break;
			
		case R.id.condition_close:
			conditionDialog.dismiss();
			doctorDialog.dismiss();
			
			// Reports the page reached as index plus one before the index is reset to 0. The flow
			// then ends with getAnswer followed by condition, which sends the options gathered so
			// far.
			pushEventNoProgress(YZMEventCode.HTTP_StatisticsUsecondition,YZMApplication.uuid,conditionSymptomId,"2",String.valueOf(conditionQuestionIndex+1),"1",YZMApplication.GENDER,YZMApplication.AGE);
			conditionQuestionIndex = 0;
			getAnswer(conditionSymptomId);
			
			condition(conditionSymptomId,options); 
			break;
		case R.id.condition_last:
			// The button is shown only when the index is above 0, so this step back stays in
			// range.
			conditionQuestionIndex--;
			showConditionDialog(conditionSymptomId); 
			break;
		case R.id.condition_skip:
			// Skipping records no options for this question; after the last question the dialog
			// closes, the index resets and the gathered options and the answer request are sent.
			if(conditionQuestionIndex < conditionList.size()-1){
				conditionQuestionIndex++;
				showConditionDialog(conditionSymptomId); 
			}else {
				conditionDialog.dismiss();
				conditionQuestionIndex = 0;
				condition(conditionSymptomId,options);
				getAnswer(conditionSymptomId);
			}
			break;
		case R.id.conditon_confirm:
			// Selected options gather in options across all questions until condition() sends and
			// clears them. A question confirmed again replaces its own ids.
			for(Option option:optionList){
				options.remove(option.getOptionId());
				if(option.isChecked()){
					options.add(option.getOptionId());
				}
			}
			// Either the next question is shown or, after the last one, the dialog closes, the
			// index resets, condition sends the gathered options and getAnswer continues the
			// doctor flow.
			if(conditionQuestionIndex < conditionList.size()-1){
				conditionQuestionIndex++;
				showConditionDialog(conditionSymptomId);	
			}else {
				conditionDialog.dismiss();
				conditionQuestionIndex = 0;
				condition(conditionSymptomId,options);
				getAnswer(conditionSymptomId);
			}
			break;
		
		case R.id.datepicker_cacel:
			birthDialog.dismiss();
			break;
		case R.id.datepicker_submit:
			// DatePicker months are zero-based, hence the plus one. Month and day are not
			// zero-padded, so a date can read "1990-5-3"; the four-digit year at the start is what
			// the profile handler later parses for the age.
			ageRightEdt.setText(birthDatepicker.getYear()+"-"+(birthDatepicker.getMonth()+1)+"-"+birthDatepicker.getDayOfMonth());
			birthDialog.dismiss();
			break;
		case R.id.doctor_close: 
			
			doctorDialog.dismiss();
			conditionDialog.dismiss();
			// Closing is reported for statistics. When the current question was confirmed yes and
			// no next question has arrived since, the symptom is added again, which changes
			// nothing if it is already present, and the selected-symptom screen opens with status
			// "doctor".
			pushEventNoProgress(YZMEventCode.HTTP_StatisticsUsecondition,YZMApplication.uuid,getDoctorClosedID(),"1",getDoctorClosedIndex(),"1",YZMApplication.GENDER,YZMApplication.AGE);
			if("1".equals(doctorStatus)){
				addSymptom();
				Intent intent = new Intent(SelfSymptomActivity.this,SelectedSymptomActivity.class);
				intent.putExtra("status", "doctor");
				startActivity(intent);
				overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
			}
			break;
		case R.id.doctor_skip:
			// A skip sends answer "2" for the current question and switches the dialog to its
			// loader until the HTTP_GetAnswer reply arrives.
			answer = "2"; 
			doctorOkLayout.setVisibility(View.GONE);
			doctorLoadingLayout.setVisibility(View.VISIBLE);
			getAnswer(YZMApplication.doctorQuestion.getSymptomId());
			break;
		case R.id.doctor_confirm:
			// Yes records the symptom at once and asks for its condition questions before any
			// answer is sent. No sends answer "0" straight away. Both show the loader while
			// waiting.
			if (doctorYesIcon.isSelected()) {
				answer = "1";
				doctorStatus = "1";
				addSymptom();
				doctorOkLayout.setVisibility(View.GONE);
				doctorLoadingLayout.setVisibility(View.VISIBLE);
				getQuestionBySymptomId(YZMApplication.doctorQuestion.getSymptomId());
			} else {
				answer = "0";
				doctorOkLayout.setVisibility(View.GONE);
				doctorLoadingLayout.setVisibility(View.VISIBLE);
				getAnswer(YZMApplication.doctorQuestion.getSymptomId());
			}
			break;
		case R.id.doctor_yes: // 是
			// The yes and no choices are exclusive; only doctor_confirm acts on the one selected.
			doctorYesIcon.setSelected(true);
			doctorNoIcon.setSelected(false);
			break;
		case R.id.doctor_no: // 否
			doctorYesIcon.setSelected(false);
			doctorNoIcon.setSelected(true);
			break;
		case R.id.restart_cacel:

			restartDialog.dismiss();
			break;
		case R.id.restart_submit:
			// Restart drops the server doctor session and re-runs onResume directly, which
			// refreshes account, login state, model and list. initSelfCare then slides the panels
			// back to the main view.
			forgetDoctor();
			cancelState();
			// 初始化问诊
			changeDoctor();
			onResume();
			initSelfCare();
			setFocusable(selfLeftLayout,true);
			setFocusable(bottomLayout,true);
			restartDialog.dismiss();
			break;
		case R.id.set_male_text:
			maleText.setSelected(true);
			femaleText.setSelected(false);
			// Only the local GENDER changes here; YZMApplication.GENDER changes when the dialog is
			// submitted.
			GENDER = "1";
			break;

		case R.id.set_female_text:
			femaleText.setSelected(true);
			maleText.setSelected(false);
			GENDER = "2";
			break;


		case R.id.case_cancel_text:
			dialog.dismiss();
			break;

		case R.id.case_submit_text:
			// On a valid age the selected symptoms and the pending doctor question are dropped. A
			// changed sex is stored globally, the body-part list is cleared and requested again
			// and the model fragment is swapped. The doctor session is dropped on the server
			// either way.
			if (TextUtils.isEmpty(ageEdit.getText().toString()) || !checkAge(ageEdit.getText().toString())) {
				mToastManager.show(getResources().getString(R.string.self_search_age));
			} else {
				dialog.dismiss();
				YZMApplication.AGE = ageEdit.getText().toString();
				YZMApplication.selectedSymptomList.clear();
				YZMApplication.doctorQuestion = null;
				changeDoctor();
                if(!(YZMApplication.GENDER.equals(GENDER))){
                	YZMApplication.GENDER = GENDER;
                	clearList();
    				getData();
    				preDraw(getResources().getString(R.string.self_in_small));
    				changeStatus();
                }
				forgetDoctor();
			}
			break;
		case R.id.set_male_right_text:// 设置—— 男
			 maleRightText.setSelected(true);
			 femaleRightText.setSelected(false);
			 GENDER= "1";
			break;

		case R.id.set_female_right_text://设置—— 女
			 femaleRightText.setSelected(true);
			 maleRightText.setSelected(false);
			 GENDER= "2";
			break;
			
		case R.id.case_cancel_right_text://设置—— 取消
			personalDialog.dismiss();
			break;
			
		case R.id.case_submit_right_text: //设置—— 提交
			// Only emptiness is checked here; on success the HTTP_Profile handler stores the
			// birthday, works out the age and applies a changed sex.
			if(TextUtils.isEmpty(ageRightEdt.getText().toString())){
				mToastManager.show(getResources().getString(R.string.self_search_age));
			}else{
				personalDialog.cancel();
				pushEvent(YZMEventCode.HTTP_Profile, YZMApplication.TOKEN,ageRightEdt.getText().toString(),GENDER);
			}
			break;
		case R.id.dialog_symptom_set_black_layout://设置
			mPopupWindow.dismiss();
			// Prefills the age field with the stored age when one exists before the dialog opens.
			if(YZMApplication.AGE!=null){
				ageEdit.setText(YZMApplication.AGE);
			}
			dialog.show();
			break;
		case R.id.dialog_symptom_search_black_layout://已选症状
			mPopupWindow.dismiss();
			Intent intent = new Intent(SelfSymptomActivity.this,SelectedSymptomActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
			break;
		case R.id.dialog_symptom_docotor_black_layout://医生咨询流程
			mPopupWindow.dismiss();
			// This entry is only in mPopupWindow, which appears only while doctorQuestion is set.
			// When the question name equals the doctor_end string the answer controls are hidden,
			// leaving only closing.
			doctorSymptomText.setText(YZMApplication.doctorQuestion.getSymptomNameCh());
			if(!getApplication().getResources().getString(R.string.doctor_end).equals(YZMApplication.doctorQuestion.getSymptomNameCh())){
				doctorLayout.setVisibility(View.VISIBLE);
				doctorYesOrNoLayout.setVisibility(View.VISIBLE);
			}else{
				doctorLayout.setVisibility(View.GONE);
				doctorYesOrNoLayout.setVisibility(View.GONE);
			}
			doctorDialog.show();
			break;
		case R.id.dialog_symptom_set_short_layout://设置
			mPopupWindowshort.dismiss();
			//初始化
			if(YZMApplication.AGE!=null){
				ageEdit.setText(YZMApplication.AGE);
			}				
			dialog.show();
			break;
		case R.id.dialog_symptom_search_short_layout://已选症状
			mPopupWindowshort.dismiss();
			Intent intentShort = new Intent(SelfSymptomActivity.this,SelectedSymptomActivity.class);
			startActivity(intentShort);
			overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
			break;
		case R.id.loginset_bottom_layout://回到自诊页面
			initSelfCare();
			break;
		case R.id.loginset_personal_layout://设置个人信息
		case R.id.loginset_personal:

			//初始化
			if(YZMApplication.BIRTHDAY!=null&&YZMApplication.BIRTHDAY!=""){
				ageRightEdt.setText(YZMApplication.BIRTHDAY);
			}	
			personalDialog.show();
			break;
		case R.id.loginset_case_layout://病历
		case R.id.loginset_case:
			// layout_right moves off by the full window width, its margins going to window_width
			// and -window_width. historyLayout's margins animate to -window_width and 0. Both run
			// over 500 ms, after which the case list is requested.
			RelativeLayout.LayoutParams selfcareParams = (RelativeLayout.LayoutParams)layout_right.getLayoutParams();
			RelativeLayout.LayoutParams hisParams = (RelativeLayout.LayoutParams)historyLayout.getLayoutParams();
			
			// selfcare 动画
			animatorView = new AnimatorView(layout_right, window_width);
			leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", selfcareParams.leftMargin, window_width);
			rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", selfcareParams.rightMargin, -window_width);
			animator = ObjectAnimator.ofPropertyValuesHolder(animatorView,leftMarginHolder,rightMarginHolder);
			animator.setDuration(500);
			animator.start();
			
			//病例 动画
			historyAnimatorView = new AnimatorView(historyLayout, window_width);
			leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", hisParams.leftMargin, -window_width);
			rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", hisParams.rightMargin, 0);
			historyAnimator = ObjectAnimator.ofPropertyValuesHolder(historyAnimatorView,leftMarginHolder,rightMarginHolder);
			historyAnimator.setDuration(500);
			historyAnimator.start();
			setFocusable(historyListViewLayout,true);
			//自诊病例
			pushEventNoProgress(YZMEventCode.HTTP_Medicalcase,YZMApplication.TOKEN);
			
			break;
		case R.id.loginset_cancel_layout://重新开始
		case R.id.loginset_cancel:
			restartDialog.show();
			break;
		case R.id.history_medicalcase_back_layout://返回
			RelativeLayout.LayoutParams historyParams = (RelativeLayout.LayoutParams)historyLayout.getLayoutParams();
			// A history left margin below -(window_width - MAX_WIDTH) is moved up to that value
			// with a right margin of -MAX_WIDTH, and the list is disabled. With a window of 1080
			// and MAX_WIDTH 600 the threshold is -480. Any other margin animates to -window_width
			// and 0 and the list is enabled.
			if(historyParams.leftMargin < -(window_width-MAX_WIDTH)){
				//病例 动画
				historyAnimatorView = new AnimatorView(historyLayout, window_width);
				leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", historyParams.leftMargin, -(window_width-MAX_WIDTH));
				rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", historyParams.rightMargin, -MAX_WIDTH);
				historyAnimator = ObjectAnimator.ofPropertyValuesHolder(historyAnimatorView,leftMarginHolder,rightMarginHolder);
				historyAnimator.setDuration(500);
				historyAnimator.start();
				setFocusable(historyListViewLayout,false);
			}else{
				//病例 动画
				historyAnimatorView = new AnimatorView(historyLayout, window_width);
				leftMarginHolder =  PropertyValuesHolder.ofInt("leftMargin", historyParams.leftMargin, -window_width);
				rightMarginHolder =  PropertyValuesHolder.ofInt("rightMargin", historyParams.rightMargin, 0);
				historyAnimator = ObjectAnimator.ofPropertyValuesHolder(historyAnimatorView,leftMarginHolder,rightMarginHolder);
				historyAnimator.setDuration(500);
				historyAnimator.start();
				setFocusable(historyListViewLayout,true);
			}
			
			break;
		default:
			break;

		}

	}

	/**
	 * Only the birthday field is handled. On the first touch the picker's range is set to end
	 * today and the picker opens. Returning true consumes every touch, so the field itself never
	 * takes the touch.
	 */
	@SuppressLint("NewApi") 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {
		
			case R.id.set_age_right_edt:
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					Calendar c = Calendar.getInstance();
					birthDatepicker.setMaxDate(c.getTimeInMillis());
					// The birthday may range from 1 January of the year 100 years back up to now.
					c.set(c.get(Calendar.YEAR)-100, Calendar.JANUARY, 1);
					birthDatepicker.setMinDate(c.getTimeInMillis());
					birthDialog.show();
				}
			break;
		
		default :
			break;
		}
		return true;
	}


	/**
	 * Opens the optional-symptom screen for the tapped child of the body-part list; returning
	 * false leaves the event unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		BodyPart bp = ((List<BodyPart>) list.get(groupPosition).get("childList")).get(childPosition);
		Intent intent = new Intent(SelfSymptomActivity.this,OptionalSymptomActivity.class);
		intent.putExtra(SELECTEDBODYPART, bp);
		startActivity(intent);
		overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
		
		
		return false;
		
	}
	
	public void areaToSymptom(String areaCode) {
		// Five area codes map to one whole-part id and open the optional-symptom screen for that
		// part. Any other area, such as AREA_CHEST, opens BodyPartAndOptionActivity with the area
		// code.
		String wholeId = null;
		if(BodyAreaCode.AREA_HEAD.equals(areaCode)){
			wholeId = BodyPartCode.BODY_EntireHead;
		}else if(BodyAreaCode.AREA_ARM.equals(areaCode)){
			wholeId = BodyPartCode.BODY_EntireArm;
		}else if(BodyAreaCode.AREA_NECK.equals(areaCode)){
			wholeId = BodyPartCode.BODY_Neck;
		}else if(BodyAreaCode.AREA_BACKNECK.equals(areaCode)){
			wholeId = BodyPartCode.BODY_BackNeck;
		}else if(BodyAreaCode.AREA_LEG.equals(areaCode)){
			wholeId = BodyPartCode.BODY_EntireLeg;
		}
		Intent intentHead = null;
		if(wholeId!=null){
			BodyPart mBodyPart = new BodyPart();
			mBodyPart.setPartId(wholeId);
			mBodyPart.setPartNameCh(BodyPartEnum.getBodyPartNameCh(wholeId));
			intentHead = new Intent(SelfSymptomActivity.this,OptionalSymptomActivity.class);
			intentHead.putExtra(SELECTEDBODYPART, mBodyPart);
		}else {
			intentHead = new Intent(SelfSymptomActivity.this,BodyPartAndOptionActivity.class);
			intentHead.putExtra("areaCode", areaCode);
		}
		startActivity(intentHead);
		overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
	}

	public void bodyPartToSymptom(String partId) {
		// Builds the BodyPart from the code alone, taking its name from BodyPartEnum, and opens
		// the optional-symptom screen for it.
		BodyPart mBodyPart = new BodyPart();
		mBodyPart.setPartId(partId);
		mBodyPart.setPartNameCh(BodyPartEnum.getBodyPartNameCh(partId));
		Intent intent = new Intent(SelfSymptomActivity.this,OptionalSymptomActivity.class);
		intent.putExtra(SELECTEDBODYPART, mBodyPart);
		startActivity(intent);
		overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
	}
	
	/**
	 * Handles each reply by event code, and only when the event succeeded. The list adapter is
	 * notified at the end in every case, which is how a fresh body-part list reaches the screen.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.getEventCode() == YZMEventCode.HTTP_GetAnswer) {
				Result result;
                // The loader shown by confirm or skip is hidden whatever the result. "1" brings
                // the next doctor question and shows it as unanswered. "0" and "2" both end the
                // consultation and open the selected-symptom screen.
                doctorOkLayout.setVisibility(View.VISIBLE);
                doctorLoadingLayout.setVisibility(View.GONE);
				result = (Result) event.getReturnParamAtIndex(0);
				if ("1".equals(result.getResult())) {
					DoctorQuestion doctorQuestion = (DoctorQuestion) event.getReturnParamAtIndex(1);
					// A null question leaves the previous one in place, and its body-part name is
					// still overwritten with the one returned.
					if(doctorQuestion != null){
						YZMApplication.doctorQuestion = doctorQuestion;						
					}
					String bodyPartNameCh = (String) event.getReturnParamAtIndex(2);
					YZMApplication.doctorQuestion.setBodyPartNameCh(bodyPartNameCh);
					doctorStatus = "0";
					showDialog();
				}else if ("0".equals(result.getResult())) {
					YZMApplication.doctorQuestion = null;
					doctorLayout.setVisibility(View.GONE);
					doctorYesOrNoLayout.setVisibility(View.GONE);
					doctorDialog.dismiss();
					
					Intent intent = new Intent(SelfSymptomActivity.this,SelectedSymptomActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
				}else if ("2".equals(result.getResult())) {
					YZMApplication.doctorQuestion = null;
					doctorLayout.setVisibility(View.GONE);
					doctorYesOrNoLayout.setVisibility(View.GONE);
					doctorDialog.dismiss();
					
					Intent intent = new Intent(SelfSymptomActivity.this,SelectedSymptomActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
				}
			}
			if (event.getEventCode() == YZMEventCode.HTTP_SymptomByName) {
				Result result = (Result) event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {

					// On success the results go to the optional-symptom screen under SEARCHLIST;
					// otherwise the server's message is shown.
					ArrayList<SearchResult> searchList = (ArrayList<SearchResult>) event.getReturnParamAtIndex(1);
					Intent intent = new Intent(SelfSymptomActivity.this,OptionalSymptomActivity.class);
					intent.putExtra(SEARCHLIST, searchList);
					startActivity(intent);
					overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
				} else {
					mToastManager.show(result.getMessage());
				}

			}
			if (event.getEventCode() == YZMEventCode.HTTP_BodyPartsList) {
				Result result = (Result) event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {

					// The new list is edited in place before the adapter receives it, so the
					// adapter never holds the unedited groups.
					list = (List<Map<String, Object>>) event.getReturnParamAtIndex(1);
					editBodyPartList();
					bodyListAdapter.list = list;
					setExpandListView();
				} else {
					mToastManager.show(result.getMessage());
				}

			}
			
			if (event.getEventCode() == YZMEventCode.HTTP_Profile) {
				
				Result result = (Result) event.getReturnParamAtIndex(0);
				// The server's message is shown whether or not the update succeeded.
				mToastManager.show(result.getMessage());
				if (YZMApplication.checkRequestResult(result)) {
                	YZMApplication.BIRTHDAY = ageRightEdt.getText().toString();
                	Calendar cal = Calendar.getInstance();
                	int curYear = cal.get(Calendar.YEAR);
                	// Age counts the current year as well. It is the current year minus the
                	// first four characters of the birthday, plus 1, so a year difference of
                	// 30 gives 31. The birthday text must begin with a four-digit year, as the
                	// date picker writes it.
                	YZMApplication.AGE = String.valueOf(curYear-Integer.parseInt(ageRightEdt.getText().toString().trim().substring(0,4))+1);
					// After a successful profile update a changed sex reloads the body parts and
					// swaps the model. Selected symptoms and the doctor question are dropped, just
					// as with the age dialog.
					if(!(YZMApplication.GENDER.equals(GENDER))){
	                	YZMApplication.GENDER = GENDER;
	                	clearList() ;
	    				getData();
	    				changeStatus();
	                }
					YZMApplication.selectedSymptomList.clear();
					YZMApplication.doctorQuestion = null;
					changeDoctor();
					forgetDoctor();
				}
			}
			if (event.getEventCode() == YZMEventCode.HTTP_Medicalcase) {
					
					Result result = (Result) event.getReturnParamAtIndex(0);
					if (YZMApplication.checkRequestResult(result)) {
						// Both outcomes clear deleteMedicase, so initMedicase does not fetch again
						// until the flag is set anew.
						mdList = (ArrayList<Medicalcase>) event.getReturnParamAtIndex(1);
						adapter.replaceAll(mdList);
						YZMApplication.deleteMedicase = false;
					}else{
						adapter.clear();
						YZMApplication.deleteMedicase = false;
						mToastManager.show(result.getMessage());
					}
				}
			if (event.getEventCode() == YZMEventCode.HTTP_ForgetDoctor) {
				
				Result result = (Result) event.getReturnParamAtIndex(0);
				if (!YZMApplication.checkRequestResult(result)) {
					mToastManager.show(result.getMessage());
				}
			}
			if(event.getEventCode() == YZMEventCode.HTTP_DiseaseDetial){
				Result result = (Result) event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					  DiseaseDetail detail = (DiseaseDetail)event.getReturnParamAtIndex(1);
					  // The position sent by onItemClick comes back as a string and selects the
					  // same case in mdList, whose saved symptoms and user id go along with the
					  // detail.
					  String position = (String)event.getReturnParamAtIndex(2);
					  Intent intent = new Intent(SelfSymptomActivity.this,SavedDiseaseOrSymptomActivity.class);
					  intent.putExtra("detail", detail);
					  intent.putExtra("savedSymptomList", (ArrayList<SavedSymptom>)mdList.get(Integer.parseInt(position)).getSavedSymptomList());
					  intent.putExtra("id", mdList.get(Integer.parseInt(position)).getUserId().trim());
					  startActivity(intent);
					  overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
				}else{
					mToastManager.show(result.getMessage());
				}
				
			}
			
			if(event.getEventCode() == YZMEventCode.HTTP_GetQuestionBySymptomId){
				Result result = (Result) event.getReturnParamAtIndex(0);
				if (YZMApplication.checkRequestResult(result)) {
					// Parameter 2 holds the questions and parameter 1 the symptom id. On failure
					// the flow continues without condition questions by asking for the answer
					// directly.
					conditionList = (ArrayList<ConditionQuestion>) event.getReturnParamAtIndex(2);
					String symptomId = (String) event.getReturnParamAtIndex(1);
					showConditionDialog(symptomId); 
					
				}else{
					getAnswer(YZMApplication.doctorQuestion.getSymptomId());
				}
			}
		}
		bodyListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if("".equals(mdList.get(position).getDiseaseNamech())){
			Intent savedSymptomIntent = new Intent(SelfSymptomActivity.this,SavedSymptomActivity.class);
			savedSymptomIntent.putExtra("savedSymptomList",(ArrayList<SavedSymptom>)mdList.get(position).getSavedSymptomList());
			savedSymptomIntent.putExtra("id", mdList.get(position).getUserId().trim());
			startActivity(savedSymptomIntent);
			overridePendingTransition(R.anim.login_left_in, R.anim.login_left_out);
		}else{
			pushEvent(YZMEventCode.HTTP_DiseaseDetial, YZMApplication.TOKEN,mdList.get(position).getDiseaseId(),YZMApplication.GENDER,String.valueOf(position));
		}
	}

	/**
	 * Model fragments pass the id of the tapped region here, which then runs the same mapping as
	 * the activity's own clicks.
	 */
	@Override
	public void click(int id) {
		clickEvent(id);
	}

	/**
	 * Sets the hint text and shows the full-width popup just under the title bar.
	 */
	@Override
	public void preDraw(String text) {
		alertText.setText(text);
		scaleAlert.showAsDropDown(titleLayout); 
	}

}
