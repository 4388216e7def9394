package com.jalrodex.zuche.wxapi;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of the WeChat pay result screen: passes what it receives to the screen's handleMessage.
 */
public class PayResultHandler extends Handler {
	private WXPayEntryActivity activity;

	public PayResultHandler(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.handleMessage(msg);
	}
}
