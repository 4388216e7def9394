/*
 * Stand-in for Baidu's map SDK: how the my-location layer is drawn. The stand-in map draws
 * nothing, so the values are not kept.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
