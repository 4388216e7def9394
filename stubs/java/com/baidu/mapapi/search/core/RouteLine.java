/*
 * Stand-in for Baidu's search SDK: a planned route. The stand-in's routes are straight: one line
 * from start to end, its distance by DistanceUtil and its duration from a travel speed.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class RouteLine {

	private final LatLng start;
	private final LatLng end;
	private final int distance;
	private final int duration;

	protected RouteLine(LatLng start, LatLng end, double metresPerSecond) {
		this.start = start;
		this.end = end;
		double metres = DistanceUtil.getDistance(start, end);
		this.distance = (int) Math.round(metres);
		this.duration = (int) Math.round(metres / metresPerSecond);
	}

	public LatLng getStartLocation() {
		return start;
	}

	public LatLng getEndLocation() {
		return end;
	}

	/** 距离，米 */
	public int getDistance() {
		return distance;
	}

	/** 耗时，秒 */
	public int getDuration() {
		return duration;
	}
}
