/*
 * Describes one submitted enterprise rental enquiry: when it was made, the wanted date, brand,
 * series, term and number of cars, the city and company, whether a driver is wanted, and the
 * contact person and phone. All values are strings read through getters, and toString prints every
 * one of them, contact details included.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 企业用车意向（咨询记录）。
 */
public class EnterpriseCarIntentBean {
	private String createdate; // 提交时间
	private String getTime; // 用车日期
	private String brand; // 品牌
	private String carseries; // 车系
	private String tenancytime; // 租期
	private String carNum; // 车辆数
	private String city; // 城市
	private String company; // 公司名称
	private String designated_driver; // 是否需要代驾
	private String linkman; // 联系人
	private String phone; // 联系电话

	public String getCreatedate() {
		return createdate;
	}

	public String getGetTime() {
		return getTime;
	}

	public String getBrand() {
		return brand;
	}

	public String getCarseries() {
		return carseries;
	}

	public String getTenancytime() {
		return tenancytime;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getCity() {
		return city;
	}

	public String getCompany() {
		return company;
	}

	public String getDesignated_driver() {
		return designated_driver;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public String toString() {
		return "EnterpriseCarIntentBean [createdate=" + createdate + ", getTime=" + getTime + ", brand=" + brand + ", carseries=" + carseries + ", tenancytime=" + tenancytime + ", carNum=" + carNum + ", city=" + city + ", company=" + company + ", designated_driver=" + designated_driver + ", linkman=" + linkman + ", phone=" + phone + "]";
	}
}
