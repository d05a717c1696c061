/*
 * Shows the back-view body layout and relays its interactions to the host activity through
 * ModelFragmentForActivityInterface. After the activity is created, initView finds the
 * TouchRelativeLayout, the HvScrollView and every clickable ImageView, and makes this fragment
 * their listener, so any click reaches onClick and becomes a view id passed to listener.click.
 * Plus and minus clicks from the scroll view both hand their scale to updateView, which pushes it
 * into each TouchRelativeLayout inside the scroll view. A pre-draw listener on the layout reports
 * through listener.preDraw whenever the layout's scale crosses 1.15.
 */
package com.ixsania.tianyiyzm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.model.HvScrollView;
import com.ixsania.tianyiyzm.model.ModelFragmentForActivityInterface;
import com.ixsania.tianyiyzm.model.TouchRelativeLayout;

@SuppressLint("NewApi")
public class WomanbackFragment extends Fragment implements View.OnClickListener,HvScrollView.onPlusClickListener,HvScrollView.onMinusClickListener {
	public static final String TAG = "WomanbackFragment";
	/**
	 * Root of the inflated layout; initView finds every child through it, so onCreateView must
	 * have run first.
	 */
	private View view;

	private HvScrollView scrollview;
	/**
	 * Host activity, set in onAttach and set to null in onDetach; click and pre-draw events reach
	 * the host only through this reference.
	 */
	private ModelFragmentForActivityInterface listener;
	/**
	 * Held in a field so onDestroyView can remove the same instance that initView added.
	 */
	private OnPreDrawListenerImpl preDrawListener;
	// 女背面标签点
	private ImageView womanBackankle, womanBackback, womanBackcalf, womanBackpalm, womanBackear, womanBackelbow,
			womanBackfinese, womanBackfinger, womanBackforearm, womanBackhip, womanBackhipside, womanBackknee,
			womanBacklowerspine, womanBackneck, womanBackscalp, womanBackshoulder, womanBacksole, womanBackthigh,
			womanBacktoe, womanBackupperarm, womanBackupperspine;
	/**
	 * Body layout whose getScale() value drives the pre-draw listener's large and small messages.
	 */
	private TouchRelativeLayout womanBackLayout;
	// 大背面图片
	private ImageView womanBackHeadImage, womanBackNeckImage, womanBackArmImage, womanBackBackImage,
			womanBackButtockImage, womanBackLegImage;

	@Override
	public void onAttach(Activity activity) {
		System.out.println("WomanbackFragment*******onAttach");
		// The cast throws ClassCastException if the host activity does not implement
		// ModelFragmentForActivityInterface.
		listener = (ModelFragmentForActivityInterface) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("WomanbackFragment*******onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("WomanbackFragment*******onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.woman_back, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("WomanbackFragment*******onActivityCreated");
		// Runs here because by now the view is inflated and listener is set, which initView and
		// its callbacks rely on.
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	/** 初始化视图并注册点击监听 */
	private void initView() {
		// 身体上的标签点
		womanBackLayout=(TouchRelativeLayout) view.findViewById(R.id.self_woman_back_layout);
		preDrawListener = new OnPreDrawListenerImpl(womanBackLayout);
		// From now on onPreDraw runs before every frame of this layout's view tree until
		// onDestroyView removes it.
		womanBackLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		scrollview=(HvScrollView) view.findViewById(R.id.self_woman_back_scroll);
		// The scroll view keeps its listeners in plain fields, so this fragment simply assigns
		// itself to both.
		scrollview.minusClickListener = this;
		scrollview.plusClickListener = this;
		// Each lookup is used at once, so woman_back must contain every one of these ids or
		// initView throws NullPointerException.
		womanBackankle = (ImageView) view.findViewById(R.id.self_women_back_ankle);
		womanBackankle.setOnClickListener(this);
		womanBackback = (ImageView) view.findViewById(R.id.self_women_back_back);
		womanBackback.setOnClickListener(this);
		womanBackcalf = (ImageView) view.findViewById(R.id.self_women_back_calf);
		womanBackcalf.setOnClickListener(this);
		womanBackpalm = (ImageView) view.findViewById(R.id.self_women_back_palm);
		womanBackpalm.setOnClickListener(this);
		womanBackear = (ImageView) view.findViewById(R.id.self_women_back_ear);
		womanBackear.setOnClickListener(this);
		womanBackelbow = (ImageView) view.findViewById(R.id.self_women_back_elbow);
		womanBackelbow.setOnClickListener(this);
		womanBackfinese = (ImageView) view.findViewById(R.id.self_women_back_finese);
		womanBackfinese.setOnClickListener(this);
		womanBackfinger = (ImageView) view.findViewById(R.id.self_women_back_finger);
		womanBackfinger.setOnClickListener(this);
		womanBackforearm = (ImageView) view.findViewById(R.id.self_women_back_forearm);
		womanBackforearm.setOnClickListener(this);
		womanBackhip = (ImageView) view.findViewById(R.id.self_women_back_hips);
		womanBackhip.setOnClickListener(this);
		womanBackhipside = (ImageView) view.findViewById(R.id.self_women_back_hips_side);
		womanBackhipside.setOnClickListener(this);
		womanBackknee = (ImageView) view.findViewById(R.id.self_women_back_knee);
		womanBackknee.setOnClickListener(this);
		womanBacklowerspine = (ImageView) view.findViewById(R.id.self_women_back_lower_spine);
		womanBacklowerspine.setOnClickListener(this);
		womanBackneck = (ImageView) view.findViewById(R.id.self_women_back_neck);
		womanBackneck.setOnClickListener(this);
		womanBackscalp = (ImageView) view.findViewById(R.id.self_women_back_scalp);
		womanBackscalp.setOnClickListener(this);
		womanBackshoulder = (ImageView) view.findViewById(R.id.self_women_back_shoulder);
		womanBackshoulder.setOnClickListener(this);
		womanBacksole = (ImageView) view.findViewById(R.id.self_women_back_feet);
		womanBacksole.setOnClickListener(this);
		womanBackthigh = (ImageView) view.findViewById(R.id.self_women_back_thigh);
		womanBackthigh.setOnClickListener(this);
		womanBacktoe = (ImageView) view.findViewById(R.id.self_women_back_toe);
		womanBacktoe.setOnClickListener(this);
		womanBackupperarm = (ImageView) view.findViewById(R.id.self_women_back_upperarm);
		womanBackupperarm.setOnClickListener(this);
		womanBackupperspine = (ImageView) view.findViewById(R.id.self_women_back_upper_spine);
		womanBackupperspine.setOnClickListener(this);
		// 身体上的大图片
		womanBackHeadImage = (ImageView) view.findViewById(R.id.self_woman_back_head);
		womanBackNeckImage = (ImageView) view.findViewById(R.id.self_woman_back_neck);
		womanBackArmImage = (ImageView) view.findViewById(R.id.self_woman_back_arm);
		womanBackBackImage = (ImageView) view.findViewById(R.id.self_woman_back_back);
		womanBackButtockImage = (ImageView) view.findViewById(R.id.self_woman_back_buttock);
		womanBackLegImage = (ImageView) view.findViewById(R.id.self_woman_back_leg);

		// The large body images share the same onClick as the small tag points; the host tells
		// them apart only by view id.
		womanBackHeadImage.setOnClickListener(this);
		womanBackNeckImage.setOnClickListener(this);
		womanBackArmImage.setOnClickListener(this);
		womanBackBackImage.setOnClickListener(this);
		womanBackButtockImage.setOnClickListener(this);
		womanBackLegImage.setOnClickListener(this);
	
	}

	@Override
	public void onStart() {
		System.out.println("WomanbackFragment*******onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		System.out.println("WomanbackFragment*******onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		System.out.println("WomanbackFragment*******onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		System.out.println("WomanbackFragment*******onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		System.out.println("WomanbackFragment*******onDestroyView");
		// Detaches the pre-draw listener so it does not keep firing against a view that is being
		// torn down.
		womanBackLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		System.out.println("WomanbackFragment*******onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		System.out.println("WomanbackFragment*******onDetach");
		// Clearing the reference after detach lets the host activity be released.
		listener = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// No mapping is done here; the raw resource id is passed on and the host decides what it
		// means.
		listener.click(id);
	}

	@Override
	public void onMinusClick(float scale) {
		// Zooming out and zooming in take the same path; only the scale value from the scroll view
		// differs.
		updateView(scale, scrollview);
	}

	@Override
	public void onPlusClick(float scale) {
		updateView(scale, scrollview);
	}
	/**
	 * Walks the view tree depth first from the given group: a TouchRelativeLayout child gets
	 * updateView(scale) and its own children are not visited, any other ViewGroup child is
	 * searched recursively, and plain views are skipped. For example, scroll view > container >
	 * TouchRelativeLayout reaches the layout through one recursive call.
	 */
	private void updateView(float scale,ViewGroup view) {
		for(int i=0;i<view.getChildCount();i++){
			if(view.getChildAt(i) instanceof ViewGroup){
				if(view.getChildAt(i) instanceof TouchRelativeLayout){
					((TouchRelativeLayout) view.getChildAt(i)).updateView(scale);
				}else{

					updateView(scale, (ViewGroup) view.getChildAt(i));
				}
			}
		}
	}
	/**
	 * Sends the host one message each time the layout's scale moves across 1.15, instead of one
	 * per frame.
	 */
	private class OnPreDrawListenerImpl implements ViewTreeObserver.OnPreDrawListener {
		private TouchRelativeLayout mLayout;
		/**
		 * Each flag records that its message was sent for the current side of the threshold; the
		 * other side's flag is reset so the next crossing is reported again.
		 */
		private boolean shownedLarge = false;
		private boolean shownedSmall = false;

		public OnPreDrawListenerImpl(TouchRelativeLayout mLayout) {
			this.mLayout = mLayout;

		}

		public boolean onPreDraw() {
			// Until the layout's orignalWidth is nonzero, nothing is reported and both flags keep
			// their values.
			if (mLayout.orignalWidth != 0) {
				if (mLayout.getScale() <= 1.15) {
					shownedLarge = false;
				} else {
					shownedSmall = false;
				}
				// Trace: at scale 1.0 the first frame sends self_in_small and sets shownedSmall;
				// later frames at 1.0 send nothing; at 1.3 shownedSmall is reset and self_in_large
				// is sent once; returning to 1.0 resets shownedLarge and sends self_in_small
				// again.
				if (mLayout.getScale() > 1.15 && !shownedLarge) {

					listener.preDraw(getResources().getString(R.string.self_in_large).trim());
					shownedLarge = true;
				} else if (mLayout.getScale() <= 1.15 && !shownedSmall) {
					listener.preDraw(getResources().getString(R.string.self_in_small).trim());
					shownedSmall = true;
				}
			}
			// Returning true lets the frame be drawn; this listener only observes.
			return true;
		}
	}

}
