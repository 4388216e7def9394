/*
 * Stand-in for Baidu's search SDK: suggests the names of the places in the stand-in's place list
 * (baidu-places.json) that match the typed text, posted to the listener on the main thread.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener = null;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> suggestions = null;
		for (PoiInfo place : PlaceData.search(option.keyword, option.city)) {
			if (suggestions == null) {
				suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
			}
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = place.name;
			suggestions.add(info);
		}
		final SuggestionResult result = new SuggestionResult(suggestions);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
