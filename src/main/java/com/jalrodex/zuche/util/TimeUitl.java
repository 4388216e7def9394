/*
 * Parses time strings as a leading match of a pattern. It then reformats them to the full seconds
 * layout, formats the current time, or measures the gap between two times in hours or minutes.
 * Each method makes its own SimpleDateFormat and turns unparseable input into "", the input
 * itself, 0 or false instead of throwing.
 */
package com.jalrodex.zuche.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：服务器时间的显示格式、当前时间、两个时间的差。
 */
public class TimeUitl {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_TIME_MIN = "yyyy-MM-dd HH:mm";

	/**
	 * 服务器时间统一为 "yyyy-MM-dd HH:mm:ss"（去掉毫秒等多余部分，补上秒）；
	 * null 返回 ""，无法识别时原样返回
	 */
	public static String formatDate(String time) {
		if (time == null) {
			return "";
		}
		Date d = parse(time, DATE_TIME);
		if (d == null) {
			// The minutes pattern is the fallback because the seconds pattern fails on "2015-03-07
			// 09:05", which comes out as "2015-03-07 09:05:00".
			d = parse(time, DATE_TIME_MIN);
		}
		return d == null ? time : new SimpleDateFormat(DATE_TIME).format(d);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat(DATE_TIME).format(new Date());
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm
	 */
	public static String getCurrentTime1() {
		return new SimpleDateFormat(DATE_TIME_MIN).format(new Date());
	}

	/**
	 * end 减 start 的小时数（可为小数、负数）；任一时间无法按 format 解析时返回 0
	 */
	public static float compare(String start, String end, String format) {
		Date s = parse(start, format);
		Date e = parse(end, format);
		if (s == null || e == null) {
			return 0;
		}
		// Float division keeps fractions: two times 90 minutes apart give 1.5.
		return (e.getTime() - s.getTime()) / (60 * 60 * 1000f);
	}

	/**
	 * end 减 start 的分钟数；任一时间无法按 format 解析时返回 0
	 */
	public static long compareMin(String start, String end, String format) {
		Date s = parse(start, format);
		Date e = parse(end, format);
		if (s == null || e == null) {
			return 0;
		}
		return (e.getTime() - s.getTime()) / (60 * 1000);
	}

	/**
	 * 两个 "yyyy-MM-dd HH:mm" 时间，time1 是否早于 time2；无法解析时返回 false
	 */
	public static boolean isTimeBefore(String time1, String time2) {
		Date d1 = parse(time1, DATE_TIME_MIN);
		Date d2 = parse(time2, DATE_TIME_MIN);
		return d1 != null && d2 != null && d1.before(d2);
	}

	/**
	 * 按 format 解析字符串开头部分，失败返回 null
	 */
	private static Date parse(String time, String format) {
		if (time == null) {
			return null;
		}
		try {
			// parse(String) accepts trailing text, so "2015-03-07 09:05:00.0" parses and the ".0"
			// is ignored.
			return new SimpleDateFormat(format).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
