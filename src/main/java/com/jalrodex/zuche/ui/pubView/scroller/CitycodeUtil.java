package com.jalrodex.zuche.ui.pubView.scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Names for the pickers, keeping the codes of the last provinces and cities given out in the same
 * order, so a picker's index leads to the code of the next level.
 */
public class CitycodeUtil {
	private static CitycodeUtil singleton;

	private ArrayList<String> province_list_code = new ArrayList<String>();
	private ArrayList<String> city_list_code = new ArrayList<String>();

	private CitycodeUtil() {
	}

	public static CitycodeUtil getSingleton() {
		if (singleton == null) {
			singleton = new CitycodeUtil();
		}
		return singleton;
	}

	/** 省份名称; their codes go to getProvince_list_code() */
	public ArrayList<String> getProvince(List<Cityinfo> provinces) {
		return names(provinces, province_list_code);
	}

	/** 下级名称 of the code; a province's (……0000) cities put their codes in getCity_list_code(), a city's counties leave them */
	public ArrayList<String> getCity(HashMap<String, List<Cityinfo>> map, String code) {
		return names(map.get(code), code.endsWith("0000") ? city_list_code : new ArrayList<String>());
	}

	/** The names of infos (none when null), in order; their codes replace those in codes. */
	private static ArrayList<String> names(List<Cityinfo> infos, ArrayList<String> codes) {
		ArrayList<String> names = new ArrayList<String>();
		codes.clear();
		if (infos != null) {
			for (Cityinfo info : infos) {
				names.add(info.getCity_name());
				codes.add(info.getId());
			}
		}
		return names;
	}

	public ArrayList<String> getProvince_list_code() {
		return province_list_code;
	}

	public ArrayList<String> getCity_list_code() {
		return city_list_code;
	}
}
