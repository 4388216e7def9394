package com.jalrodex.zuche.ui.pubView.wheel.other;

/**
 * 字符串工具类: the string helpers the wheel pickers use.
 */
public class AbStrUtil {

	/**
	 * 格式化日期时间: pads every field to two digits, e.g. "2015-3-7" becomes "2015-03-07" and
	 * "2015-3-7 9:5" becomes "2015-03-07 09:05". Returns "" when the text is empty or a field is not
	 * a number.
	 */
	public static String dateTimeFormat(String dateTime) {
		if (dateTime == null || dateTime.trim().length() == 0) {
			return "";
		}
		String[] parts = dateTime.trim().split("\\s+");
		String date = padFields(parts[0], "-");
		if (date == null) {
			return "";
		}
		if (parts.length == 1) {
			return date;
		}
		String time = padFields(parts[1], ":");
		if (time == null) {
			return "";
		}
		return date + " " + time;
	}

	/** Pads each field of text split by sep to two digits; null when a field is not a number. */
	private static String padFields(String text, String sep) {
		String[] fields = text.split(sep);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			if (!field.matches("\\d+")) {
				return null;
			}
			if (i > 0) {
				sb.append(sep);
			}
			if (field.length() == 1) {
				sb.append('0');
			}
			sb.append(field);
		}
		return sb.toString();
	}

	/**
	 * 获取字符串的长度: a Chinese character counts 2, any other character 1.
	 */
	public static int strLength(String str) {
		if (str == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
		}
		return length;
	}
}
