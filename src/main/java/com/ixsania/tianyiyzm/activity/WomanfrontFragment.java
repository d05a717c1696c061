/*
 * Shows the front-view body layout and forwards what the user does on it to the host activity
 * through ModelFragmentForActivityInterface. initView, called from onActivityCreated, looks up the
 * zoomable TouchRelativeLayout, the HvScrollView, the small tag points and the larger body images,
 * and sets this fragment as the click listener of each view it looks up, so every tap arrives in
 * onClick and leaves as a bare view id. The scroll view's plus and minus buttons call back with a
 * scale that updateView spreads to each TouchRelativeLayout under the scroll view. An
 * OnPreDrawListenerImpl added to the layout sends the host a message once each time the layout's
 * scale moves above or falls back to 1.15.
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
public class WomanfrontFragment extends Fragment implements View.OnClickListener,HvScrollView.onPlusClickListener,HvScrollView.onMinusClickListener {
	public static final String TAG = "WomanfontFragment";
	/**
	 * Inflated root; the lookups in initView go through it, so it has to be set by onCreateView
	 * before onActivityCreated.
	 */
	private View view;

	private HvScrollView scrollview;
	/**
	 * The attached activity; assigned in onAttach, nulled in onDetach, and used for both tap ids
	 * and scale messages.
	 */
	private ModelFragmentForActivityInterface listener;
	/**
	 * Stored so onDestroyView can take off exactly the listener instance added in initView.
	 */
	private OnPreDrawListenerImpl preDrawListener;
	// 女正面标签
	private ImageView womanAnkle, womanArmpit, womanCalf, womanChest, womanEar, womanElbow, womanEye, womanFace,
			womanFinese, womanFinger, womanFoot, womanForearm, womanGenitals, womanGroin, womanHips, womanJaw,
			womanKnee, womanLaterChest, womanLowerAbdomen, womanMouth, womanNeck, womanNose, womanPalm, womanPelvis,
			womanScalp, womanShoulder, womanSternum, womanthigh, womanToe, womanUpperArm, womanUpperAbdomen;
	/**
	 * Layout whose scale, read through getScale(), decides which message the pre-draw listener
	 * sends.
	 */
	private TouchRelativeLayout womanFrontLayout;
	// 女正面图片
	private ImageView womanFrontHeadImage, womanFrontNeckImage, womanFrontChestImage, womanFrontArmImage,
			womanFrontAbdomenImage, womanFrontPervilsImage, womanFrontLegImage;

	@Override
	public void onAttach(Activity activity) {
		System.out.println("WomanfontFragment*******onAttach");
		// If the activity does not implement the interface this cast fails with ClassCastException
		// while the fragment attaches.
		listener = (ModelFragmentForActivityInterface) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("WomanfontFragment*******onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("WomanfontFragment*******onCreateView");
		// Passing false for attachToRoot leaves adding the view to the container to the fragment
		// manager.
		view = inflater.inflate(R.layout.woman_front, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("WomanfontFragment*******onActivityCreated");
		// Called at this point because the view tree exists and the host listener has been stored.
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {

		womanFrontLayout = (TouchRelativeLayout) view.findViewById(R.id.self_woman_front_layout);
		preDrawListener = new OnPreDrawListenerImpl(womanFrontLayout);
		// The observer calls onPreDraw before each frame of this tree, so the scale check runs
		// continuously while the view is shown.
		womanFrontLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		scrollview=(HvScrollView) view.findViewById(R.id.self_woman_front_scroll);
		// Both callbacks land on this fragment; HvScrollView exposes them as public fields instead
		// of setter methods.
		scrollview.minusClickListener = this;
		scrollview.plusClickListener = this;
		// Every found view is used immediately, so woman_front must define all of these ids; a
		// missing one makes initView throw NullPointerException.
		womanAnkle = (ImageView) view.findViewById(R.id.self_women_ankle);
		womanAnkle.setOnClickListener(this);
		womanArmpit = (ImageView) view.findViewById(R.id.self_women_armpit);
		womanArmpit.setOnClickListener(this);
		womanCalf = (ImageView) view.findViewById(R.id.self_women_calf);
		womanCalf.setOnClickListener(this);
		womanChest = (ImageView) view.findViewById(R.id.self_women_chest);
		womanChest.setOnClickListener(this);
		womanEar = (ImageView) view.findViewById(R.id.self_women_ear);
		womanEar.setOnClickListener(this);
		womanElbow = (ImageView) view.findViewById(R.id.self_women_elbow);
		womanElbow.setOnClickListener(this);
		womanEye = (ImageView) view.findViewById(R.id.self_women_eye);
		womanEye.setOnClickListener(this);
		womanFace = (ImageView) view.findViewById(R.id.self_women_face);
		womanFace.setOnClickListener(this);
		womanFinese = (ImageView) view.findViewById(R.id.self_women_finese);
		womanFinese.setOnClickListener(this);
		womanFinger = (ImageView) view.findViewById(R.id.self_women_finger);
		womanFinger.setOnClickListener(this);
		womanFoot = (ImageView) view.findViewById(R.id.self_women_feet);
		womanFoot.setOnClickListener(this);
		womanForearm = (ImageView) view.findViewById(R.id.self_women_forearm);
		womanForearm.setOnClickListener(this);
		womanGenitals = (ImageView) view.findViewById(R.id.self_women_genitals);
		womanGenitals.setOnClickListener(this);
		womanGroin = (ImageView) view.findViewById(R.id.self_women_groin);
		womanGroin.setOnClickListener(this);
		womanHips = (ImageView) view.findViewById(R.id.self_women_hips);
		womanHips.setOnClickListener(this);
		womanJaw = (ImageView) view.findViewById(R.id.self_women_jaw);
		womanJaw.setOnClickListener(this);
		womanKnee = (ImageView) view.findViewById(R.id.self_women_knee);
		womanKnee.setOnClickListener(this);
		womanLaterChest = (ImageView) view.findViewById(R.id.self_women_laterchest);
		womanLaterChest.setOnClickListener(this);
		womanLowerAbdomen = (ImageView) view.findViewById(R.id.self_women_lowerabdomen);
		womanLowerAbdomen.setOnClickListener(this);
		womanMouth = (ImageView) view.findViewById(R.id.self_women_mouse);
		womanMouth.setOnClickListener(this);
		womanNeck = (ImageView) view.findViewById(R.id.self_women_neck);
		womanNeck.setOnClickListener(this);
		womanNose = (ImageView) view.findViewById(R.id.self_women_nose);
		womanNose.setOnClickListener(this);
		womanPalm = (ImageView) view.findViewById(R.id.self_women_palm);
		womanPalm.setOnClickListener(this);
		womanPelvis = (ImageView) view.findViewById(R.id.self_women_pelvis);
		womanPelvis.setOnClickListener(this);
		womanScalp = (ImageView) view.findViewById(R.id.self_women_scalp);
		womanScalp.setOnClickListener(this);
		womanShoulder = (ImageView) view.findViewById(R.id.self_women_shoulder);
		womanShoulder.setOnClickListener(this);
		womanSternum = (ImageView) view.findViewById(R.id.self_women_sternum);
		womanSternum.setOnClickListener(this);
		womanthigh = (ImageView) view.findViewById(R.id.self_women_thigh);
		womanthigh.setOnClickListener(this);
		womanToe = (ImageView) view.findViewById(R.id.self_women_toe);
		womanToe.setOnClickListener(this);
		womanUpperArm = (ImageView) view.findViewById(R.id.self_women_upperarm);
		womanUpperArm.setOnClickListener(this);
		womanUpperAbdomen = (ImageView) view.findViewById(R.id.self_women_upperabdomen);
		womanUpperAbdomen.setOnClickListener(this);
		// 身体上的大图片
		womanFrontHeadImage = (ImageView) view.findViewById(R.id.self_woman_front_head);
		womanFrontNeckImage = (ImageView) view.findViewById(R.id.self_woman_front_neck);
		womanFrontChestImage = (ImageView) view.findViewById(R.id.self_woman_front_chest);
		womanFrontArmImage = (ImageView) view.findViewById(R.id.self_woman_front_arm);
		womanFrontAbdomenImage = (ImageView) view.findViewById(R.id.self_woman_front_abdman);
		womanFrontPervilsImage = (ImageView) view.findViewById(R.id.self_woman_front_pervils);
		womanFrontLegImage = (ImageView) view.findViewById(R.id.self_woman_front_leg);
		// The large region images go through the same onClick as the tag points, so their ids must
		// differ from the tag ids for the host to distinguish them.
		womanFrontHeadImage.setOnClickListener(this);
		womanFrontNeckImage.setOnClickListener(this);
		womanFrontChestImage.setOnClickListener(this);
		womanFrontArmImage.setOnClickListener(this);
		womanFrontAbdomenImage.setOnClickListener(this);
		womanFrontPervilsImage.setOnClickListener(this);
		womanFrontLegImage.setOnClickListener(this);
	
	}

	@Override
	public void onStart() {
		System.out.println("WomanfontFragment*******onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		System.out.println("WomanfontFragment*******onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		System.out.println("WomanfontFragment*******onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		System.out.println("WomanfontFragment*******onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		System.out.println("WomanfontFragment*******onDestroyView");
		// Removes the listener added in initView so scale messages stop once the view is
		// destroyed.
		womanFrontLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		System.out.println("WomanfontFragment*******onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		System.out.println("WomanfontFragment*******onDetach");
		// Dropped here so the fragment holds no reference to an activity it no longer belongs to.
		listener = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the id of the tapped view is forwarded; which body part it stands for is left to
		// the host.
		listener.click(id);
	}

	@Override
	public void onMinusClick(float scale) {
		// Minus and plus share one handler; the direction is carried entirely by the scale passed
		// in.
		updateView(scale, scrollview);
	}

	@Override
	public void onPlusClick(float scale) {
		updateView(scale, scrollview);
	}
	/**
	 * Recursive search below the given group: a child that is a TouchRelativeLayout receives
	 * updateView(scale) and is not searched further, a child that is any other ViewGroup is
	 * searched in turn, and leaf views are ignored. With the scroll view holding a frame that
	 * holds the body layout, the second level of the call reaches the layout.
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
	 * Turns the per-frame pre-draw callback into one message per crossing of the 1.15 scale
	 * threshold.
	 */
	private class OnPreDrawListenerImpl implements ViewTreeObserver.OnPreDrawListener {
		/**
		 * Set after the large message is sent and cleared whenever the scale is back at or below
		 * 1.15, so zooming in again repeats the message.
		 */
		private boolean shownedLarge = false;
		private boolean shownedSmall = false;
		private TouchRelativeLayout mLayout;

		public OnPreDrawListenerImpl(TouchRelativeLayout mLayout) {
			this.mLayout = mLayout;
		}

		public boolean onPreDraw() {
			// While the layout's orignalWidth is still 0 the method returns without sending
			// anything or touching the flags.
			if (mLayout.orignalWidth != 0) {
				// Resetting the opposite side's flag first is what allows the next crossing to be
				// reported.
				if (mLayout.getScale() <= 1.15) {
					shownedLarge = false;
				} else {
					shownedSmall = false;
				}
				// Example: at scale 1.2 with shownedLarge false, self_in_large is sent and the
				// flag set; further frames at 1.2 stay silent; dropping to 1.15 resets
				// shownedLarge and, if shownedSmall is false, sends self_in_small.
				if (mLayout.getScale() > 1.15 && !shownedLarge) {

					listener.preDraw(getResources().getString(R.string.self_in_large).trim());
					shownedLarge = true;
				} else if (mLayout.getScale() <= 1.15 && !shownedSmall) {
					listener.preDraw(getResources().getString(R.string.self_in_small).trim());
					shownedSmall = true;

				}
			}
			// Always true, so drawing is never cancelled by this listener.
			return true;
		}
	}
}
