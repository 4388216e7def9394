/*
 * Stand-in for Baidu's search SDK: searches the stand-in's place list (baidu-places.json) and
 * posts the result to the registered listener on the main thread, as the SDK calls back.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener = null;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike Baidu's online search, the matching runs at once on the calling thread; only the
	 * delivery to the listener waits for the main looper.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> all = PlaceData.search(option.keyword, option.city);
		int from = option.pageNum * option.pageCapacity;
		List<PoiInfo> page = null;
		if (from >= 0 && from < all.size()) {
			page = new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + option.pageCapacity)));
		}
		final PoiResult result = new PoiResult(page);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult(PlaceData.find(option.uid));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
