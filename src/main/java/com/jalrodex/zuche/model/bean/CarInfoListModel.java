/*
 * Holds one page of cars together with the total across all pages; both are set through setters,
 * but only the total has a getter.
 */
package com.jalrodex.zuche.model.bean;

import java.util.ArrayList;

/**
 * 车辆分页结果：本页车辆与总数。
 */
public class CarInfoListModel {
	private ArrayList<CarInfoBean> cars; // 车辆集合
	private int totalNumber; // 车辆总数

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setCars(ArrayList<CarInfoBean> cars) {
		this.cars = cars;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}
}
