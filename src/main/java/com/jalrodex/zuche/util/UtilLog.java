package com.jalrodex.zuche.util;

import android.util.Log;

/**
 * 调试日志。
 */
public class UtilLog {

	public static void log(String tag, String msg) {
		// android.util.Log 不接受 null 消息
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}
}
