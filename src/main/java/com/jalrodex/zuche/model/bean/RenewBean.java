/*
 * Records one renewal of an order: when it was made, how much time it adds, and the deposit
 * charged, split into time and mileage parts; all values are read-only text.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 订单的一次续租记录。
 */
public class RenewBean {
	private String creatTime; // 续租时间
	private String time; // 续租时长
	private String deposit; // 续租押金
	private String timeDeposit; // 时长押金
	private String mileageDeposit; // 里程押金

	public String getCreatTime() {
		return creatTime;
	}

	public String getTime() {
		return time;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getTimeDeposit() {
		return timeDeposit;
	}

	public String getMileageDeposit() {
		return mileageDeposit;
	}

	@Override
	public String toString() {
		return "RenewBean [creatTime=" + creatTime + ", time=" + time + ", deposit=" + deposit + ", timeDeposit=" + timeDeposit + ", mileageDeposit=" + mileageDeposit + "]";
	}
}
