/*
 * Describes one car series offered for enterprise rental, with its picture address and two prices;
 * the fields have getters only, plus toString.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 某品牌下的车系（企业用车）。
 */
public class CarBean {
	private String brand; // 品牌
	private String carseries; // 车系
	private String model; // 车型
	private String carFile; // 车辆图片地址
	/**
	 * Both prices are strings holding whole numbers, so callers convert them before any
	 * arithmetic.
	 */
	private String monthPrice; // 月租价（整数）
	private String frisyePrice; // 首年价（整数）

	public String getBrand() {
		return brand;
	}

	public String getCarseries() {
		return carseries;
	}

	public String getModel() {
		return model;
	}

	public String getCarFile() {
		return carFile;
	}

	public String getMonthPrice() {
		return monthPrice;
	}

	public String getFrisyePrice() {
		return frisyePrice;
	}

	@Override
	public String toString() {
		return "CarBean [brand=" + brand + ", carseries=" + carseries + ", model=" + model + ", carFile=" + carFile + ", monthPrice=" + monthPrice + ", frisyePrice=" + frisyePrice + "]";
	}
}
