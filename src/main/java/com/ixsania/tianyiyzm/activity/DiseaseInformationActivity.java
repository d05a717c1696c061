/*
 * Shows one disease's details, passed in by launch() as a serializable "detail" extra, as
 * collapsible sections with a symptom list, and lets the user save the symptoms, the disease or
 * both. A popup opened from the save button picks what to save: when LOGIN_STATUS is "0" the
 * record goes into a local table through MytabOperate, otherwise an HTTP_Insert event is pushed
 * and onEventRunEnd shows the outcome. Static fields on YZMApplication (AskTimes, AskChanged,
 * Asked) are shared across visits and decide when the ask dialog appears, either at once from
 * checkAsk or after a 15-second delay from the runnable. Any click sets updated, which stops the
 * delayed prompt, and onPause cancels it.
 */
package com.ixsania.tianyiyzm.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.utils.SystemUtils;
import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMEventCode;
import com.ixsania.tianyiyzm.adapter.SymptomListViewAdapter;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MyTabList;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.DiseaseDetail;
import com.ixsania.tianyiyzm.model.MyDialog;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Symptom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DiseaseInformationActivity extends YZMBaseActivity{
	private RelativeLayout backLayout;
	private RelativeLayout saveButton;
	private TextView diseaseNameText;
	private ListView symptomListView;
	private TextView overViewText,howcommonText,tagText,expectationText,treatmentText,worsebyText;
	private TextView selfcareText,seedoctorText,fordoctorText,diagnosedbyText;
	private LinearLayout symptomLayout,overViewLayout,howcommonLayout,tagLayout,expectationLayout,treatmentLayout;
	private LinearLayout worsebyLayout,selfcareLayout,seedoctorLayout,fordoctorLayout,diagnoseLayout;
	private TextView saveCancel,saveLogin;
	private MyDialog saveSuccessDialog;
	/**
	 * Rebuilt on every local save so no column from an earlier save type carries over into the
	 * next insert.
	 */
	private ContentValues values;
	/**
	 * Only created in the save-button branch of onClick when LOGIN_STATUS is "0"; the popup it
	 * opens is the only way to reach the local insert branches that use it.
	 */
	private MytabOperate operate;
	private TextView closeText;
	private TextView medicaseText;
	private Handler handler;
	private Runnable runnable;
	 private MyDialog askDialog;
	 /**
	  * Set at the end of onClick and read by the delayed runnable, so one tap anywhere on the page
	  * suppresses the timed ask dialog.
	  */
	 private boolean updated = false;
	 private LinearLayout medicineLayout,hospitalLayout,pharmacyLayout;
	private PopupWindow mPopupWindow;
	private View popupView;
	private RelativeLayout saveSymptomLayout,saveDiseaseLayout,saveSymptomDiseaseLayout;
	private ImageView symptomDownImg,symptomRightImg;
	private ImageView overViewDownImg,overViewRightImg;
	private ImageView howcommonDownImg,howcommonRightImg;
	private ImageView tagDownImg,tagRightImg;
	private ImageView expectationDownImg,expectationRightImg;
	private ImageView treatementDownImg,treatementRightImg;
	private ImageView worsebyDownImg,worsebyRightImg;
	private ImageView selfcareDownImg,selfcareRightImg;
	private ImageView seedoctorDownImg,seedoctorRightImg;
	private ImageView fordoctorDownImg,fordoctorRightImg;
	private ImageView diagnoseDownImg,diagnoseRightImg;
	/**
	 * Read from the launch intent in onCreate; initView dereferences it right away, so the
	 * "detail" extra must be present.
	 */
	private DiseaseDetail detail;
	private SymptomListViewAdapter listviewAdapter;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Created on the main thread, so the posted runnable runs on the UI thread and may show a
		// dialog directly.
		handler = new Handler();
		listviewAdapter = new SymptomListViewAdapter();
		// Shows the ask dialog after a delay unless the user has interacted with the page
		runnable = new Runnable() {   
		    @Override   
		    public void run() {   
		    	// Same AskChanged/Asked test as checkAsk but with no visit count, so after the
		    	// delay the prompt can appear on any visit, not just every third.
		    	if(!updated)
		         if(YZMApplication.AskChanged == true 
		            && YZMApplication.Asked == false
		            ) 
			 {
		            	askDialog.show();
			 }   
		    }   
		};  

		// Counts visits to this screen across instances; checkAsk resets it to 0 each time it
		// shows the dialog.
		YZMApplication.AskTimes++;
		Intent intent = getIntent();
		detail = (DiseaseDetail)intent.getSerializableExtra("detail");
		// Must follow reading detail, because initView fills every text from it.
		initView();
		// 15*1000 = 15000 ms. Posted before checkAsk so that, when checkAsk shows the dialog at
		// once, its removeCallbacks cancels this post; in the reverse order the dialog could
		// appear a second time.
		handler.postDelayed(runnable, 15*1000);
		checkAsk();
		
	}
	
	/**
	 * Binds all views, fills the texts and symptom adapter from detail, builds the save popup and
	 * both dialogs, and routes every click to this activity's onClick.
	 */
	public void initView(){
		medicineLayout = (LinearLayout)findViewById(R.id.information_medicin);
		hospitalLayout = (LinearLayout)findViewById(R.id.information_hospital);
		pharmacyLayout = (LinearLayout)findViewById(R.id.information_pharmacy);
		
		medicineLayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
		pharmacyLayout.setOnClickListener(this);
		
		// Inflated with no parent because it becomes the content of the PopupWindow, not of the
		// activity layout.
		popupView = LayoutInflater.from(this).inflate(R.layout.dialog_save, null);
		saveSymptomLayout = (RelativeLayout) popupView.findViewById(R.id.dialog_save_symptom_layout);
		saveDiseaseLayout = (RelativeLayout) popupView.findViewById(R.id.dialog_save_disease_layout);
		saveSymptomDiseaseLayout = (RelativeLayout) popupView.findViewById(R.id.dialog_save_symptom_disease_layout);
		// 144 by 161 dip are converted to pixels for the current screen density before sizing the
		// popup.
		mPopupWindow = new PopupWindow(popupView, SystemUtils.dipToPixel(this, 144), SystemUtils.dipToPixel(this, 161));   
        // On older platform versions a PopupWindow only reacts to outside touches when it has a
        // background, so this lets the outside touch below dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
        mPopupWindow.setOutsideTouchable(true);
		symptomLayout = (LinearLayout)super.findViewById(R.id.information_symtpom_layout);
		backLayout = (RelativeLayout)super.findViewById(R.id.information_back_layout);
		saveButton = (RelativeLayout)super.findViewById(R.id.information_save_layout);
		saveButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		
		diseaseNameText = (TextView)super.findViewById(R.id.information_title_text);
		diseaseNameText.setText(detail.getDiseaseName());
		
		symptomListView = (ListView)super.findViewById(R.id.information_symptom_listview);
		
		// Rows are added before the adapter is attached; their heights are measured later in
		// onResume.
		listviewAdapter.addAll(detail.getSymptomList());
		symptomListView.setAdapter(listviewAdapter);
		
		overViewText = (TextView)super.findViewById(R.id.information_overview_text);
		overViewText.setText(detail.getOverView());
		
		howcommonText = (TextView)super.findViewById(R.id.information_howcommon_text);
		howcommonText.setText(detail.getHowCommon());
		
		tagText = (TextView)super.findViewById(R.id.information_tag_text);
		tagText.setText(detail.getDeptName());
		
		expectationText = (TextView)super.findViewById(R.id.information_expectation_text);
		expectationText.setText(detail.getExpectation());
		
		treatmentText = (TextView)super.findViewById(R.id.information_treatment_text);
		treatmentText.setText(detail.getTreatment());
		
		worsebyText = (TextView)super.findViewById(R.id.information_worseby_text);
		worsebyText.setText(detail.getWorseBy());
		
		selfcareText = (TextView)super.findViewById(R.id.information_selfcare_text);
		selfcareText.setText(detail.getSelfCare());
		
		seedoctorText = (TextView)super.findViewById(R.id.information_seedoctor_text);
		seedoctorText.setText(detail.getSeeDoctor());
		
		fordoctorText = (TextView)super.findViewById(R.id.information_fordoctor_text);
		fordoctorText.setText(detail.getForDoctor());
		
		diagnosedbyText = (TextView)super.findViewById(R.id.information_diagnosedby_text);
		diagnosedbyText.setText(detail.getDiagnosedBy());
		
		saveSuccessDialog = new MyDialog(this,0,0,R.layout.dialog_save_state,R.style.bottom_animation,Gravity.CENTER,0f,0f);
	    closeText = (TextView)saveSuccessDialog.view.findViewById(R.id.save_state_close_text);
	    medicaseText = (TextView)saveSuccessDialog.view.findViewById(R.id.save_state_medicase_text);
	    askDialog = new MyDialog(this,0,0,R.layout.dialog_ask,R.style.bottom_animation,Gravity.CENTER,0f,0f); 
	    TextView askCancelText = (TextView) askDialog.view.findViewById(R.id.ask_cacel);
	    TextView askSubmitText = (TextView) askDialog.view.findViewById(R.id.ask_submit);
	     
	    overViewLayout = (LinearLayout)findViewById(R.id.information_overview_layout);
	    howcommonLayout = (LinearLayout)findViewById(R.id.information_howcommon_layout);
	    tagLayout = (LinearLayout)findViewById(R.id.information_tag_layout);
	    expectationLayout = (LinearLayout)findViewById(R.id.information_expectation_layout);
	    treatmentLayout = (LinearLayout)findViewById(R.id.information_treatment_layout);
	    worsebyLayout = (LinearLayout)findViewById(R.id.information_worseby_layout);
	    selfcareLayout = (LinearLayout)findViewById(R.id.information_selfcare_layout);
	    seedoctorLayout = (LinearLayout)findViewById(R.id.information_seedoctor_layout);
	    fordoctorLayout = (LinearLayout)findViewById(R.id.information_fordoctor_layout);
	    diagnoseLayout = (LinearLayout)findViewById(R.id.information_diagnosedby_layout);
	    
	    symptomDownImg = (ImageView)findViewById(R.id.information_symptom_down);
	    symptomRightImg = (ImageView)findViewById(R.id.information_symptom_right);
	    
	    overViewRightImg = (ImageView)findViewById(R.id.information_overview_right);
	    overViewDownImg = (ImageView)findViewById(R.id.information_overview_down);
	    
	    howcommonRightImg = (ImageView)findViewById(R.id.information_howcommon_right);
	    howcommonDownImg = (ImageView)findViewById(R.id.information_howcommon_down);
	   
	    tagRightImg = (ImageView)findViewById(R.id.information_tag_right);
	    tagDownImg = (ImageView)findViewById(R.id.information_tag_down);
	    
	    expectationDownImg = (ImageView)findViewById(R.id.information_expectation_down);
	    expectationRightImg = (ImageView)findViewById(R.id.information_expectation_right);
	    
	    treatementDownImg = (ImageView)findViewById(R.id.information_treatment_down);
	    treatementRightImg = (ImageView)findViewById(R.id.information_treatment_right);
	    
	    worsebyDownImg = (ImageView)findViewById(R.id.information_worseby_down);
	    worsebyRightImg = (ImageView)findViewById(R.id.information_woreseby_right);
	    
	    selfcareDownImg = (ImageView)findViewById(R.id.information_selfcare_down);
	    selfcareRightImg = (ImageView)findViewById(R.id.information_selfcare_right);
	    
	    seedoctorDownImg = (ImageView)findViewById(R.id.information_seedoctor_down);
	    seedoctorRightImg = (ImageView)findViewById(R.id.information_seedoctor_right);
	    
	    fordoctorDownImg = (ImageView)findViewById(R.id.information_fordoctor_down);
	    fordoctorRightImg = (ImageView)findViewById(R.id.information_fordoctor_right);
	    
	    diagnoseDownImg = (ImageView)findViewById(R.id.information_diagnosedby_down);
	    diagnoseRightImg = (ImageView)findViewById(R.id.information_diagnosedby_right);
	    
	    symptomLayout.setOnClickListener(this);
	    overViewLayout.setOnClickListener(this);
	    howcommonLayout.setOnClickListener(this);
	    tagLayout.setOnClickListener(this);
	    expectationLayout.setOnClickListener(this);
	    treatmentLayout.setOnClickListener(this);
	    worsebyLayout.setOnClickListener(this);
	    selfcareLayout.setOnClickListener(this);
	    seedoctorLayout.setOnClickListener(this);
	    fordoctorLayout.setOnClickListener(this);
	    diagnoseLayout.setOnClickListener(this);
	    
		askCancelText.setOnClickListener(this);
		askSubmitText.setOnClickListener(this);
		// The ask dialog can only be closed through its cancel or submit text, both handled in
		// onClick.
		askDialog.setCanceledOnTouchOutside(false);
		closeText.setOnClickListener(this);
		medicaseText.setOnClickListener(this);
		saveDiseaseLayout.setOnClickListener(this);
		saveSymptomLayout.setOnClickListener(this);
		saveSymptomDiseaseLayout.setOnClickListener(this);
	}
	 
    /**
     * Shows the ask dialog at once when AskChanged is true, Asked is false and this is at least
     * the third visit. For example, with AskTimes at 2, onCreate raises it to 3, the dialog shows
     * and the counter returns to 0, so this path waits three more visits. The pending delayed
     * runnable is removed so the dialog does not show twice.
     */
    private void checkAsk(){
    	if (YZMApplication.AskChanged == true 
    		&& YZMApplication.AskTimes >= 3 
    			&& YZMApplication.Asked == false) 
    	{
    		askDialog.show();
    		YZMApplication.AskTimes = 0;
    		handler.removeCallbacks(runnable); 
    	}
    }
    
    /**
     * Flattens the "childList" of every map in the global selection into one comma-joined id
     * string; each map must hold a List<Symptom> under that key. Ids 12, 7 and 30 give "12,7,30",
     * one id gives "12", and no selection gives "".
     */
    private String getSymptomIdList(){
  	  List<String> list = new ArrayList<String>();
  	  StringBuffer sb = new StringBuffer("");
  	  for (Map<String, Object> selectItem : YZMApplication.selectedSymptomList) {
  			List<Symptom> smList = (List<Symptom>) selectItem.get("childList");
  			for (Symptom sm :smList){
  				list.add(sm.getSymptomId());
  			}
  		}
  	 // The single-item branch yields the same string the loop would, one id with no comma.
  	 if(list.size() ==1){
  		sb.append(list.get(0));
  	 }else{
  	     for(int i=0; i<list.size(); i++){
  		  if(i==list.size()-1)
  			  sb.append(list.get(i));
  		  else
  			  sb.append(list.get(i)+",");
  	     }
  	 }
  	 return sb.toString();
    }
    
    /**
     * Prefixes every name with a comma and then drops the first character: ["A","B"] builds ",A,B"
     * and returns "A,B"; an empty list returns "".
     */
    private String getSymptomNameFromList(List<Symptom> list){
  	  StringBuffer sb = new StringBuffer("");
  	  for(Symptom s:list){
  		sb.append(","+ s.getSymptomNameCh());
  	  }
  	  return sb.toString().length() == 0 ? "":sb.toString().substring(1);
    }
	
	/**
	 * Clears mHasTitle on the attributes after super has set its defaults, so the base class gets
	 * this screen's setting.
	 */
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba){
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}
	
	/**
	 * Sets the ListView height so all rows show at full size: each row is measured unconstrained
	 * and the heights are summed, plus one divider between each pair. Three rows of 40 px with a 1
	 * px divider give 120 + 1*2 = 122 px.
	 */
	private void setGridViewHeightBaseOnChild() {
        // 获取ListView对应的Adapter
        SymptomListViewAdapter listAdapter = (SymptomListViewAdapter) symptomListView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, symptomListView); 
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            
            ViewGroup.LayoutParams params = symptomListView.getLayoutParams();
            params.height = totalHeight + (symptomListView.getDividerHeight() * (symptomListView.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            symptomListView.setLayoutParams(params);
        }
    }
	
	@Override
	protected void onResume(){
		super.onResume();
		// Re-run on every resume, after the adapter was filled in initView, so the height is set
		// once the rows exist.
		setGridViewHeightBaseOnChild();
	}
	
	@Override
	public void onPause(){
		// Only onCreate posts the runnable, so leaving before the 15 s pass cancels the timed
		// prompt for this instance for good, even after the user returns.
		super.onPause();
		// 拿上面刚实例化的对象runnable去移除回调 
        handler.removeCallbacks(runnable);
	}
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.information_back_layout:
    		onBackPressed();
    		break;
    	// Opens the popup only when the joined id string is at most 255 characters; otherwise the
    	// tap does nothing. For example, 64 three-digit ids join to 64*3 + 63 = 255 characters and
    	// pass, while 65 give 259 and do not.
    	case R.id.information_save_layout:
    		if(getSymptomIdList().length() <=255){
    			// In local mode the table helper is made here, before the popup whose options
    			// insert through it.
    			if("0".equals(YZMApplication.LOGIN_STATUS)){
        			operate = new MytabOperate(MyDatabaseHelper.getInstance().getReadableDatabase(),
    						MyTabList.MEDICALRECORD);
        		}
    			// Anchored just below the save button with no offset.
    			mPopupWindow.showAsDropDown(saveButton,0,0);
    		}
    		
    		break;
    	// Each header click flips its section between GONE and VISIBLE and swaps its two arrow
    	// images, so the down arrow shows with an open section and the right arrow with a closed
    	// one; the cases below repeat this for every section.
    	case R.id.information_symtpom_layout:
    		if(symptomListView.getVisibility() == View.GONE){
    			symptomListView.setVisibility(View.VISIBLE);
    			symptomDownImg.setVisibility(View.VISIBLE);
    			symptomRightImg.setVisibility(View.GONE);
    			
    		}
    		else {
    			symptomListView.setVisibility(View.GONE);
    			symptomDownImg.setVisibility(View.GONE);
    			symptomRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_overview_layout:
    		if(overViewText.getVisibility() == View.GONE){
    			overViewText.setVisibility(View.VISIBLE);
    			overViewDownImg.setVisibility(View.VISIBLE);
    			overViewRightImg.setVisibility(View.GONE);
    		}
    		else {
    			overViewText.setVisibility(View.GONE);
    			overViewDownImg.setVisibility(View.GONE);
    			overViewRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_howcommon_layout:
    	    if(howcommonText.getVisibility() == View.GONE){
    	    	howcommonText.setVisibility(View.VISIBLE);
    	    	howcommonDownImg.setVisibility(View.VISIBLE);
    	    	howcommonRightImg.setVisibility(View.GONE);
    	    }
    	    else {
    	    	howcommonText.setVisibility(View.GONE);
    	    	howcommonDownImg.setVisibility(View.GONE);
    	    	howcommonRightImg.setVisibility(View.VISIBLE);
    	    }
    	    break;
    	case R.id.information_expectation_layout:
    		if(expectationText.getVisibility() == View.GONE){
    			expectationText.setVisibility(View.VISIBLE);
    			expectationDownImg.setVisibility(View.VISIBLE);
    			expectationRightImg.setVisibility(View.GONE);
    		}
    		else {
    			expectationText.setVisibility(View.GONE);
    			expectationDownImg.setVisibility(View.GONE);
    			expectationRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_treatment_layout:
    		if(treatmentText.getVisibility() == View.GONE){
    			treatmentText.setVisibility(View.VISIBLE);
    			treatementDownImg.setVisibility(View.VISIBLE);
    			treatementRightImg.setVisibility(View.GONE);
    		}
    		else {
    			treatmentText.setVisibility(View.GONE);
    			treatementDownImg.setVisibility(View.GONE);
    			treatementRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_seedoctor_layout:
    		if(seedoctorText.getVisibility() == View.GONE){
    			seedoctorText.setVisibility(View.VISIBLE);
    			seedoctorDownImg.setVisibility(View.VISIBLE);
    			seedoctorRightImg.setVisibility(View.GONE);
    			
    		}
    		else {
    			seedoctorText.setVisibility(View.GONE);
    			seedoctorDownImg.setVisibility(View.GONE);
    			seedoctorRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_tag_layout:
    		if(tagText.getVisibility() == View.GONE){
    			tagText.setVisibility(View.VISIBLE);
    			tagDownImg.setVisibility(View.VISIBLE);
    			tagRightImg.setVisibility(View.GONE);
    			
    		}
    		else {
    			tagText.setVisibility(View.GONE);
    			tagDownImg.setVisibility(View.GONE);
    			tagRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_worseby_layout:
    		if(worsebyText.getVisibility() == View.GONE){
    			worsebyText.setVisibility(View.VISIBLE);
    			worsebyDownImg.setVisibility(View.VISIBLE);
    			worsebyRightImg.setVisibility(View.GONE);
    		
    		}
    		else {
    			worsebyText.setVisibility(View.GONE);
    			worsebyDownImg.setVisibility(View.GONE);
    			worsebyRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_diagnosedby_layout:
    		if(diagnosedbyText.getVisibility() == View.GONE){
    			diagnosedbyText.setVisibility(View.VISIBLE);
    			diagnoseDownImg.setVisibility(View.VISIBLE);
    			diagnoseRightImg.setVisibility(View.GONE);
    			
    		}
    		else {
    			diagnosedbyText.setVisibility(View.GONE);
    			diagnoseDownImg.setVisibility(View.GONE);
    			diagnoseRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_selfcare_layout:
    		if(selfcareText.getVisibility() == View.GONE){
    			selfcareText.setVisibility(View.VISIBLE);
    			selfcareDownImg.setVisibility(View.VISIBLE);
    			selfcareRightImg.setVisibility(View.GONE);
    		}
    		else {
    			selfcareText.setVisibility(View.GONE);
    			selfcareDownImg.setVisibility(View.GONE);
    			selfcareRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_fordoctor_layout:
    		if(fordoctorText.getVisibility() == View.GONE){
    			fordoctorText.setVisibility(View.VISIBLE);
    			fordoctorDownImg.setVisibility(View.VISIBLE);
    			fordoctorRightImg.setVisibility(View.GONE);
    		}
    		else {
    			fordoctorText.setVisibility(View.GONE);
    			fordoctorDownImg.setVisibility(View.GONE);
    			fordoctorRightImg.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.information_medicin:
    		// The three service buttons differ only in the statistics code sent ("1", "2", "3");
    		// all open the same WaitingActivity.
    		pushEventNoProgress(YZMEventCode.HTTP_StatisticsButtonhits,YZMApplication.uuid,"1");
    		Intent medicinIntent = new Intent(this,WaitingActivity.class);
    		startActivity(medicinIntent);
    		overridePendingTransition(R.anim.login_left_in,R.anim.login_left_out);	
    		break;
    		
    	case R.id.information_hospital:
    		pushEventNoProgress(YZMEventCode.HTTP_StatisticsButtonhits,YZMApplication.uuid,"2");
    		Intent hospitalIntent = new Intent(this,WaitingActivity.class);
    		startActivity(hospitalIntent);
    		overridePendingTransition(R.anim.login_left_in,R.anim.login_left_out);
    		break;
    		
    	case R.id.information_pharmacy:
    		pushEventNoProgress(YZMEventCode.HTTP_StatisticsButtonhits,YZMApplication.uuid,"3");
    		Intent pharmacyIntent = new Intent(this,WaitingActivity.class);
    		startActivity(pharmacyIntent);
    		overridePendingTransition(R.anim.login_left_in,R.anim.login_left_out);
    		break;
    		
    	// Cancel leaves Asked false, so checkAsk or the delayed runnable can prompt again on a
    	// later visit.
    	case R.id.ask_cacel:
    		askDialog.dismiss();
    		break;
    	case R.id.ask_submit:
    		askDialog.dismiss();
    		// Once set, neither checkAsk nor the delayed runnable shows the ask dialog again while
    		// these static fields keep their values.
    		YZMApplication.Asked = true;
    		Intent intentnew = new Intent(this, AskActivity.class);
    		startActivity(intentnew);
    		overridePendingTransition(R.anim.login_left_in,R.anim.login_left_out);
    		break;
    	case R.id.dialog_save_symptom_layout:
    		//saveSymptom
    		mPopupWindow.dismiss();
    		// Local record of type "0" holds only the symptom id string with today's date
    		// formatted as yyyy-MM-dd.
    		if("0".equals(YZMApplication.LOGIN_STATUS)){
    			values = new ContentValues();
        		values.put("type", "0");
        		values.put("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        		values.put("saved_symptom", getSymptomIdList());
    			try {
    				// A result of 2 shows the insert_multi message and returns early, which also
    				// skips setting updated. An exception shows the system error and returns too,
    				// so the success dialog only follows a stored record.
    				if (operate.insert(values)==2) {
        				mToastManager.show(getResources().getString(R.string.insert_multi));
        				return;
        			}
    			} catch (Exception e) {
    				e.printStackTrace();
    				mToastManager.show(R.string.system_eorr);
    				return;
    			}
        			System.out.println("**************input "+getSymptomIdList().length());
        			saveSuccessDialog.show();
        			
        		
    		}else{
    			// The remote save sends empty disease id and name with the symptom id string; the
    			// reply arrives in onEventRunEnd.
    			pushEvent(YZMEventCode.HTTP_Insert, YZMApplication.TOKEN,"","",getSymptomIdList()
    	    		   , YZMApplication.AGE, YZMApplication.GENDER, YZMApplication.uuid);
    		}
    		break;
    	case R.id.dialog_save_disease_layout:
    		//saveDisease
    		mPopupWindow.dismiss();
    		// Local record of type "1" holds the disease name and id but no symptom string.
    		if("0".equals(YZMApplication.LOGIN_STATUS)){
    			values = new ContentValues();
        		values.put("type", "1");
        		values.put("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        		values.put("saved_disease", detail.getDiseaseName());
        		values.put("diseaseid", detail.getDiseaseId());
    			try {
    				if (operate.insert(values)==2) {
        				mToastManager.show(getResources().getString(R.string.insert_multi));
        				return;
        			}
    			} catch (Exception e) {
    				e.printStackTrace();
    				mToastManager.show(R.string.system_eorr);
    				return;
    			}
        			saveSuccessDialog.show();	
    		}else{
    			// Mirrors the local disease save: disease id and name go up with an empty symptom
    			// string.
    			pushEvent(YZMEventCode.HTTP_Insert, YZMApplication.TOKEN,detail.getDiseaseId(),detail.getDiseaseName(),""
    	    		   , YZMApplication.AGE, YZMApplication.GENDER, YZMApplication.uuid);
    		}
    		
    		break;
    	case R.id.dialog_save_symptom_disease_layout:
    		//saveSymptomDisease
    		mPopupWindow.dismiss();
    		// Local record of type "2" combines the disease name, id and symptom id string in one
    		// row.
    		if("0".equals(YZMApplication.LOGIN_STATUS)){
    			values = new ContentValues();
        		values.put("type", "2");
        		values.put("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        		values.put("saved_disease", detail.getDiseaseName());
        		values.put("diseaseid", detail.getDiseaseId());
        		values.put("saved_symptom", getSymptomIdList());
        		System.out.println("**************input "+detail.getDiseaseName());
    			try {
    				if (operate.insert(values)==2) {
        				mToastManager.show(getResources().getString(R.string.insert_multi));
        				return;
        			}
    			} catch (Exception e) {
    				e.printStackTrace();
    				mToastManager.show(R.string.system_eorr);
    				return;
    			}
        			saveSuccessDialog.show();
        	
    		}else{
    			// Sends disease and symptoms together, matching the type "2" local record.
    			pushEvent(YZMEventCode.HTTP_Insert, YZMApplication.TOKEN,detail.getDiseaseId(),detail.getDiseaseName(),getSymptomIdList()
    	    		   , YZMApplication.AGE, YZMApplication.GENDER, YZMApplication.uuid);
    		}
    		
    		break;
    	// From the success dialog the user can jump straight to MedicaseActivity.
    	case R.id.save_state_medicase_text:
    		saveSuccessDialog.dismiss();
    		Intent intent = new Intent(this, MedicaseActivity.class);
    		startActivity(intent);
    		overridePendingTransition(R.anim.login_left_in,R.anim.login_left_out);	
    		break;
    	case R.id.save_state_close_text:
    		saveSuccessDialog.dismiss();
    		break;
    	default:
    		break;
    	}
    	// Reached by every click except the save branches that return early on a duplicate or an
    	// error; after it, the delayed runnable no longer shows the ask dialog.
    	updated = true;
    }
    
    /**
     * Handles only successful HTTP_Insert events: a reply that fails checkRequestResult shows the
     * server message, and an accepted one shows the same success dialog as a local save. A failed
     * event gets no extra handling here beyond super.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if(event.getEventCode() == YZMEventCode.HTTP_Insert && event.isSuccess()){
			Result result = (Result) event.getReturnParamAtIndex(0);
			if(!this.checkRequestResult(result))
			{
				mToastManager.show(result.getMessage());
			}else{
				saveSuccessDialog.show();
			}
		}
    }
	 /**
	  * Puts the detail under the "detail" key that onCreate reads back, then starts this activity
	  * from the caller.
	  */
	 public static void launch(Activity activity, DiseaseDetail detail) {
		 Intent i = new Intent(activity,DiseaseInformationActivity.class);
		 i.putExtra("detail", detail);
	     activity.startActivity(i);
	}
	 
	 
    
}
