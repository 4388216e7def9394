/*
 * Stand-in for Baidu's route-plan SDK: a straight transit route, timed at a city bus's average speed.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine {

	/** 公交平均速度，米/秒（约 15 公里/小时） */
	static final double TRANSIT_SPEED = 4.2;

	TransitRouteLine(LatLng start, LatLng end) {
		super(start, end, TRANSIT_SPEED);
	}
}
