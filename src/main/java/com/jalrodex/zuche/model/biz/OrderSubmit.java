/*
 * Holds the order-submit reply's deposit and available balance as Strings with getters only; both
 * stay null until filled.
 */
package com.jalrodex.zuche.model.biz;

/**
 * 提交订单结果（0017）：订单押金与账户可用余额。
 */
public class OrderSubmit {
	private String deposit; // 订单押金
	private String usefull; // 账户可用余额

	public String getDeposit() {
		return deposit;
	}

	public String getUsefull() {
		return usefull;
	}
}
