/*
 * Stand-in for Baidu's map SDK: a view shown over a point of the map, kept by BaiduMap.showInfoWindow.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	private final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
