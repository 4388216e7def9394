/*
 * Stand-in for Baidu's route-plan SDK: a straight walking route.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {

	WalkingRouteLine(LatLng start, LatLng end) {
		super(start, end);
	}
}
