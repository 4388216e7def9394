package com.jalrodex.zuche.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 通用工具: empty checks, toasts and dp/sp conversions of the other version's screens and views.
 */
public class CommonUtils {

	/** null or "" */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/** 短提示 */
	public static void showToast(Context context, String msg) {
		Util.tipToaskShort(context, msg);
	}

	/** 长提示 */
	public static void showTip(Context context, String msg) {
		Util.tipToask(context, msg);
	}

	/** dp → px */
	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/** sp → px */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int spToPx(Context context, float spValue) {
		return sp2px(context, spValue);
	}
}
