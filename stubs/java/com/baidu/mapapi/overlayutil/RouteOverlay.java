/*
 * Part of the stand-in for Baidu's overlay utilities (not a Baidu class): what TransitRouteOverlay
 * and WalkingRouteOverlay share. It draws its route on the map as a start marker, an end marker and
 * the straight line between them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Arrays;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

	RouteLine routeLine = null;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** 路线的起点、终点标记和一条起点到终点的直线 */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (routeLine == null) {
			return null;
		}
		LatLng start = routeLine.getStartLocation();
		LatLng end = routeLine.getEndLocation();
		return Arrays.<OverlayOptions>asList(
				new PolylineOptions().points(Arrays.asList(start, end)),
				new MarkerOptions().position(start),
				new MarkerOptions().position(end));
	}

	/** 点击路线上的标记不做处理 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
