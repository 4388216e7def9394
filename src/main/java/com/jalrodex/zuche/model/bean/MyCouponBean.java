/*
 * Groups a user's coupons into a usable list and an unusable list, each with its own count.
 */
package com.jalrodex.zuche.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：可用与不可用的数量和列表。
 */
public class MyCouponBean {
	/**
	 * The counts are set separately from the lists, and nothing here keeps them equal to the list
	 * sizes.
	 */
	private int cantUseNum; // 不可用数量
	private int canUserNum; // 可用数量
	private List<Coupon> enableCouponList; // 可用优惠券
	private List<Coupon> disableCouponList; // 不可用优惠券

	public int getCantUseNum() {
		return cantUseNum;
	}

	public int getCanUserNum() {
		return canUserNum;
	}

	public List<Coupon> getEnableCouponList() {
		return enableCouponList;
	}

	public List<Coupon> getDisableCouponList() {
		return disableCouponList;
	}

	public void setCantUseNum(int cantUseNum) {
		this.cantUseNum = cantUseNum;
	}

	public void setCanUserNum(int canUserNum) {
		this.canUserNum = canUserNum;
	}

	/**
	 * The setters take an ArrayList while the getters return a List, so callers get back the same
	 * list object they set.
	 */
	public void setEnableCouponList(ArrayList<Coupon> enableCouponList) {
		this.enableCouponList = enableCouponList;
	}

	public void setDisableCouponList(ArrayList<Coupon> disableCouponList) {
		this.disableCouponList = disableCouponList;
	}
}
