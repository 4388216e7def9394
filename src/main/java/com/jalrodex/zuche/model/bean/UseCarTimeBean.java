/*
 * Describes one day's rental availability as three strings. UseCarDetails receives a list of these
 * through the "usecar_times" intent extra, which needs Serializable.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

public class UseCarTimeBean implements Serializable {


	private static final String TAG = "UseCarTimeBean";
	private static final long serialVersionUID = -268152603355005558L;
	
	private String date;//日期
	private String status;//状态
	/**
	 * UseCarDetails splits this on commas and each piece on "-" and ":", so 10:00-12:00 becomes
	 * the minute pair 600 to 720; an empty value hides the day's span section.
	 */
	private String times;//可租时间，例：10:00-12:00,12:00-15:00,15:00-17:00
	public String getDate() {
		return date;
	}
	public String getStatus() {
		return status;
	}
	public String getTimes() {
		return times;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	
	
}
