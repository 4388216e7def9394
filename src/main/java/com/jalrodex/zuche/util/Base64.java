/*
 * Thin wrappers over java.util.Base64: encoding uses the basic encoder, and decoding uses the MIME
 * decoder.
 */
package com.jalrodex.zuche.util;

/**
 * Base64 编解码（标准字母表，编码结果不换行）。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	/**
	 * 解码时忽略换行等非 Base64 字符
	 */
	public static byte[] decode(String str) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
