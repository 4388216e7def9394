/*
 * Stand-in for Baidu's search SDK: the typed text and the city to suggest places for.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

	String keyword = null;
	String city = null;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
