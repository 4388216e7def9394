/*
 * Stand-in for Baidu's search SDK: asks for the details of one place by its uid.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

	String uid = null;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
