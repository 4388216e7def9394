/*
 * Static helpers for amounts, masking, phone and password checks, and click throttling; only
 * isFastDoubleClick keeps state, the shared lastClickTime, guarded by the class lock.
 */
package com.jalrodex.zuche.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 常用工具：金额格式、号码与密码校验、防重复点击、网络状态。
 */
public class CommonUtil {

	/** 两次点击的最小间隔（毫秒） */
	private static final long CLICK_INTERVAL = 800;
	private static long lastClickTime;

	/**
	 * 金额保留两位小数，如 "12.5" -> "12.50"；null 或空串返回 ""，不是数字时原样返回
	 */
	public static String formatStr(String str) {
		if (str == null || str.trim().length() == 0) {
			return "";
		}
		try {
			// HALF_UP turns 12.345 into 12.35, and toPlainString keeps large values out of
			// exponent form.
			return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			// The untrimmed original comes back here.
			return str;
		}
	}

	/**
	 * 把下标 start（含）到 end（不含）之间的字符替换为 *，如身份证号只显示前 3 位和后 4 位
	 */
	public static String hideString(String str, int start, int end) {
		if (str == null) {
			return null;
		}
		start = Math.max(0, start);
		// E.g. an 18-character ID number with start 3 and end 14 keeps 3 characters, then 11
		// stars, then the last 4.
		end = Math.min(str.length(), end);
		if (start >= end) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, start));
		for (int i = start; i < end; i++) {
			sb.append('*');
		}
		sb.append(str.substring(end));
		return sb.toString();
	}

	/**
	 * 距上次点击不足 CLICK_INTERVAL 时返回 true（视为重复点击）
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		long interval = now - lastClickTime;
		// A negative interval, as when the clock moves backwards, does not count as a repeat, so
		// the time is taken again.
		if (interval >= 0 && interval < CLICK_INTERVAL) {
			return true;
		}
		// Only an accepted click moves lastClickTime, so quick repeated taps stay blocked, timed
		// from the last accepted one.
		lastClickTime = now;
		return false;
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		return Util.isNetworkAvailable(context);
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[0-9]{10}");
	}

	/**
	 * 密码：6-16 位字母或数字
	 */
	public static boolean validPwd(String pwd) {
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
	}
}
