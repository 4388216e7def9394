package com.jalrodex.zuche.ui.pubView.scroller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 省市区选择: holds the reader of area.json. The file has three sections: "area0", the provinces
 * as an array of {"id","name"}; "area1", each province code mapped to its cities; "area2", each
 * city code mapped to its districts and counties (both as arrays of {"id","name"}).
 */
public class CityPicker {

	public static class JSONParser {
		private static final String TAG = "CityPicker.JSONParser";

		/** The array under key, in file order. */
		public List<Cityinfo> getJSONParserResult(String json, String key) {
			List<Cityinfo> list = new ArrayList<Cityinfo>();
			try {
				list = toList(new JSONObject(json).getJSONArray(key));
			} catch (JSONException e) {
				UtilLog.log(TAG, e.getMessage());
			}
			return list;
		}

		/** The object under key: parent code → its entries. */
		public HashMap<String, List<Cityinfo>> getJSONParserResultArray(String json, String key) {
			HashMap<String, List<Cityinfo>> map = new HashMap<String, List<Cityinfo>>();
			try {
				JSONObject section = new JSONObject(json).getJSONObject(key);
				Iterator<String> codes = section.keys();
				while (codes.hasNext()) {
					String code = codes.next();
					map.put(code, toList(section.getJSONArray(code)));
				}
			} catch (JSONException e) {
				UtilLog.log(TAG, e.getMessage());
			}
			return map;
		}

		private List<Cityinfo> toList(JSONArray array) throws JSONException {
			List<Cityinfo> list = new ArrayList<Cityinfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Cityinfo info = new Cityinfo();
				info.setId(item.getString("id"));
				info.setCity_name(item.getString("name"));
				list.add(info);
			}
			return list;
		}
	}
}
