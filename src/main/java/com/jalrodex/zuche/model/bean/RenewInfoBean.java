/*
 * Holds the longest renewal allowed, as display text, and the account's usable balance.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 订单可续租信息（0052）：最长可续租时长与账户可用余额。
 */
public class RenewInfoBean {
	private String time; // 最长可续租时长，如 X小时Y分钟
	private String usefull; // 账户可用余额

	public String getTime() {
		return time;
	}

	public String getUsefull() {
		return usefull;
	}

	@Override
	public String toString() {
		return "RenewInfoBean [time=" + time + ", usefull=" + usefull + "]";
	}
}
