/*
 * Stand-in for Baidu's search SDK: one place of a search result (one entry of baidu-places.json).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public String uid;
	public LatLng location;
}
