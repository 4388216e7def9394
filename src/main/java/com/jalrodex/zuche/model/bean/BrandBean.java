/*
 * Describes one car brand with a first-letter sort key, a brand code and a display name. All three
 * are settable, so brand lists can be built on the client and grouped by sortKey.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 汽车品牌：首字母分组、品牌编码与品牌名。
 */
public class BrandBean {
	private String sortKey; // 首字母
	private String bandCodeName; // 品牌编码
	private String brandName; // 品牌名称

	public String getSortKey() {
		return sortKey;
	}

	public String getBandCodeName() {
		return bandCodeName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setBandCodeName(String bandCodeName) {
		this.bandCodeName = bandCodeName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
