/*
 * Stand-in for Baidu's route-plan SDK: plans a straight route between two located PlanNodes and
 * posts it to the registered listener on the main thread. A search whose start or end has no
 * location is not sent (returns false).
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener = null;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (!located(option.from) || !located(option.to)) {
			return false;
		}
		final WalkingRouteResult result = new WalkingRouteResult(
				Collections.singletonList(new WalkingRouteLine(option.from.location, option.to.location)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		if (!located(option.from) || !located(option.to)) {
			return false;
		}
		final TransitRouteResult result = new TransitRouteResult(
				Collections.singletonList(new TransitRouteLine(option.from.location, option.to.location)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static boolean located(PlanNode node) {
		return node != null && node.location != null;
	}
}
