/*
 * Shows the user agreement from a bundled HTML asset. The top bar's action button ("同意") finishes
 * with RESULT_OK, while back finishes without setting a result.
 */
package com.jalrodex.zuche.ui.login;

import android.view.View;
import android.webkit.WebView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;

/**
 * 用户协议：显示协议内容，点“同意”返回RESULT_OK
 */
public class UIProcalDetail extends UIParent implements View.OnClickListener {

	/**
	 * Points into the app's assets, so the page loads with no network.
	 */
	private static final String PROTOCOL_URL = "file:///android_asset/help/agreement.html";

	@Override
	protected void create() {
		setContentView(R.layout.ui_procal_detail);
		// The fourth argument labels the top bar's action button. Its click arrives in onClick as
		// R.id.top_action.
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "用户协议", "同意");

		WebView mWebView = (WebView) findViewById(R.id.webview);
		// The agreement is a static page, so scripts stay off.
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.loadUrl(PROTOCOL_URL);
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// No setResult call here, so the caller receives Activity's default result,
			// RESULT_CANCELED.
			finish();
			break;
		case R.id.top_action:
			// The caller sees RESULT_OK only when the user agrees.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
