package com.jalrodex.zuche.common;

/**
 * 全局状态: flags the other version's screens leave for the next screen.
 */
public class AppState {
	/** 列表需要刷新 */
	public static boolean needRefresh = false;
	/** 充值卡充值结果, 2 = 成功 */
	public static int resultCode = 0;
	/** 微信充值成功 */
	public static boolean rechargeSuccess = false;
	/** 微信充值状态, 2 = 成功 */
	public static int rechargeState = 0;
}
