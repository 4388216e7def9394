/*
 * Stand-in for Baidu's overlay utilities: draws a walking route on the map as a start marker, an end
 * marker and the straight line between them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine routeLine) {
		this.routeLine = routeLine;
	}
}
