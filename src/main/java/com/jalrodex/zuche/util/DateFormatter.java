/*
 * Reformats a server time string by delegating to TimeUitl.formatDate.
 */
package com.jalrodex.zuche.util;

/**
 * 服务器时间的显示格式，同 TimeUitl.formatDate。
 */
public class DateFormatter {

	public static String format(String time) {
		return TimeUitl.formatDate(time);
	}
}
