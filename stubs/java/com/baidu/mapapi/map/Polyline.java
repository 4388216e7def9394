/*
 * Stand-in for Baidu's map SDK: a line on a BaiduMap, keeping its points.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

	private final List<LatLng> points;

	Polyline(List<LatLng> points) {
		super(0);
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
