/*
 * Shows one help page in a WebView, chosen by the integer "help_type" extra from the launching
 * intent. create reads that extra, builds the top bar and sets up the WebView display, then maps
 * the type to a page under HELP_URL_BASE with a matching title and loads it. A click on top_back
 * ends the activity through onClick.
 */
package com.jalrodex.zuche.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;

/**
 * 帮助详情
 */

public class UIHelpDetail extends UIParent implements View.OnClickListener{
	private final String HELP_URL_BASE = "http://www.rental.example:18778/app/document/help/";
	/**
	 * Stays 1 when the intent has no "help_type" extra, so a launch without it shows help1.html.
	 */
	private  int help_type = 1;
	@Override
	protected void resume() {
		
	}

	@Override
	protected void stop() {
		
	}
	
	@Override
	protected void create() {
		setContentView(R.layout.ui_set_help_detail);
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				if(bundle.containsKey("help_type")){
					help_type=bundle.getInt("help_type");
				}
			}
		}
		
		// This title from resources is the default; each of the switch cases 1 to 7 below replaces
		// it.
		topBarView=new TopBarView(this,findViewById(R.id.top_bar), this.getResources().getString(R.string.sliding_menu_help),null);
		WebView mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(false);//是否支持JavaScript
		mWebView.getSettings().setSupportZoom(false);//不支持缩放
		mWebView.getSettings().setBuiltInZoomControls(false);//屏蔽原生的缩放控件
        
		mWebView.getSettings().setUseWideViewPort(true);//防止出现H5自适应失效
		mWebView.getSettings().setLoadWithOverviewMode(true);//防止出现H5自适应失效
        
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//调整布局充满屏幕
		mWebView.getSettings().setDefaultFontSize(10);//默认字体大小
		mWebView.setHorizontalScrollBarEnabled(false);//不显示横向滚动条
		mWebView.setVerticalScrollBarEnabled(true);//显示纵向滚动条
		mWebView.setWebViewClient(new WebViewClient() {   
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("help_detail", "---onPageFinished---");
				super.onPageFinished(view, url);
			}
        });

		// Kept only when help_type is outside 1 to 7, e.g. 0 or 8; then the bundled asset page
		// loads under the default help title.
		String url = "file:///android_asset/help/caruser.html"; 
		switch (help_type) {
		case 1://新手教程
			url = HELP_URL_BASE + "help1.html"; 
			topBarView.setTopTitle("新手教学");
			break;

		case 2://业务介绍
			url = HELP_URL_BASE + "help2.html"; 
			topBarView.setTopTitle("业务介绍");
			break;
		case 3://车辆预订
			url = HELP_URL_BASE + "help3.html"; 
			topBarView.setTopTitle("车辆预订");
			break;
		case 4://车辆使用 
			url = HELP_URL_BASE + "help4.html"; 
			topBarView.setTopTitle("车辆使用 ");
			break;
		case 5://还车
			url = HELP_URL_BASE + "help5.html"; 
			topBarView.setTopTitle("还车 ");
			break;
		case 6://优惠券
			url = HELP_URL_BASE + "coupon.html"; 
			topBarView.setTopTitle("优惠券");
			break;
		case 7://商务条款
			// Type 7 loads help6.html, not help7.html, so page numbers and type numbers differ
			// from here on.
			url = HELP_URL_BASE + "help6.html"; 
			topBarView.setTopTitle("示例租车商务条款");
			break;
			
		default:
			break;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click on top_back closes this page and returns to the screen that opened it.
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
