/*
 * Stand-in for Baidu's map SDK: a marker on a BaiduMap, keeping the position and extra info its
 * MarkerOptions gave it.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;
	private final Bundle extraInfo;

	Marker(MarkerOptions options) {
		super(options.zIndex);
		position = options.position;
		extraInfo = options.extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
