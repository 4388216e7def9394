/*
 * Stand-in for Baidu's navigation SDK (new API): the turn-by-turn guide. onCreate gives the guide
 * activity a plain, empty View to show; back ends the guide by calling the activity's
 * OnNavigationListener.onNaviGuideEnd(). Nothing else is drawn or spoken.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

public class BNRouteGuideManager {

	public interface OnNavigationListener {
		void onNaviGuideEnd();
	}

	/** 导航图层上的自定义点；替身不绘制 */
	public static class CustomizedLayerItem {

		public CustomizedLayerItem(double longitude, double latitude, BNRoutePlanNode.CoordinateType coordinateType,
				Drawable icon, int showMode) {
		}
	}

	private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();
	private OnNavigationListener listener = null;

	private BNRouteGuideManager() {
	}

	public static BNRouteGuideManager getInstance() {
		return INSTANCE;
	}

	public View onCreate(Activity activity, OnNavigationListener listener) {
		this.listener = listener;
		return new View(activity);
	}

	public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
	}

	public void showCustomizedLayer(boolean show) {
	}

	public void onBackPressed(boolean isLandscape) {
		if (listener != null) {
			listener.onNaviGuideEnd();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		listener = null;
	}
}
