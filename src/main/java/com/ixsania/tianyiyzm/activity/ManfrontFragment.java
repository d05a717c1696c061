/*
 * Shows the front view of a male body figure and forwards taps on its body parts to the host
 * activity. onAttach casts the activity to ModelFragmentForActivityInterface, and onCreateView
 * inflates the layout. initView runs from onActivityCreated, after the view exists, and registers
 * this fragment as click listener on each part and region image. A pre-draw listener on the
 * TouchRelativeLayout reads its scale before each frame and sends one message to the host whenever
 * the scale moves across 1.15. The plus and minus callbacks from HvScrollView push the new scale
 * down to every TouchRelativeLayout found under the scroll view.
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

/**
 * Receives three kinds of callbacks: view clicks, which it forwards by id, and the plus and minus
 * zoom clicks from HvScrollView.
 */
@SuppressLint("NewApi")
public class ManfrontFragment extends Fragment implements View.OnClickListener,HvScrollView.onPlusClickListener,HvScrollView.onMinusClickListener {
	public static final String TAG = "ManfontFragment";
	/**
	 * Root view from onCreateView. initView looks up every child here, so it is null until the
	 * view has been inflated.
	 */
	private View view;
	/**
	 * Layout that the pre-draw listener watches. Its scale decides which zoom message the host
	 * gets.
	 */
	private TouchRelativeLayout manFrontLayout;
	private HvScrollView scrollview;
	/**
	 * Each body-part image gets this fragment as click listener in initView, so a tap reaches the
	 * host only as the image's view id.
	 */
	private ImageView manNose;
	private ImageView manEye;
	private ImageView manEar;
	private ImageView manJaw;
	private ImageView manFace;
	private ImageView manMouse;
	private ImageView manScalp;
	private ImageView manLaterchest;
	private ImageView manGenitals;
	private ImageView manNek;
	private ImageView manChest;
	private ImageView manUpperAbdomen;
	private ImageView manLowerAbdomen;
	private ImageView manPelvis;
	private ImageView manSternum;
	private ImageView manGroin;
	private ImageView manShoulder;
	private ImageView manInsidearm;
	private ImageView manUpperarm;
	private ImageView manForearm;
	private ImageView manHips;
	private ImageView manElbow;
	private ImageView manPalm;
	private ImageView manThigh;
	private ImageView manKnee;
	private ImageView manCalf;
	private ImageView manAnkle;
	private ImageView manToe;
	private ImageView manFinger;
	private ImageView manFinesse;
	/**
	 * Larger region images. Their clicks are forwarded by id in the same way as the body parts.
	 */
	private ImageView manFrontHeadImage;
	private ImageView manFrontNeckImage;
	private ImageView manFrontChestImage;
	private ImageView manFrontArmImage;
	private ImageView manFrontAbdomenImage;
	private ImageView manFrontPervilsImage;
	private ImageView manFrontLegImage;
	private ImageView manFrontFeet;

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public ManfrontFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		System.out.println("ManfontFragment*******onAttach");
		// Throws ClassCastException if the host activity does not implement the interface. Clicks
		// and pre-draw messages go through this reference.
		listener = (ModelFragmentForActivityInterface) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("ManfontFragment*******onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("ManfontFragment*******onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.man_front, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("ManfontFragment*******onActivityCreated");
		// Runs after onCreateView, so the view is already inflated for the lookups in initView.
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Host activity, set in onAttach and cleared in onDetach.
	 */
	private ModelFragmentForActivityInterface listener;
	/**
	 * Kept as a field so onDestroyView can remove this same instance from the view tree observer.
	 */
	private OnPreDrawListenerImpl preDrawListener;

	private void initView() {
		manFrontLayout = (TouchRelativeLayout) view
				.findViewById(R.id.self_man_front_layout);
		// From here on, onPreDraw runs before every frame drawn in this layout's tree.
		preDrawListener = new OnPreDrawListenerImpl(manFrontLayout);
		manFrontLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		scrollview = (HvScrollView) view
				.findViewById(R.id.self_man_front_scroll);
		// HvScrollView calls these fields with the scale it has computed, which reaches
		// onMinusClick and onPlusClick.
		scrollview.minusClickListener=this;
		scrollview.plusClickListener=this;
		manEye = (ImageView) view.findViewById(R.id.self_man_eye);
		manEye.setOnClickListener(this);
		manEar = (ImageView) view.findViewById(R.id.self_man_ear);
		manEar.setOnClickListener(this);
		manNose = (ImageView) view.findViewById(R.id.self_man_nose);
		manNose.setOnClickListener(this);
		manJaw = (ImageView) view.findViewById(R.id.self_man_jaw);
		manJaw.setOnClickListener(this);
		manMouse = (ImageView) view.findViewById(R.id.self_man_mouse);
		manMouse.setOnClickListener(this);
		manFace = (ImageView) view.findViewById(R.id.self_man_face);
		manFace.setOnClickListener(this);
		manScalp = (ImageView) view.findViewById(R.id.self_man_scalp);
		manScalp.setOnClickListener(this);
		manNek = (ImageView) view.findViewById(R.id.self_man_neck);
		manNek.setOnClickListener(this);
		manChest = (ImageView) view.findViewById(R.id.self_man_chest);
		manChest.setOnClickListener(this);
		manLaterchest = (ImageView) view.findViewById(R.id.self_man_laterchest);
		manLaterchest.setOnClickListener(this);
		manUpperAbdomen = (ImageView) view
				.findViewById(R.id.self_man_upper_abdomen);
		manUpperAbdomen.setOnClickListener(this);
		manLowerAbdomen = (ImageView) view
				.findViewById(R.id.self_man_lower_abdomen);
		manLowerAbdomen.setOnClickListener(this);
		manPelvis = (ImageView) view.findViewById(R.id.self_man_pelvis);
		manPelvis.setOnClickListener(this);
		manScalp = (ImageView) view.findViewById(R.id.self_man_scalp);
		manScalp.setOnClickListener(this);
		manSternum = (ImageView) view.findViewById(R.id.self_man_sternum);
		manSternum.setOnClickListener(this);
		manGenitals = (ImageView) view.findViewById(R.id.self_man_genitals);
		manGenitals.setOnClickListener(this);
		manGroin = (ImageView) view.findViewById(R.id.self_man_groin);
		manGroin.setOnClickListener(this);
		manThigh = (ImageView) view.findViewById(R.id.self_man_thigh);
		manThigh.setOnClickListener(this);
		manKnee = (ImageView) view.findViewById(R.id.self_man_knee);
		manKnee.setOnClickListener(this);
		manAnkle = (ImageView) view.findViewById(R.id.self_man_ankle);
		manAnkle.setOnClickListener(this);
		manFrontFeet = (ImageView) view.findViewById(R.id.self_man_feet);
		manFrontFeet.setOnClickListener(this);
		manToe = (ImageView) view.findViewById(R.id.self_man_toe);
		manToe.setOnClickListener(this);
		manHips = (ImageView) view.findViewById(R.id.self_man_hips);
		manHips.setOnClickListener(this);
		manShoulder = (ImageView) view.findViewById(R.id.self_man_shoulder);
		manShoulder.setOnClickListener(this);
		manInsidearm = (ImageView) view.findViewById(R.id.self_man_insidearm);
		manInsidearm.setOnClickListener(this);
		manElbow = (ImageView) view.findViewById(R.id.self_man_elbow);
		manElbow.setOnClickListener(this);
		manForearm = (ImageView) view.findViewById(R.id.self_man_forearm);
		manForearm.setOnClickListener(this);
		manPalm = (ImageView) view.findViewById(R.id.self_man_palm);
		manPalm.setOnClickListener(this);
		manFinger = (ImageView) view.findViewById(R.id.self_man_finger);
		manFinger.setOnClickListener(this);
		manCalf = (ImageView) view.findViewById(R.id.self_man_calf);
		manCalf.setOnClickListener(this);
		manFinesse = (ImageView) view.findViewById(R.id.self_man_finesse);
		manFinesse.setOnClickListener(this);
		manUpperarm = (ImageView) view.findViewById(R.id.self_man_upperarm);
		manUpperarm.setOnClickListener(this);

		// Region images are registered after all the parts. Their ids reach the host in the same
		// way.
		manFrontHeadImage = (ImageView) view.findViewById(R.id.self_man_head);
		manFrontNeckImage = (ImageView) view
				.findViewById(R.id.self_man_neck_area);
		manFrontChestImage = (ImageView) view
				.findViewById(R.id.self_man_chest_area);
		manFrontArmImage = (ImageView) view.findViewById(R.id.self_man_arm);
		manFrontAbdomenImage = (ImageView) view
				.findViewById(R.id.self_man_abdmen);
		manFrontPervilsImage = (ImageView) view
				.findViewById(R.id.self_man_pelvis_area);
		manFrontLegImage = (ImageView) view.findViewById(R.id.self_man_leg);
		manFrontHeadImage.setOnClickListener(this);
		manFrontNeckImage.setOnClickListener(this);
		manFrontChestImage.setOnClickListener(this);
		manFrontArmImage.setOnClickListener(this);
		manFrontAbdomenImage.setOnClickListener(this);
		manFrontPervilsImage.setOnClickListener(this);
		manFrontLegImage.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("ManfontFragment*******onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("ManfontFragment*******onResume");
	}

	@Override
	public void onPause() {
		System.out.println("ManfontFragment*******onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		System.out.println("ManfontFragment*******onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		System.out.println("ManfontFragment*******onDestroyView");
		// The view may come back without a new onAttach, so listener stays until onDetach. The
		// pre-draw check goes with this view and is added again with the next one.
		manFrontLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		System.out.println("ManfontFragment*******onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		System.out.println("ManfontFragment*******onDetach");
		listener = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		// The host tells the body parts apart only by their R.id values.
		int id = v.getId();
		listener.click(id);
	}

	/**
	 * Sends at most one message per side of the 1.15 scale threshold until the scale crosses back
	 * to the other side.
	 */
	private class OnPreDrawListenerImpl implements ViewTreeObserver.OnPreDrawListener {
		private TouchRelativeLayout mLayout;

		/**
		 * True once the large message has been sent. It stays true while the scale remains above
		 * 1.15.
		 */
		private boolean shownedLarge = false;

		/**
		 * True once the small message has been sent. It stays true while the scale remains at or
		 * below 1.15.
		 */
		private boolean shownedSmall = false;

		public OnPreDrawListenerImpl(TouchRelativeLayout layout) {
			mLayout = layout;
		}

		@Override
		public boolean onPreDraw() {
			// No message is sent while the layout's orignalWidth is still 0.
			if (mLayout.orignalWidth != 0) {

				// Resets the flag for the opposite side so that crossing back sends a message
				// again. For example, at 1.0 the small message is sent. At 1.3 shownedSmall is
				// reset and the large message is sent. Back at 1.0 shownedLarge is reset and the
				// small message is sent again. A scale of exactly 1.15 counts as small.
				if (mLayout.getScale() <= 1.15) {
					shownedLarge = false;
				} else {
					shownedSmall = false;
				}
				// Both flags start false, so the first frame with a non-zero width always sends
				// one message.
				if (mLayout.getScale() > 1.15 && !shownedLarge) {
					listener.preDraw(getResources()
							.getString(R.string.self_in_large).trim());
					shownedLarge = true;
				} else if (mLayout.getScale() <= 1.15 && !shownedSmall) {
					listener.preDraw(getResources()
							.getString(R.string.self_in_small).trim());
					shownedSmall = true;
				}
			}

			// Returning true lets the frame draw. Returning false would cancel the current drawing
			// pass.
			return true;
		}
	}

	/**
	 * Zooming out and zooming in are handled the same way, with the scale computed by
	 * HvScrollView.
	 */
	@Override
	public void onMinusClick(float scale) {
		updateView(scale,scrollview);
		
	}

	@Override
	public void onPlusClick(float scale) {
		updateView(scale,scrollview);
		
	}
	
	/**
	 * Walks the children depth first. A TouchRelativeLayout receives the scale and is not searched
	 * further, other ViewGroups are searched recursively, and plain views are skipped. The group
	 * passed in is never scaled itself, only its descendants.
	 */
	private void updateView(float scale,ViewGroup view){
		for(int i=0;i<view.getChildCount();i++){
			if(view.getChildAt(i) instanceof ViewGroup){
				if(view.getChildAt(i) instanceof TouchRelativeLayout){
					((TouchRelativeLayout) view.getChildAt(i)).updateView(scale);
				}else{
					updateView(scale,(ViewGroup) view.getChildAt(i));
				}
			}
			
		}
	}

}
