/*
 * Stand-in for Baidu's navigation SDK (old API): the key check always fails (its licence service
 * can't be had here), the engine "starts" at once (init success), and a navigation's route "plan"
 * succeeds at once, handing the screen config params for the guide activity: the end point as a
 * BNRoutePlanNode under "routePlanNode".
 * Nothing is shown and no route is computed.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener initListener,
			LBSAuthManagerListener authListener) {
		if (authListener != null) {
			authListener.onAuthResult(-1, "无导航授权服务");
		}
		if (initListener != null) {
			initListener.engineInitStart();
			initListener.engineInitSuccess();
		}
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int routeMode, boolean realNavigation,
			int strategy, OnStartNavigationListener listener) {
		Bundle configParams = new Bundle();
		configParams.putSerializable("routePlanNode", end.node);
		if (listener != null) {
			listener.onJumpToNavigator(configParams);
		}
	}
}
