/*
 * Part of the stand-in for Baidu's search SDK (not a Baidu class): the place list the stand-in
 * searches, read once from baidu-places.json on the class path (an array of {name, address, city,
 * uid, lat, lng}).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches by plain substring of name or address in a list loaded once, unlike Baidu's SDK, whose
 * place searches go to its online service.
 */
public final class PlaceData {

	private static final String PLACES_FILE = "baidu-places.json";
	private static List<PoiInfo> places = null;

	/** 关键字是名称或地址的一部分，且在该城市（城市为空时不限） */
	public static List<PoiInfo> search(String keyword, String city) {
		String key = keyword == null ? "" : keyword.trim();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : places()) {
			boolean inCity = city == null || city.length() == 0 || place.city.contains(city) || city.contains(place.city);
			if (inCity && (place.name.contains(key) || place.address.contains(key))) {
				found.add(place);
			}
		}
		return found;
	}

	public static PoiInfo find(String uid) {
		for (PoiInfo place : places()) {
			if (place.uid.equals(uid)) {
				return place;
			}
		}
		return null;
	}

	private static synchronized List<PoiInfo> places() {
		if (places == null) {
			places = new ArrayList<PoiInfo>();
			try {
				InputStream in = PlaceData.class.getClassLoader().getResourceAsStream(PLACES_FILE);
				JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				in.close();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					PoiInfo place = new PoiInfo();
					place.name = o.getString("name");
					place.address = o.getString("address");
					place.city = o.getString("city");
					place.uid = o.getString("uid");
					place.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
					places.add(place);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return places;
	}
}
