/*
 * Serializable carrier for one rental order being priced. It holds the chosen model and car ids,
 * the pickup and return branch ids and names, the start and end date strings, the deposit amounts
 * and overage unit prices, and an optional CarInfoBean. Each value is stored exactly as given,
 * with no parsing or checking, so amounts and dates stay strings that whoever reads them must
 * convert. toString lists every field, including the car info, for logging.
 */
package com.jalrodex.zuche.model.biz;

import com.jalrodex.zuche.model.bean.CarInfoBean;

import java.io.Serializable;

public class EvaluateOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * uid and carId are separate ids held side by side; neither is derived from the other in this
	 * class.
	 */
	private String uid; // 所选车辆的车型id
	private String carId; // 车辆id
	private String getBranch; // 取车网点ID
	private String returnBranch; // 还车网点ID
	private String getBranchName; // 取车网点名字
	private String returnBranchName; // 还车网点名字

	/**
	 * Kept as raw text with no format check here, so a malformed date only shows up where it is
	 * later parsed.
	 */
	private String start; // 起始-日期字符串
	private String end; // 结束-日期字符串

	/**
	 * All deposit figures are strings, and nothing here keeps deposit equal to the sum of its
	 * parts, so any arithmetic needs parsing and consistency checks elsewhere.
	 */
	private String mileageDeposit; // 当前起租日期-里程额
	private String timeDeposit; // 当前起租日期-超时额
	private String damageDeposit; // 当前起租日期-车损押金
	private String peccancyDeposit; // 当前起租日期-违章押金
	private String dispatchDeposit; // 当前起租日期-送车上门押金
	private String deposit; // 当前起租日期-总押金
	/**
	 * The unit prices are text as well, so an overage charge needs both a parsed price and a
	 * parsed quantity.
	 */
	private String mileageunit; // 本次租车-超里度额单价（/）
	private String lateunit; // 本次租车-超时额单价（/）
	
	/**
	 * Starts null and stays null until setCarinfo is called, so code reading getCarinfo must
	 * handle null.
	 */
	private CarInfoBean carinfo = null; // 车辆信息

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getGetBranch() {
		return getBranch;
	}

	public void setGetBranch(String getBranch) {
		this.getBranch = getBranch;
	}

	public String getReturnBranch() {
		return returnBranch;
	}

	public void setReturnBranch(String returnBranch) {
		this.returnBranch = returnBranch;
	}

	public String getGetBranchName() {
		return getBranchName;
	}

	public void setGetBranchName(String getBranchName) {
		this.getBranchName = getBranchName;
	}

	public String getReturnBranchName() {
		return returnBranchName;
	}

	public void setReturnBranchName(String returnBranchName) {
		this.returnBranchName = returnBranchName;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getMileageDeposit() {
		return mileageDeposit;
	}

	public void setMileageDeposit(String mileageDeposit) {
		this.mileageDeposit = mileageDeposit;
	}

	public String getTimeDeposit() {
		return timeDeposit;
	}

	public void setTimeDeposit(String timeDeposit) {
		this.timeDeposit = timeDeposit;
	}

	public String getDamageDeposit() {
		return damageDeposit;
	}

	public void setDamageDeposit(String damageDeposit) {
		this.damageDeposit = damageDeposit;
	}

	public String getPeccancyDeposit() {
		return peccancyDeposit;
	}

	public void setPeccancyDeposit(String peccancyDeposit) {
		this.peccancyDeposit = peccancyDeposit;
	}

	public String getDispatchDeposit() {
		return dispatchDeposit;
	}

	public void setDispatchDeposit(String dispatchDeposit) {
		this.dispatchDeposit = dispatchDeposit;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getMileageunit() {
		return mileageunit;
	}

	public void setMileageunit(String mileageunit) {
		this.mileageunit = mileageunit;
	}

	public String getLateunit() {
		return lateunit;
	}

	public void setLateunit(String lateunit) {
		this.lateunit = lateunit;
	}

	public CarInfoBean getCarinfo() {
		return carinfo;
	}

	public void setCarinfo(CarInfoBean carinfo) {
		this.carinfo = carinfo;
	}

	@Override
	public String toString() {
		// Concatenation calls the CarInfoBean's own toString and prints null for any unset field
		// instead of failing.
		return "EvaluateOrder [uid=" + uid + ", carId=" + carId
				+ ", getBranch=" + getBranch + ", returnBranch=" + returnBranch
				+ ", getBranchName=" + getBranchName + ", returnBranchName="
				+ returnBranchName + ", start=" + start + ", end=" + end
				+ ", mileageDeposit=" + mileageDeposit + ", timeDeposit="
				+ timeDeposit + ", damageDeposit=" + damageDeposit
				+ ", peccancyDeposit=" + peccancyDeposit + ", dispatchDeposit="
				+ dispatchDeposit + ", deposit=" + deposit + ", mileageunit="
				+ mileageunit + ", lateunit=" + lateunit + ", carinfo="
				+ carinfo + "]";
	}

}
