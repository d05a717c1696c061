/*
 * Shows the back view of a male body model inside a zoomable HvScrollView and reports taps on its
 * body-part images to the host activity. The host must implement
 * ModelFragmentForActivityInterface; it is cast in onAttach and cleared in onDetach, and onClick
 * passes only the clicked view id to its click method. Zoom button callbacks from the scroll view
 * walk its child tree and hand the new scale to each TouchRelativeLayout they reach. A pre-draw
 * listener watches the layout's scale and sends the host a hint string on the first measured draw
 * and again each time the scale crosses 1.15. The lifecycle overrides log their calls to standard
 * output.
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
 * 男性背面
 * */
@SuppressLint("NewApi")
public class ManbackFragment extends Fragment implements View.OnClickListener,HvScrollView.onPlusClickListener,HvScrollView.onMinusClickListener{
	
	/**
	 * Root view inflated in onCreateView; initView looks up every child through it, so initView
	 * can only run after inflation, which is why it is called from onActivityCreated.
	 */
	private View view;
	/**
	 * Host activity; it is only valid between onAttach and onDetach, which sets it back to null.
	 */
	private ModelFragmentForActivityInterface listener;
	/**
	 * Kept as a field so onDestroyView can remove the same listener instance that initView added.
	 */
	private OnPreDrawListenerImpl preDrawListener;
	public final static String TAG="ManbackFragment";
	
	//男性背面布局
	private TouchRelativeLayout manBackLayout;
	//包指眼、耳、鼻
	private ImageView manBackHeadImage;
	//包指脖子、颈肩
	private ImageView manBackNeckImage;
	//包指手腕、大小臂
	private ImageView manBackArmImage;
	//包指腰:上脊骨、下脊骨
	private ImageView manBackBackImage;
	//屁股
	private ImageView manBackButtockImage;
	//腿：腿侧、大小腿、脚
	private ImageView manBackLegImage;
	private ImageView manBackankle,manBackback,manBackcalf;
	private ImageView manBackear,manBackelbow;
	private ImageView manBackfeet,manBackfinese;
	private ImageView manBackfinger,manBackforearm;
	private ImageView manBackhips,manBackhipsside;
	private ImageView manBackkenee,manBacklowerspine;
	private ImageView manBackneck,manBackpalm;
	private ImageView manBackscalp,manBackshoulder;
	private ImageView manBackthigh,manBacktoe;
	private ImageView manBackupperarm,manBackupperspine;
	//缩放的背景
	private HvScrollView scrollview;
	
	
	@Override
	public void onAttach(Activity activity) {
		System.out.println("ManbackFragment*******onAttach");
        // The cast throws ClassCastException if the host does not implement
        // ModelFragmentForActivityInterface.
        listener = (ModelFragmentForActivityInterface) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("ManbackFragment*******onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("ManbackFragment*******onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.man_back, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("ManbackFragment*******onActivityCreated");
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		//布局
		manBackLayout = (TouchRelativeLayout) view.findViewById(R.id.self_man_back_layout);
		// Watches the outer TouchRelativeLayout, whose scale decides which zoom hint is sent.
		preDrawListener = new OnPreDrawListenerImpl(manBackLayout);
		manBackLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		//缩放的背景
		scrollview=(HvScrollView) view.findViewById(R.id.self_man_back_scroll);
		// The scroll view calls these fields when its zoom buttons are pressed; both point back to
		// this fragment.
		scrollview.minusClickListener = this;
		scrollview.plusClickListener=this;
		//踝
		manBackankle=(ImageView) view.findViewById(R.id.self_man_back_ankle);
		manBackankle.setOnClickListener(this);
		//背
		manBackback=(ImageView) view.findViewById(R.id.self_man_back_back);
		manBackback.setOnClickListener(this);
		//小腿
		manBackcalf=(ImageView) view.findViewById(R.id.self_man_back_calf);
		manBackcalf.setOnClickListener(this);
		//掌
		manBackpalm=(ImageView) view.findViewById(R.id.self_man_back_palm);
		manBackpalm.setOnClickListener(this);
		//耳
		manBackear=(ImageView) view.findViewById(R.id.self_man_back_ear);
		manBackear.setOnClickListener(this);
		//肘
		manBackelbow=(ImageView) view.findViewById(R.id.self_man_back_elbow);
		manBackelbow.setOnClickListener(this);
		manBackfinese=(ImageView) view.findViewById(R.id.self_man_back_finese);
		manBackfinese.setOnClickListener(this);
		//手指
		manBackfinger=(ImageView) view.findViewById(R.id.self_man_back_finger);
		manBackfinese.setOnClickListener(this);
		//手指
		manBackfinger=(ImageView) view.findViewById(R.id.self_man_back_finger);
		manBackfinger.setOnClickListener(this);
		//小臂
		manBackforearm=(ImageView) view.findViewById(R.id.self_man_back_forearm);
		manBackforearm.setOnClickListener(this);
		//髋
		manBackhips=(ImageView) view.findViewById(R.id.self_man_back_hip);
		manBackhips.setOnClickListener(this);
		//髋侧
		manBackhipsside=(ImageView) view.findViewById(R.id.self_man_back_hip_side);
		manBackhipsside.setOnClickListener(this);
		//膝
		manBackkenee=(ImageView) view.findViewById(R.id.self_man_back_knee);
		manBackkenee.setOnClickListener(this);
		//下脊骨
		manBacklowerspine=(ImageView) view.findViewById(R.id.self_man_back_lower_spine);
		manBacklowerspine.setOnClickListener(this);
		//背面颈
		manBackneck=(ImageView) view.findViewById(R.id.self_man_back_neck);
		manBackneck.setOnClickListener(this);
		//头皮
		manBackscalp=(ImageView) view.findViewById(R.id.self_man_back_scalp);
		manBackscalp.setOnClickListener(this);
		//肩
		manBackshoulder=(ImageView) view.findViewById(R.id.self_man_back_shoulder);
		manBackshoulder.setOnClickListener(this);
		//脚底板
		manBackfeet=(ImageView) view.findViewById(R.id.self_man_back_sole);
		manBackfeet.setOnClickListener(this);
		//大腿
		manBackthigh=(ImageView) view.findViewById(R.id.self_man_back_thigh);
		manBackthigh.setOnClickListener(this);
		//脚趾
		manBacktoe=(ImageView) view.findViewById(R.id.self_man_back_toe);
		manBacktoe.setOnClickListener(this);
		//上臂
		manBackupperarm=(ImageView) view.findViewById(R.id.self_man_back_upperarm);
		manBackupperarm.setOnClickListener(this);
		//上脊骨
		manBackupperspine=(ImageView) view.findViewById(R.id.self_man_back_upper_spine);
		manBackupperspine.setOnClickListener(this);
		//包指眼、耳、鼻
		manBackHeadImage=(ImageView) view.findViewById(R.id.self_man_back_head);
		//包指脖子、颈肩
		manBackNeckImage=(ImageView) view.findViewById(R.id.self_man_back_neck_area);
		//包指手腕、大小臂
		manBackArmImage=(ImageView) view.findViewById(R.id.self_man_back_arm);
		//包指腰:上脊骨、下脊骨
		manBackBackImage=(ImageView) view.findViewById(R.id.self_man_back_back_area);
		//屁股
		manBackButtockImage=(ImageView) view.findViewById(R.id.self_man_back_buttock);
		//腿：腿侧、大小腿、脚
		manBackLegImage=(ImageView) view.findViewById(R.id.self_man_back_leg);	
		// The six region images looked up above get their listeners here; their clicks go through
		// the same onClick as the single parts.
		manBackHeadImage.setOnClickListener(this);
		manBackNeckImage.setOnClickListener(this);
		manBackArmImage.setOnClickListener(this);
		manBackBackImage.setOnClickListener(this);
		manBackButtockImage.setOnClickListener(this);
		manBackLegImage.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		System.out.println("ManbackFragment*******onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		System.out.println("ManbackFragment*******onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		System.out.println("ManbackFragment*******onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		System.out.println("ManbackFragment*******onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		System.out.println("ManbackFragment*******onDestroyView");
		// Detaches the pre-draw listener together with the view, so it stops calling the host once
		// the layout is gone.
		manBackLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		System.out.println("ManbackFragment*******onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		System.out.println("ManbackFragment*******onDetach");
		// Cleared so the fragment keeps no reference to the detached activity.
		listener = null;
		super.onDetach();
	}
	
	@Override
	public void onMinusClick(float scale) {
		// The scroll view supplies the resulting scale, so zooming out and zooming in take the
		// same path.
		updateView(scale,scrollview);
	}

	@Override
	public void onPlusClick(float scale) {
		updateView(scale,scrollview);
	}
	
	/**
	 * Depth-first walk: a TouchRelativeLayout child gets the scale and its own children are not
	 * visited, other ViewGroups are searched recursively, and plain views are skipped. For a tree
	 * scrollview, then LinearLayout, then TouchRelativeLayout, the first call recurses into the
	 * LinearLayout, and that call updates the layout.
	 */
	private void updateView(float scale,ViewGroup view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof ViewGroup) {
				if (view.getChildAt(i) instanceof TouchRelativeLayout) {
					((TouchRelativeLayout) view.getChildAt(i)).updateView(scale);
				} else {
					updateView(scale, (ViewGroup)view.getChildAt(i));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the view id is passed on; what each id means is left to the host's click method.
		listener.click(id);
	}

	/**
	 * Sends each zoom hint once per stay in a zone: shownedSmall stays true while the scale is at
	 * or below 1.15 and the small hint has been sent, and shownedLarge does the same above 1.15.
	 */
	private class OnPreDrawListenerImpl implements ViewTreeObserver.OnPreDrawListener{
		private TouchRelativeLayout mLayout;
		private boolean shownedLarge=false;
		private boolean shownedSmall=false;
		public OnPreDrawListenerImpl(TouchRelativeLayout mLayout) {
			this.mLayout = mLayout;
		}

		@Override
		public boolean onPreDraw() {
			// An orignalWidth of 0 is taken to mean the layout has no size yet, so no hint is sent
			// until it is set.
			if (mLayout.orignalWidth != 0) {
				// Being in one zone re-arms the other zone's flag. Trace: a first draw at scale
				// 1.0 sends the small hint; a draw at 1.3 clears shownedSmall and sends the large
				// hint; further draws at 1.3 send nothing; back at 1.0, shownedLarge is cleared
				// and the small hint is sent again.
				if (mLayout.getScale()<=1.15) {
					shownedLarge=false;
				} else {
					shownedSmall=false;
				}
				if (mLayout.getScale()>1.15&&!shownedLarge) {
					// The resource strings are trimmed before they reach the host.
					listener.preDraw(getResources().getString(R.string.self_in_large).trim());
					shownedLarge=true;
				} else if(mLayout.getScale()<=1.15&&!shownedSmall) {
					listener.preDraw(getResources().getString(R.string.self_in_small).trim());
					shownedSmall=true;
				}
			}
			// Returning true lets every frame draw; the listener only observes the scale.
			return true;
		}
	}

	
}
