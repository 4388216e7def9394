/*
 * Holds the user's balance split into usable money, frozen deposit and money frozen for
 * withdrawal, each kept as the server's text.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 我的账户余额。
 */
public class MyAccount {
	private String usefull; // 可用余额
	private String freeze; // 冻结押金
	private String withdrawfreeze; // 提现冻结金额

	public String getUsefull() {
		return usefull;
	}

	public String getFreeze() {
		return freeze;
	}

	public String getWithdrawfreeze() {
		return withdrawfreeze;
	}
}
