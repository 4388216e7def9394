/*
 * Describes one rentable car: its hourly, daily and discounted prices, its identity and picture,
 * and the branch where it stands. It is Serializable so a selected car can be passed on as an
 * extra, and its fields have getters only.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

/**
 * 车辆信息。
 */
public class CarInfoBean implements Serializable {
	/**
	 * Fixed at 1 so that serialized copies stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 车辆id
	private String unitPrice; // 时租单价
	/**
	 * Callers check for an empty value before they show this price in place of unitPrice.
	 */
	private String activePrice; // 优惠价（空为无优惠）
	private String dayPrice; // 日租价
	private String carseries; // 车系
	private String model; // 车型
	private String plateNum; // 车牌号
	private String carFile; // 车辆图片地址
	private String branchid; // 所在网点id
	private String branchName; // 所在网点名称

	public String getId() {
		return id;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getActivePrice() {
		return activePrice;
	}

	public String getDayPrice() {
		return dayPrice;
	}

	public String getCarseries() {
		return carseries;
	}

	public String getModel() {
		return model;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public String getCarFile() {
		return carFile;
	}

	public String getBranchid() {
		return branchid;
	}

	public String getBranchName() {
		return branchName;
	}

	@Override
	public String toString() {
		return "CarInfoBean [id=" + id + ", unitPrice=" + unitPrice + ", activePrice=" + activePrice + ", dayPrice=" + dayPrice + ", carseries=" + carseries + ", model=" + model + ", plateNum=" + plateNum + ", carFile=" + carFile + ", branchid=" + branchid + ", branchName=" + branchName + "]";
	}
}
