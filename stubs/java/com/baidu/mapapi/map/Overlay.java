/*
 * Stand-in for Baidu's map SDK: something added to a BaiduMap; remove() takes it off again.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map = null;
	private int zIndex;

	Overlay(int zIndex) {
		this.zIndex = zIndex;
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}
}
