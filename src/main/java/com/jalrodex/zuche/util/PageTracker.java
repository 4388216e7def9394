package com.jalrodex.zuche.util;

import com.jalrodex.zuche.service.api.ApiRequest;

/**
 * 页面统计: records which server path a screen has just asked for. The request itself is sent by
 * the caller; this only writes the visit to the log.
 */
public class PageTracker {
	private static final String TAG = "PageTracker";

	public static void track(ApiRequest request, String path) {
		if (request != null) {
			UtilLog.log(TAG, path);
		}
	}

	public static void request(ApiRequest request, String path) {
		track(request, path);
	}
}
