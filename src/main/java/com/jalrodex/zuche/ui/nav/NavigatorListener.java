package com.jalrodex.zuche.ui.nav;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.jalrodex.zuche.util.UtilLog;

/**
 * 导航过程回调：导航结束时关闭导航界面
 */
class NavigatorListener implements BNRouteGuideManager.OnNavigationListener {

	private final BDNavigatorActivity activity;

	NavigatorListener(BDNavigatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNaviGuideEnd() {
		activity.finish();
	}

	@Override
	public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
		UtilLog.log("NavigatorListener", "actionType:" + actionType + " arg1:" + arg1 + " arg2:" + arg2);
	}
}
