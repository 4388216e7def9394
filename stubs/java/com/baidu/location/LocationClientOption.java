/*
 * Stand-in for Baidu's location SDK: the options a screen sets before locating. The stand-in's
 * position comes from its setting (see LocationClient), so the options change nothing.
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

	public void setScanSpan(int scanSpan) {
	}
}
