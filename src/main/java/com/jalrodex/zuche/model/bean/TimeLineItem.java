/*
 * Pairs a start and an end time, each kept both as an int and as a string, behind plain accessors;
 * unlike the beans around it, it does not implement Serializable.
 */
package com.jalrodex.zuche.model.bean;

public class TimeLineItem {
	private static final String TAG = "TimeLineItem";
	/**
	 * The int and string forms are set separately and never kept in step, so a caller that updates
	 * one form must update the other.
	 */
	private int startTime;//开始时间
	private int endTime;//结束时间
	private String strStartTime;//开始时间
	private String strEndTime;//结束时间
	public int getEndTime() {
		return endTime;
	}
	public int getStartTime() {
		return startTime;
	}
	public String getStrEndTime() {
		return strEndTime;
	}
	public String getStrStartTime() {
		return strStartTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}
	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}
}
