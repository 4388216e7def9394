/*
 * Stand-in for a string helper of Baidu's navigation SDK.
 */
package com.baidu.navisdk.util.common;

public class StringUtils {

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
