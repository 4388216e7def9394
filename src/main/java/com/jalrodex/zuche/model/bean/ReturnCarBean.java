/*
 * Holds the settlement shown when a car is returned: the deposit, the total cost and its parts
 * (time, mileage, late and delivery charges with their quantities), the coupon deduction and the
 * amount actually paid. Every value is server text, and no sums are checked here. It is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

/**
 * 确认还车结算结果（0055）。
 */
public class ReturnCarBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String deposit; // 押金
	private String cost; // 费用合计
	private String timeCost; // 时长费
	private String timeLong; // 用车时长
	private String milCost; // 里程费
	private String mil; // 行驶里程
	private String lateCost; // 超时费
	private String lateLong; // 超时时长
	private String dispatchCost; // 送车上门费
	private String token; // 优惠券抵扣
	private String truePrice; // 实付金额

	public String getDeposit() {
		return deposit;
	}

	public String getCost() {
		return cost;
	}

	public String getTimeCost() {
		return timeCost;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public String getMilCost() {
		return milCost;
	}

	public String getMil() {
		return mil;
	}

	public String getLateCost() {
		return lateCost;
	}

	public String getLateLong() {
		return lateLong;
	}

	public String getDispatchCost() {
		return dispatchCost;
	}

	public String getToken() {
		return token;
	}

	public String getTruePrice() {
		return truePrice;
	}
}
