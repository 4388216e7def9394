package com.jalrodex.zuche.wxapi;

/**
 * Closes the WeChat pay result screen (posted with a delay, so the result stays readable).
 */
public class FinishRunnable implements Runnable {
	private WXPayEntryActivity activity;

	public FinishRunnable(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
