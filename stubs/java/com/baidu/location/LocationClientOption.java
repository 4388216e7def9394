/*
 * Stand-in for Baidu's location SDK: the options a screen sets before locating. The stand-in's
 * position comes from its setting (see LocationClient); of the options only the scan span counts.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setCoorType(String coorType) {
	}

	int scanSpan = 0;

	/** 定位间隔，毫秒；不小于 1000 时定位期间按此间隔循环回调 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
