/*
 * Stand-in for Baidu's route-plan SDK: a straight walking route, timed at walking speed.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {

	/** 步行速度，米/秒 */
	static final double WALKING_SPEED = 1.2;

	WalkingRouteLine(LatLng start, LatLng end) {
		super(start, end, WALKING_SPEED);
	}
}
