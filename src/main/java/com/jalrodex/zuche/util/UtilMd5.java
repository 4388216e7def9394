/*
 * Hashes a string to lowercase hex MD5 via a fresh MD5 object.
 */
package com.jalrodex.zuche.util;

/**
 * 取字符串的 MD5（32 位小写十六进制），用作缓存文件名。
 */
public class UtilMd5 {

	public static String md5(String str) {
		return new MD5().getMD5ofStr(str);
	}
}
