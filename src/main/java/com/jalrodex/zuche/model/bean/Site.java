/*
 * Describes one rental branch: its id, name, address, coordinates, type, city, district and update
 * time. Coordinates are strings, so map code has to parse them before use. Every field has a
 * getter, and every field except id and type has a setter, so those two are set only when the
 * object is first filled. It is Serializable for passing between screens.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

/**
 * 租车网点（站点）。
 */
public class Site implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id; // 网点id
	private String name; // 网点名称
	private String address; // 网点地址
	private String longitude; // 经度
	private String latitude; // 纬度
	private String type; // 网点类型
	private String city; // 城市
	private String quyu; // 区域
	private String updateTime; // 更新时间

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getType() {
		return type;
	}

	public String getCity() {
		return city;
	}

	public String getQuyu() {
		return quyu;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
