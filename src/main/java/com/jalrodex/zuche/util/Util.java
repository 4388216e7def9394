/*
 * Collects small Android helpers. They show toasts and check connectivity and GPS, where the two
 * settings prompts share one confirm dialog that opens a system settings screen. They also hide
 * the soft keyboard, convert dp using the density stored on the application, report external
 * storage state, and convert bitmaps to and from byte arrays. None of the methods keeps state.
 */
package com.jalrodex.zuche.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalrodex.zuche.fusion.MyApplication;

import java.io.ByteArrayOutputStream;

/**
 * 常用工具：提示、网络和GPS检测、软键盘、图片字节转换、单位换算
 */
public class Util {

	/** 长时间提示 */
	public static void tipToask(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** 短时间提示 */
	public static void tipToaskShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as unavailable.
		return info != null && info.isConnected();
	}

	/** 提示打开网络设置 */
	public static void setNetWorkMethod(Context context) {
		showSettingsDialog(context, "网络设置提示", "网络连接不可用,是否进行设置?", Settings.ACTION_WIRELESS_SETTINGS);
	}

	/** GPS是否打开 */
	public static boolean isGPSOpen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 提示打开GPS设置 */
	public static void setGPSMethod(Context context) {
		showSettingsDialog(context, "GPS设置提示", "GPS未开启,是否进行设置?", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	/** 询问是否打开系统设置的settingsAction页面 */
	private static void showSettingsDialog(final Context context, String title, String message, final String settingsAction) {
		// Building an AlertDialog needs a context that can host a window, so callers pass an
		// Activity. The negative button has no listener and only dismisses.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(settingsAction));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 隐藏当前界面的软键盘 */
	public static void hideInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With no focused view, the decor view supplies the window token, so the keyboard is
			// still hidden.
			view = activity.getWindow().getDecorView();
		}
		hideInput(activity, view);
	}

	/** 隐藏指定输入框的软键盘 */
	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** dip转像素 */
	public static int changeDipToPx(float dip) {
		// Uses the same rounding as DensityUtil.dip2px but takes density from MyApplication, so no
		// Context is needed: 8 dip at 2.0 gives 16.
		return (int) (dip * MyApplication.getInstance().getDensity() + 0.5f);
	}

	/** 是否有sdcard */
	public static boolean existSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Bitmap bytesToBimap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * @param quality JPG质量
	 * @param isPNG 为true时按PNG保存
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, int quality, boolean isPNG) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless and ignores quality; for JPEG, quality runs from 0 to 100.
		bitmap.compress(isPNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

	/** 读取字符串资源 */
	public static String getResouceStr(int resId) {
		// Reads through the application instance, so it works without a screen context.
		return MyApplication.getInstance().getResources().getString(resId);
	}
}
