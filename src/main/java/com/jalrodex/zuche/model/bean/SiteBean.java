/*
 * Carries one page of sites plus the total number of sites across all pages; the list stays null
 * and the count zero until set.
 */
package com.jalrodex.zuche.model.bean;

import java.util.ArrayList;

/**
 * 网点分页结果：本页网点与总数。
 */
public class SiteBean {
	private ArrayList<Site> branches; // 网点集合
	private int totalNumber; // 网点总数

	public ArrayList<Site> getBranches() {
		return branches;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setBranches(ArrayList<Site> branches) {
		this.branches = branches;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}
}
