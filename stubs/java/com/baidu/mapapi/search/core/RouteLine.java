/*
 * Stand-in for Baidu's search SDK: a planned route. The stand-in's routes are straight: one line
 * from start to end.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {

	private final LatLng start;
	private final LatLng end;

	protected RouteLine(LatLng start, LatLng end) {
		this.start = start;
		this.end = end;
	}

	public LatLng getStartLocation() {
		return start;
	}

	public LatLng getEndLocation() {
		return end;
	}
}
