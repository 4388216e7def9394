/*
 * Stand-in for Baidu's navigation SDK (old API): a start or end point of a navigation, x the
 * longitude and y the latitude (its name is not kept).
 */
package com.baidu.navisdk;

public class BNaviPoint {

	public enum CoordinateType {
		BD09_MC
	}

	private final double longitude;
	private final double latitude;
	private final CoordinateType coordinateType;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.coordinateType = coordinateType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public CoordinateType getCoordinateType() {
		return coordinateType;
	}
}
