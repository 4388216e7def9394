/*
 * Stand-in for Baidu's search SDK: the details of one place; error RESULT_NOT_FOUND when its uid
 * is not in the place list.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private final PoiInfo place;

	PoiDetailResult(PoiInfo place) {
		this.place = place;
		error = place == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public String getName() {
		return place == null ? null : place.name;
	}

	public String getAddress() {
		return place == null ? null : place.address;
	}

	public LatLng getLocation() {
		return place == null ? null : place.location;
	}
}
