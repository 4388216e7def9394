/*
 * Formats a Date as yyyy-MM-dd text in the default time zone.
 */
package com.jalrodex.zuche.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStringUtil {
	public static String getDateStr(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
   		String time = df.format(date);
   		return time;
 }
}
