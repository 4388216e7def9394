/*
 * Runs navigation-screen work on the Looper it is given. Message 1 draws the route points on the
 * activity.
 */
package com.jalrodex.zuche.ui.nav;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 导航界面的消息：1 在导航图层上显示路线规划点
 */
class NavHandler extends Handler {

	private final BDNavigatorActivity activity;

	NavHandler(BDNavigatorActivity activity, Looper looper) {
		// showRoutePoint runs on this looper's thread, whichever thread sent the message.
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		if (msg.what == 1) {
			activity.showRoutePoint();
		}
	}
}
