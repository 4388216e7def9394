/*
 * Parses date strings against three patterns, tried from longest to shortest, and accepts a
 * pattern only when it consumes the whole trimmed string. The result is then reformatted, shifted,
 * compared or read for fields. patternOf picks the pattern, and parseDate and add reuse it, so add
 * writes the shifted date back in the layout it was given. Unrecognised input comes back unchanged
 * or as 0, false or null, depending on the method.
 */
package com.jalrodex.zuche.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。日期字符串可为 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"
 * （月、日、时、分可不补零，如 "2015-3-7 9:05"）。
 */
public class DateUtil {

	/** 可识别的日期格式，按从长到短的顺序尝试 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 把日期字符串转成 toFormat 格式，无法识别时原样返回
	 */
	public static String StringToString(String date, String toFormat) {
		Date d = parseDate(date);
		// A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
		return d == null ? date : new SimpleDateFormat(toFormat).format(d);
	}

	/**
	 * 按 fromFormat 解析后转成 toFormat 格式，解析失败时原样返回
	 */
	public static String StringToString(String date, String fromFormat, String toFormat) {
		if (date == null) {
			return null;
		}
		try {
			// parse(String) needs only a leading match, so text after the fromFormat part is
			// ignored rather than failing.
			Date d = new SimpleDateFormat(fromFormat).parse(date);
			return new SimpleDateFormat(toFormat).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * 加 n 天，结果与输入格式相同
	 */
	public static String addDay(String date, int n) {
		return add(date, Calendar.DAY_OF_MONTH, n);
	}

	/**
	 * 加 n 分钟，结果与输入格式相同
	 */
	public static String addMinute(String date, int n) {
		return add(date, Calendar.MINUTE, n);
	}

	/**
	 * 当天日期 yyyy-MM-dd
	 */
	public static String getCurrentDay() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static int getYear(String date) {
		return get(date, Calendar.YEAR);
	}

	/**
	 * 月份，从 0 开始（一月为 0）
	 */
	public static int getMonth(String date) {
		return get(date, Calendar.MONTH);
	}

	public static int getDay(String date) {
		return get(date, Calendar.DAY_OF_MONTH);
	}

	/**
	 * 把日期字符串转成 format 格式，无法识别时原样返回
	 */
	public static String getStringDateByFormat(String date, String format) {
		return StringToString(date, format);
	}

	public static String getStringDateByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 星期几，如 "周一"；无法按 format 解析时返回 ""
	 */
	public static String getWeekNumber(String date, String format) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat(format).parse(date));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
			// WEEK_NAMES from its Sunday entry.
			return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 是否为可识别的日期字符串
	 */
	public static boolean isDate(String date) {
		return parseDate(date) != null;
	}

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 日期是否早于今天（按天比较，今天及以后返回 false）；无法识别时返回 false
	 */
	public static boolean isNowBefore(String date) {
		Date d = parseDate(date);
		if (d == null) {
			return false;
		}
		// Comparing zero-padded yyyy-MM-dd strings drops the time of day, and their fixed width
		// makes string order match date order, e.g. "2015-03-06" < "2015-03-07".
		return new SimpleDateFormat("yyyy-MM-dd").format(d).compareTo(getCurrentDay()) < 0;
	}

	/**
	 * 按 PATTERNS 解析整个字符串，无法识别时返回 null
	 */
	static Date parseDate(String date) {
		String pattern = patternOf(date);
		return pattern == null ? null : new SimpleDateFormat(pattern).parse(date.trim(), new ParsePosition(0));
	}

	private static String patternOf(String date) {
		if (date == null) {
			return null;
		}
		String str = date.trim();
		for (String pattern : PATTERNS) {
			ParsePosition pos = new ParsePosition(0);
			Date d = new SimpleDateFormat(pattern).parse(str, pos);
			// The index check rejects partial matches. "2015-3-7 9:05" fails the seconds pattern
			// and then matches "yyyy-MM-dd HH:mm" whole, whereas "yyyy-MM-dd" alone would stop at
			// index 8.
			if (d != null && pos.getIndex() == str.length()) {
				return pattern;
			}
		}
		return null;
	}

	private static String add(String date, int field, int n) {
		String pattern = patternOf(date);
		if (pattern == null) {
			return date;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar c = Calendar.getInstance();
		// patternOf already parsed this string fully with this pattern, so this parse yields a
		// date.
		c.setTime(sdf.parse(date.trim(), new ParsePosition(0)));
		c.add(field, n);
		// The same pattern keeps the layout, but fields come out zero-padded: addMinute("2015-3-7
		// 9:05", 60) gives "2015-03-07 10:05".
		return sdf.format(c.getTime());
	}

	private static int get(String date, int field) {
		Date d = parseDate(date);
		if (d == null) {
			// Unrecognised input gives 0, which getMonth also returns for January.
			return 0;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(field);
	}
}
