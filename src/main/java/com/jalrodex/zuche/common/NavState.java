package com.jalrodex.zuche.common;

/**
 * 导航状态: where a screen of the other version asks the main screen to go.
 */
public class NavState {
	/** 主页的目标页 */
	public static int target = 0;
	/** 主页的选项卡 */
	public static int tabIndex = 0;
}
