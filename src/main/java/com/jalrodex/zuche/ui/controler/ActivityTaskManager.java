/*
 * Keeps one shared registry of open activities keyed by name, so that code anywhere can later
 * finish one of them or all of them. Every method that reads or changes the map is synchronized on
 * the single instance.
 */
package com.jalrodex.zuche.ui.controler;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登记打开的界面（以类名为键），以便跳转时统一关闭
 */
public class ActivityTaskManager {

	/**
	 * Created lazily by getInstance, which is synchronized so only one instance is ever built.
	 */
	private static ActivityTaskManager instance = null;

	private final Map<String, Activity> activityMap = new HashMap<String, Activity>();

	private ActivityTaskManager() {
	}

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	/**
	 * 登记界面，同名的旧界面被替换
	 */
	public synchronized void putActivity(String name, Activity activity) {
		// An activity already stored under the same name is dropped from the map but is not
		// finished.
		activityMap.put(name, activity);
	}

	/**
	 * 关闭所有登记的界面并清空登记
	 */
	public synchronized void closeAllActivity() {
		// finishActivity does not touch the map, so iterating values() here cannot clash with a
		// change to the map.
		for (Activity activity : activityMap.values()) {
			finishActivity(activity);
		}
		activityMap.clear();
	}

	/**
	 * 移除并关闭指定类名的界面
	 */
	public synchronized void removeActivity(String name) {
		// remove returns null for an unknown name, and finishActivity ignores null.
		finishActivity(activityMap.remove(name));
	}

	private void finishActivity(Activity activity) {
		// Skips activities that are already finishing, so finish is not called on them a second
		// time.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
