/*
 * Shows an information page in a WebView under the screen's top bar. create sets the layout,
 * builds the top bar with the aboutcompany title, configures the WebView and loads company.html
 * under HELP_URL_BASE. The resume and stop hooks do nothing, and a tap on the top_back view
 * finishes the screen.
 */
package com.jalrodex.zuche.ui.set;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;

public class UIAbout extends UIParent implements View.OnClickListener {

	/**
	 * Only company.html is appended to this base, so this one screen depends on a server being
	 * reachable.
	 */
	private final String HELP_URL_BASE = "http://www.carrental.example:18778/sbdcar/document/about/";

	@Override
	protected void create() {
		setContentView(R.layout.ui_about);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.aboutcompany), null);

		WebView mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		// Wide viewport together with overview mode scales the page down to the screen width on
		// load.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A small default size pairs with the single-column layout so that text reflows within the
		// width rather than scrolling sideways.
		mWebView.getSettings().setDefaultFontSize(10);

		// 屏蔽掉WebView的横向滚动条
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);

		String url = HELP_URL_BASE + "company.html";
		mWebView.loadUrl(url);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void onClick(View view) {
		// Any other clicked view is ignored.
		if (view.getId() == R.id.top_back) {
			finish();
		}
	}

	@Override
	protected void stop() {

	}
}
