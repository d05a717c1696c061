package com.ixsania.tianyiyzm.model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixsania.tianyiyzm.R;
import com.ixsania.tianyiyzm.YZMApplication;

public class MyDialog extends Dialog {
	public View view;
	private Window window;
	private Context context;

	/**
	 * requestWindowFeature must run before windowDisplay sets the content view; Android throws if
	 * a feature is requested after content is set.
	 */
	public MyDialog(Context context, int x, int y, int layoutId, int anim,
			int gravity, float width, float height) {
		super(context);
		this.context = context;
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		windowDisplay(x, y, anim, gravity, layoutId, width, height);

		// Tapping outside the window dismisses the dialog.
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param anim
	 *            弹出关闭动画
	 * @param gravity
	 *            触发方位
	 * @param layoutId
	 *            所加载布局的资源文件id
	 * @param width
	 *            窗口宽度占屏幕宽度的比例
	 * @param height
	 *            窗口高度占屏幕高度的比例
	 */
	public void windowDisplay(int x, int y, int anim, int gravity,
			int layoutId, float width, float height) {

		window = this.getWindow();
		view = LayoutInflater.from(context).inflate(layoutId, null);
		window.setContentView(view);
		window.setWindowAnimations(anim);
		
		// Replaces the default window background with the R.color.touming resource.
		Drawable drawable = YZMApplication.getApplication()
                .getResources().getDrawable(R.color.touming);
		window.setBackgroundDrawable(drawable);
		// width and height are fractions of the screen size, and 0 means wrap content. For
		// example, width 0.8 on a 1080 px screen gives 864 px.
		if (width == 0 && height != 0) {
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					(int) (YZMApplication.getScreenHeight() * height));
		} else if (width != 0 && height == 0) {
			window.setLayout(
					(int) (YZMApplication.getScreenWidth() * width), WindowManager.LayoutParams.WRAP_CONTENT);
		} else if (width != 0 && height != 0) {
			window.setLayout(
					(int) (YZMApplication.getScreenWidth() * width),
					(int) (YZMApplication.getScreenHeight() * height));
		} else if(width == 0 && height == 0){
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		window.setGravity(gravity);
		// x and y are offsets applied relative to the gravity set above.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}
}
