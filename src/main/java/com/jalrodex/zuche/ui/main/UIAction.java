/*
 * Opens an ad's content page, given in the "contentUrl" extra, inside a WebView with scripts
 * enabled.
 */
package com.jalrodex.zuche.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;

/**
 * 广告活动页面：在WebView中打开广告的内容地址（extra "contentUrl"）
 */
public class UIAction extends UIParent implements View.OnClickListener {

	@Override
	protected void create() {
		setContentView(R.layout.ui_action);
		// null gives the top bar no action button, so back is the only click handled.
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "活动详情", null);

		WebView mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport together with overview mode fits a page built for desktop width to the
		// screen width.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);
		// 页面内的链接仍在本页面打开
		mWebView.setWebViewClient(new WebViewClient());

		// When the extra is missing or empty, nothing is loaded and the WebView stays blank.
		String contentUrl = getIntent().getStringExtra("contentUrl");
		if (contentUrl != null && !contentUrl.equals("")) {
			mWebView.loadUrl(contentUrl);
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}
}
