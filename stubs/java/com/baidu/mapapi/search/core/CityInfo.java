/*
 * Stand-in for Baidu's search SDK: a city suggested for an ambiguous keyword. The stand-in's place
 * list never gives one (its results are NO_ERROR or RESULT_NOT_FOUND).
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

	public String city;
}
