/*
 * Records one past coupon use. It links the coupon name to the order it was spent on, by both
 * order id and order number, and also holds when it was used and how much it saved; all values are
 * text.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 优惠券使用记录。
 */
public class CouponHistory {
	private String couponName; // 优惠券名称
	private String orderId; // 订单id
	private String orderno; // 订单编号
	private String paytime; // 使用时间
	private String savemoney; // 节省金额

	public String getCouponName() {
		return couponName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getSavemoney() {
		return savemoney;
	}

	@Override
	public String toString() {
		return "CouponHistory [couponName=" + couponName + ", orderId=" + orderId + ", orderno=" + orderno + ", paytime=" + paytime + ", savemoney=" + savemoney + "]";
	}
}
