/*
 * Shows a three-page guide in a ViewPager whose indicator images follow the current page, and
 * opens ExperienceActivity three seconds after the last page is selected. Selecting the last page
 * also stores false under VERIFY in the MAIMAIYS preferences. pendingLaunch carries the delayed
 * launch across onPageSelected, onPause and onResume: pause removes it from the handler and resume
 * posts it again with a full three seconds. Back goes to the home screen instead of leaving the
 * guide.
 */
package com.ixsania.tianyiyzm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;
import com.ixsania.tianyiyzm.YZMSharedPreferencesInfo;
import com.ixsania.tianyiyzm.model.MyFragmentAdapter;

public class DaoHangActivity extends YZMBaseActivity {
	private ViewPager viewpager;
	// 用来放置界面切换的数组
	private int[] fragmentArray;
	private MyFragmentAdapter fragmentAdapter;
	private ImageView btn1, btn2, btn3;
	/**
	 * Created with the activity on the main thread, so posted runnables run on the UI thread.
	 */
	private Handler handler = new Handler();
	// The launch waiting for its three seconds, or null.
	private Runnable pendingLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArray();
		initView();
	}

	// 往数组里面添加要切换的界面
	private void initArray() {
		fragmentArray = new int[] { R.layout.viewpager_page1, R.layout.viewpager_page2,
				R.layout.viewpager_page3};
	}

	// 绑定控件
	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(),
				fragmentArray);
		viewpager.setAdapter(fragmentAdapter);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		btn1 = (ImageView) findViewById(R.id.viewpage_btn1);
		// The first indicator is selected here because the pager opens on page 0.
		btn1.setSelected(true);
		btn2 = (ImageView) findViewById(R.id.viewpage_btn2);
		btn3 = (ImageView) findViewById(R.id.viewpage_btn3);
	}

	// viewpager界面切换监听
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Exactly one indicator is selected for each of the three positions; other positions
			// change nothing.
			switch (position) {
			case 0:
				btn1.setSelected(true);
				btn2.setSelected(false);
				btn3.setSelected(false);
				break;
			case 1:
				btn1.setSelected(false);
				btn2.setSelected(true);
				btn3.setSelected(false);
				break;
			case 2:
				btn1.setSelected(false);
				btn2.setSelected(false);
				btn3.setSelected(true);
				SharedPreferences preferences = YZMApplication.getApplication().getSharedPreferences(
						YZMSharedPreferencesInfo.MAIMAIYS, MODE_PRIVATE);
				SharedPreferences.Editor edtor = preferences.edit();
				edtor.putBoolean(YZMSharedPreferencesInfo.VERIFY, false);
				// commit writes at once, and this repeats each time the last page is selected.
				edtor.commit();
				// Opens ExperienceActivity three seconds after the last page is selected; a later
				// selection of that page starts the three seconds again.
				handler.removeCallbacks(pendingLaunch);
				pendingLaunch = new Runnable() {

					@Override
					public void run() {
						// Cleared before starting the next screen, so a later onResume does not
						// post the launch again.
						pendingLaunch = null;
						Intent intent = new Intent(DaoHangActivity.this,
								ExperienceActivity.class);
						startActivity(intent);
					}
				};
				handler.postDelayed(pendingLaunch, 3000);
				break;
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	// A launch still waiting when the guide is left waits again when the guide comes back.
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(pendingLaunch);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For example, leaving two seconds after reaching the last page and coming back restarts
		// the wait at a full three seconds.
		if (pendingLaunch != null) {
			handler.postDelayed(pendingLaunch, 3000);
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	/**
	 * Starts the guide from any activity without extras.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, DaoHangActivity.class);
		activity.startActivity(intent);
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        // Returning true consumes back, so this activity stays in its task behind the home screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            isDown = true;
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }
}
