/*
 * Describes a named place with an address and coordinates held as doubles, for use as a map
 * marker; all fields are settable, and the class is Serializable for passing between screens.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

/**
 * 地图上的一个地点（网点或检索结果）。
 */
public class PointBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name; // 名称
	private String address; // 地址
	/**
	 * Unlike Site, coordinates here are numbers, so Site's string values must be parsed before
	 * they are copied into a PointBean.
	 */
	private double latitude; // 纬度
	private double longitude; // 经度

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
