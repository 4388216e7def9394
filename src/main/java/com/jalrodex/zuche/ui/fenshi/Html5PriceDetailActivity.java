/*
 * Shows a car's price details in a local HTML page. initAllView reads carId from the Intent, sets
 * up a WebView with JavaScript and the androidJs bridge, creates the PAction and loads the page.
 * The page script calls getPriceInfo, which requests the price for carId. The reply arrives in
 * responseJSONTaskMsg with arg1 10030, and its JSON is escaped and passed into the page's
 * setPriceDetailInfo. A progress dialog is shown whenever a page starts loading and is hidden on
 * finish, on error or on any JSON or error reply.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

/**
 * 1、进行价格详情
 * 
 */
public class Html5PriceDetailActivity extends UIParent implements View.OnClickListener{
	/**
	 * This stays null if the Intent has no "carId" extra, and getPriceInfo then sends null.
	 */
	protected String carId;
	private Html5PriceDetailActivity mContext;
	private WebView mWebView;
	private String pageUrl = "file:///android_asset/carpricedeail.html";

	@Override
	protected void create() {
		mContext = this;
		setContentView(R.layout.ui_set_help_detail);
		initAllView();
	}

	/**
	 * 初始化所有的控件
	 */
	private void initAllView() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("carId")) {
					carId = bundle.getString("carId");
					UtilLog.log(">>>>carId>>>>>>", carId);
				}
			}
		}

		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "价格详情", false, false);
		initMyWebView();
		// action is created before the page loads, because the page's getPriceInfo call uses it.
		action = new PAction(p_h);
		mWebView.loadUrl(pageUrl);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initMyWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setLoadWithOverviewMode(true);
  		// JavaScript must be on both for the page to call androidJs and for the javascript: URL in
  		// responseJSONTaskMsg to run.
  		mWebView.getSettings().setJavaScriptEnabled(true);
  		mWebView.setHorizontalScrollBarEnabled(false);
  		mWebView.setVerticalScrollBarEnabled(true);

  		// The name "androidJs" must match the object name the page script uses.
  		mWebView.addJavascriptInterface(new JsCallAndroid(), "androidJs");
		mWebView.setWebViewClient(new CustomWebViewClient());
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_help:
			bundle = new Bundle();
			// Passes help_type 5 to the help page.
			bundle.putInt("help_type", 5);
			jumpToPage(UIHelpDetail.class, bundle, false);
			break;
		default:
			break;
		}

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The explicit finish only runs when the WebView has history. Back still always
			// reaches super.onKeyDown.
			if (mWebView.canGoBack()) {
				finish();// 结束当前页面
			} 
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		switch (msg.arg1) {
		case 10030:
			Response carPriceResponse = (Response) msg.obj;
			String carPriceJsonStr = carPriceResponse.carPriceJsonStr;
			// 调用JS中的setPriceDetailInfo方法，参数按JS字符串转义
			UtilLog.log(">>车辆价格详情>>",carPriceJsonStr);
			// Backslashes are escaped first so that the backslashes added for quotes and line
			// breaks are not doubled again. For example, it's becomes it\'s, and a\b becomes a\\b,
			// which is then safe inside the single-quoted JS argument.
			String escapedJsonStr = carPriceJsonStr == null ? null : carPriceJsonStr.replace("\\", "\\\\")
					.replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
			mWebView.loadUrl("javascript:setPriceDetailInfo('" + escapedJsonStr + "')");
			break;
		}
		// The dialog is hidden after every JSON reply, not only after the price reply.
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		// A message with what 99 cancels any pending action request.
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	/**
	 * 可以在JS中自动调用
	 */
	public class JsCallAndroid {
		
		@JavascriptInterface
		public void getPriceInfo() {
			UtilLog.log(" getPriceInfo  >>>>.......", "initMyWebView getPriceInfo ,carId ="+carId);
			action.getCarPrice(carId, null);
		}
		
	}
	
	public class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Hidden again in onPageFinished or onReceivedError, so every page start is paired
			// with a hide.
			showProgressDialog("正在加载，请稍候...", true, p_h);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			hideProgressDialog();
			Util.tipToaskShort(mContext, "加载失败，请重试！");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			UtilLog.log("加载价格详情...", "---onPageFinished---");
			hideProgressDialog();
			super.onPageFinished(view, url);
		}

	}
	
}
