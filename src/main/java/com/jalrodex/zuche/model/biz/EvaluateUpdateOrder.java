/*
 * Serializable result of re-pricing a changed order: the extra deposit due, the new total deposit,
 * a usefull flag held as text, and the time, mileage and dispatch parts of the new deposit, all
 * kept as unparsed strings behind plain accessors.
 */
package com.jalrodex.zuche.model.biz;

import java.io.Serializable;

public class EvaluateUpdateOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	private String addDeposit; // 补交押金额
	private String deposit; // 新订单押金总额！
	/**
	 * Held as the text true or false rather than a boolean, so a reader has to compare or parse
	 * the text before using it as a flag.
	 */
	private String usefull; // 是否使用选择的补交或者退款 boolean：true、false

	private String timeDeposit; // 新订单衍生——超时押金额
	private String mileageDeposit; // 新订单衍生——里程押金额
	private String dispatchDeposit; // 新订单衍生——送车押金额

	public String getUsefull() {
		return usefull;
	}

	public void setUsefull(String usefull) {
		this.usefull = usefull;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getAddDeposit() {
		return addDeposit;
	}

	public void setAddDeposit(String addDeposit) {
		this.addDeposit = addDeposit;
	}

	public String getTimeDeposit() {
		return timeDeposit;
	}

	public void setTimeDeposit(String timeDeposit) {
		this.timeDeposit = timeDeposit;
	}

	public String getMileageDeposit() {
		return mileageDeposit;
	}

	public void setMileageDeposit(String mileageDeposit) {
		this.mileageDeposit = mileageDeposit;
	}

	public String getDispatchDeposit() {
		return dispatchDeposit;
	}

	public void setDispatchDeposit(String dispatchDeposit) {
		this.dispatchDeposit = dispatchDeposit;
	}

}
