/*
 * Shows a web survey page in a WebView and reloads it once, about a second after the screen opens.
 * onCreate binds the views and configures the WebView through initWebView before the first load.
 * It then starts a background task that sleeps one second and asks the UI thread to reload.
 * onDestroy cancels that task before it destroys the WebView, and the back layout returns to the
 * previous screen.
 */
package com.ixsania.tianyiyzm.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixsania.tianyiyzm.R;

/**
 * 咨询页面
 */
public class AskActivity extends YZMBaseActivity {

	/**
	 * Bound in onCreate; onDestroy destroys it after cancelling the reload, so nothing calls it
	 * after that.
	 */
	private WebView askWebView;
	private RelativeLayout backLayout;
	private ReloadTextView reload;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		askWebView = (WebView) super.findViewById(R.id.ask_webview);
		backLayout = (RelativeLayout) super.findViewById(R.id.ask_back_layout);
		backLayout.setOnClickListener(this);
		// Settings and clients are applied before loadUrl, so the first load already uses
		// JavaScript and stays inside this WebView.
		initWebView();
		askWebView.loadUrl("https://www.survey-site.example/survey/front/survey");

		// 延迟一秒后重新加载页面
		reload = new ReloadTextView();
		// The task ignores its parameters, and this one-element array only fills execute's
		// varargs.
		String[] texts = { "" };
		reload.execute(texts);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		reload.cancel(true);
		askWebView.destroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		WebSettings ws = askWebView.getSettings();
		ws.setJavaScriptEnabled(true);// 可用JS
		ws.setAllowFileAccess(false);
		ws.setSupportZoom(true);
		askWebView.setWebViewClient(new WebViewClient());// 设置WebViewClient
		askWebView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Turns off the base activity's title bar, because this screen has its own back layout.
		ba.mHasTitle = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_back_layout:
			super.onBackPressed();
			break;
		}
	}

	/**
	 * doInBackground sleeps off the UI thread, then calls publishProgress, which runs
	 * onProgressUpdate on the UI thread where the WebView may be touched; if cancel(true)
	 * interrupts the sleep, the publish is skipped and no reload happens.
	 */
	private class ReloadTextView extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(1000);
				publishProgress();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Each task run triggers exactly one reload.
			askWebView.reload();
		}

	}
}
