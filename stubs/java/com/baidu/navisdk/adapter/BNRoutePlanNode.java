/*
 * Stand-in for Baidu's navigation SDK (new API): a point of a planned route, passed to the guide
 * activity in its extras.
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

	public enum CoordinateType {
		GCJ02
	}

	private final double longitude;
	private final double latitude;
	private final CoordinateType coordinateType;

	public BNRoutePlanNode(double longitude, double latitude, CoordinateType coordinateType) {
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
