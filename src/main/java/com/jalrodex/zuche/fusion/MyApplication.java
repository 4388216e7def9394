/*
 * Keeps one process-wide Application object that onCreate fills in: the package version strings,
 * the screen size and density, whether the active mobile network is a cmwap access point, and a
 * Baidu LocationClient whose listener copies each fix into Finals.Lbsx and Finals.Lbsy. Screens
 * reach it through getInstance, which is null until onCreate has run. It wraps one private
 * SharedPreferences file that holds generic flags, the remember-me choice with a user id, and two
 * SMS counters that reset each calendar day. Activity registration and shutdown are handed to
 * ActivityTaskManager.
 */
package com.jalrodex.zuche.fusion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jalrodex.zuche.ui.controler.ActivityTaskManager;
import com.jalrodex.zuche.util.UtilLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用全局对象：版本信息、屏幕尺寸、本地设置、定位客户端和当前界面
 */
public class MyApplication extends Application {

	private static final String TAG = "MyApplication";

	/** 本地设置文件名 */
	public static final String PREFS_NAME = "zuche_settings";

	private static final String KEY_REMEMBER_ME = "rememberMe";
	private static final String KEY_UID = "uid";
	/** 注册短信验证码的当日发送次数 */
	private static final String KEY_REGISTER_TIMES = "register_sms_times";
	/** 找回密码短信验证码的当日发送次数 */
	private static final String KEY_UPDATE_SMS_TIMES = "update_sms_times";

	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static MyApplication instance = null;

	/** 当前显示的界面 */
	public static Activity currentActivity = null;

	/** 应用是否处于后台 */
	public static boolean isBackgroud = false;

	/** 是否通过cmwap接入点上网 */
	public static boolean isCmwap = false;

	/**
	 * Set from PackageInfo in onCreate, where versionCode is the integer code as text; both stay
	 * empty if the lookup throws.
	 */
	public static String versionCode = "";

	public static String versionName = "";

	/** 百度定位客户端 */
	public LocationClient mLocationClient = null;

	/**
	 * Placeholder metrics that are replaced by the real display values when onCreate calls
	 * getDeviceInfo.
	 */
	private int s_w = 480;
	private int s_h = 800;
	private float density = 1.5f;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// A failed package lookup is only logged, so the screen, network and location setup below
		// still runs.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = String.valueOf(info.versionCode);
			versionName = info.versionName;
		} catch (Exception e) {
			UtilLog.log(TAG, "读取版本信息失败: " + e.getMessage());
		}
		getDeviceInfo(this);
		isCmwap = checkCmwap();
		mLocationClient = new LocationClient(this);
		// 定位结果记入 Finals.Lbsx（经度）、Finals.Lbsy（纬度），启动定位的页面从这里读取当前位置
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null results are skipped, so Finals keeps the previous fix, or 0.0 for both
				// values if none has arrived yet.
				if (location != null) {
					Finals.Lbsx = location.getLongitude();
					Finals.Lbsy = location.getLatitude();
				}
			}
		});
	}

	/**
	 * 读取屏幕宽高和密度
	 */
	public void getDeviceInfo(Context context) {
		// Overwrites all three values with the given context's current display metrics, so a later
		// call replaces what onCreate stored.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		s_w = dm.widthPixels;
		s_h = dm.heightPixels;
		density = dm.density;
	}

	/**
	 * 进入主界面前的初始化：图片加载器
	 */
	public void init() {
		// The isInited check lets init be called more than once; only the first call configures
		// the loader, with default settings.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	/**
	 * True only if a connectivity service and an active network both exist, the network is mobile,
	 * and its extra info equals "cmwap" ignoring case; Wi-Fi gives false. onCreate stores the
	 * result once.
	 */
	private boolean checkCmwap() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(info.getExtraInfo());
	}

	public void addActivity(Activity activity) {
		// Registers the activity under its class name.
		ActivityTaskManager.getInstance().putActivity(activity.getClass().getName(), activity);
	}

	/**
	 * 关闭所有登记过的界面
	 */
	public static void closeApplication() {
		ActivityTaskManager.getInstance().closeAllActivity();
	}

	/**
	 * 退出应用：关闭所有界面，包括当前界面
	 */
	public static void controlClose() {
		// Finishes currentActivity separately after the registered ones, and skips it when it is
		// null.
		closeApplication();
		if (currentActivity != null) {
			currentActivity.finish();
		}
	}

	public int getS_w() {
		return s_w;
	}

	public int getS_h() {
		return s_h;
	}

	/**
	 * Returns the same value as getS_w.
	 */
	public int getScreenWidth() {
		return s_w;
	}

	public float getScale() {
		return density;
	}

	/**
	 * Returns the same value as getScale.
	 */
	public float getDensity() {
		return density;
	}

	/* ---------------- 本地设置 ---------------- */

	private SharedPreferences getSettings() {
		// Every settings method opens this same private file named PREFS_NAME.
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean readBoolean(String key, boolean defValue) {
		return getSettings().getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		getSettings().edit().putBoolean(key, value).commit();
	}

	public String readString(String key, String defValue) {
		return getSettings().getString(key, defValue);
	}

	public void saveString(String key, String value) {
		getSettings().edit().putString(key, value).commit();
	}

	/**
	 * 保存是否记住登录（1记住，0不记住）和用户id
	 */
	public void saveUserInfo(int rememberMe, String uid) {
		// Both keys are written together in a single commit.
		getSettings().edit().putInt(KEY_REMEMBER_ME, rememberMe).putString(KEY_UID, uid).commit();
	}

	public int getRememberMe() {
		// Returns 0 when nothing has been saved.
		return getSettings().getInt(KEY_REMEMBER_ME, 0);
	}

	public String getUid() {
		return getSettings().getString(KEY_UID, "");
	}

	/** 注册验证码发送次数+1 */
	public static void increaseRegisterTimes(Context context) {
		increaseTodayTimes(context, KEY_REGISTER_TIMES);
	}

	/** 找回密码验证码发送次数+1 */
	public static void increaseUpdateSMSTimes(Context context) {
		increaseTodayTimes(context, KEY_UPDATE_SMS_TIMES);
	}

	/** 今天已发送的找回密码验证码次数 */
	public static int obtainUpdateSMSTimes(Context context) {
		return obtainTodayTimes(context, KEY_UPDATE_SMS_TIMES);
	}

	/**
	 * 次数按天计，记录的日期不是今天时为0
	 */
	private static int obtainTodayTimes(Context context, String key) {
		// The count is stored under key, and the day it belongs to under key plus "_date". If that
		// day is not today's string, 0 is returned while the old count stays stored.
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (!today().equals(sp.getString(key + "_date", ""))) {
			return 0;
		}
		return sp.getInt(key, 0);
	}

	private static void increaseTodayTimes(Context context, String key) {
		// Example: a stored count of 3 with an earlier day gives 0 + 1, so 1 and today's date are
		// written together, replacing the old pair.
		int times = obtainTodayTimes(context, key) + 1;
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key + "_date", today()).putInt(key, times).commit();
	}

	private static String today() {
		// The day text uses the device's default time zone, so counters roll over at local
		// midnight; a new formatter is built on each call.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
