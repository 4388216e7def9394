/*
 * Stand-in for Baidu's search SDK: a keyword search in a city, one page of pageCapacity places
 * (10 unless set) at page pageNum (from 0).
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	String city = null;
	String keyword = null;
	int pageNum = 0;
	int pageCapacity = 10;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}
}
