/*
 * Stand-in for Baidu's map SDK: a marker icon. The stand-in map draws nothing, so it keeps no image.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
