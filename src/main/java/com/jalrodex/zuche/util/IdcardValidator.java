/*
 * Validates resident ID numbers by length after trimming. Eighteen characters pass a digit
 * pattern, a region prefix lookup, a real birth date check and a weighted checksum. Fifteen digits
 * get only the prefix and birth date checks, with the year read as 19yy. Null or any other length
 * is rejected.
 */
package com.jalrodex.zuche.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 居民身份证号码校验：18 位（含校验码）与 15 位（旧号码）。
 */
public class IdcardValidator {

	/** 省级行政区划代码（号码前两位） */
	private static final String[] PROVINCE_CODES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/** 18 位号码前 17 位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和模 11 的余数 0-10 对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 校验 18 位或 15 位身份证号码
	 */
	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		idcard = idcard.trim();
		if (idcard.length() == 18) {
			return isValidate18Idcard(idcard);
		}
		if (idcard.length() == 15) {
			return isValidate15Idcard(idcard);
		}
		return false;
	}

	/**
	 * 18 位：地区码、出生日期 yyyyMMdd、顺序码，末位为按 GB 11643 计算的校验码（X 不区分大小写）
	 */
	private static boolean isValidate18Idcard(String idcard) {
		if (!idcard.matches("[0-9]{17}[0-9Xx]")) {
			return false;
		}
		if (!isProvinceCode(idcard.substring(0, 2)) || !isBirthday(idcard.substring(6, 14), "yyyyMMdd")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The remainder of this sum mod 11 indexes CHECK_CODES, so a remainder of 2 requires a
			// final X or x.
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
	}

	/**
	 * 15 位：全为数字，地区码，出生日期 yyMMdd（19xx 年）
	 */
	private static boolean isValidate15Idcard(String idcard) {
		if (!idcard.matches("[0-9]{15}")) {
			return false;
		}
		return isProvinceCode(idcard.substring(0, 2)) && isBirthday("19" + idcard.substring(6, 12), "yyyyMMdd");
	}

	private static boolean isProvinceCode(String code) {
		for (String c : PROVINCE_CODES) {
			if (c.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否为真实存在、不晚于今天、不早于 1900 年的日期
	 */
	private static boolean isBirthday(String str, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
		// them over.
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(str, pos);
		// The full-length check stops a valid date prefix followed by extra characters from
		// passing.
		if (date == null || pos.getIndex() != str.length()) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR) >= 1900 && !date.after(new Date());
	}
}
