/*
 * Limits typed text by weighted length, where each char below 128 counts 1 and any other counts 2.
 * An edit is cut at the first character that would push the total past maxLength.
 */
package com.jalrodex.zuche.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按字符长度限制输入：ASCII 字符计 1，汉字等其他字符计 2，总长度不超过 maxLength。
 */
public class CustomLengthFilter implements InputFilter {

	private final int maxLength;

	public CustomLengthFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// 保留下来的原文本长度（不含被替换的部分）
		int keep = length(dest, 0, dstart) + length(dest, dend, dest.length());
		int total = keep;
		for (int i = start; i < end; i++) {
			total += charLength(source.charAt(i));
			// Example with maxLength 4 and "ab" kept: two CJK chars bring the total to 4, then 6,
			// so only the first one is returned.
			if (total > maxLength) {
				// 只接受放得下的前 i - start 个字符
				return source.subSequence(start, i);
			}
		}
		// null tells the framework to accept the source unchanged.
		return null;
	}

	private static int length(CharSequence s, int from, int to) {
		int len = 0;
		for (int i = from; i < to; i++) {
			len += charLength(s.charAt(i));
		}
		return len;
	}

	private static int charLength(char c) {
		return c < 128 ? 1 : 2;
	}
}
