package com.jalrodex.zuche.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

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
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 长提示 */
	public static void showTip(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** dp → px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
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
