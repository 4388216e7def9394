/*
 * Carries the fee breakdown of one order as strings that the class stores without reading: time,
 * mileage, dispatch and overtime charges, plus a total.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

public class OrderPrice implements Serializable {

	private static final long serialVersionUID = -4607779878755335732L;
	private String timeCost;//时间费用
	private String mileCost;//里程费用
	private String dispatchCost;//调度费用
	private String lateCost;//超时费用
	/**
	 * totalPrice is set on its own and is never summed from the other four fees. It agrees with
	 * them only if whoever fills the object makes it so.
	 */
	private String totalPrice;//总费用
	public String getDispatchCost() {
		return dispatchCost;
	}
	public String getLateCost() {
		return lateCost;
	}
	public String getMileCost() {
		return mileCost;
	}
	public String getTimeCost() {
		return timeCost;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setDispatchCost(String dispatchCost) {
		this.dispatchCost = dispatchCost;
	}
	public void setLateCost(String lateCost) {
		this.lateCost = lateCost;
	}
	public void setMileCost(String mileCost) {
		this.mileCost = mileCost;
	}
	public void setTimeCost(String timeCost) {
		this.timeCost = timeCost;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
