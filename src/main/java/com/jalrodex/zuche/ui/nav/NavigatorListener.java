/*
 * Finishes the navigation activity once route guidance ends.
 */
package com.jalrodex.zuche.ui.nav;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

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
		// Closes the navigation screen itself.
		activity.finish();
	}
}
