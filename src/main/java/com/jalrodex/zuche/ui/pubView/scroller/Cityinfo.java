/*
 * Serializable holder for one area entry's code and name; CityPicker.JSONParser fills it from the
 * "id" and "name" fields, and CitycodeUtil reads both back.
 */
package com.jalrodex.zuche.ui.pubView.scroller;

import java.io.Serializable;

/** 省/市/区县: code and name of one entry of area.json */
public class Cityinfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String city_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
