/*
 * Thin wrapper that hands amount formatting and the repeat-submit check to CommonUtil methods.
 */
package com.jalrodex.zuche.util;

/**
 * 金额显示格式与提交前的校验。
 */
public class MoneyFormatter {

	/**
	 * 金额保留两位小数，如 "12.5" -> "12.50"
	 */
	public static String format(String money) {
		return CommonUtil.formatStr(money);
	}

	/**
	 * 防重复提交：距上次提交太近时返回 false，此时不应再提交
	 */
	public static boolean canSubmit() {
		return !CommonUtil.isFastDoubleClick();
	}
}
