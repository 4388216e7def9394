/*
 * Records a day, its usability string and its spans, keeping the spans as a list of separate
 * strings rather than one comma-joined string.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and that id changes
 * whenever the members change.
 */
public class UsedTimeSpan implements Serializable {

	private static final String TAG = "UsedTimeSpan";
	
	private String day;//2015-04-01
	private String dayUsable;
	private ArrayList<String> spans;//13:00-15:00,17:00-19:00
	public String getDay() {
		return day;
	}
	public String getDayUsable() {
		return dayUsable;
	}
	public ArrayList<String> getSpans() {
		return spans;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public void setDayUsable(String dayUsable) {
		this.dayUsable = dayUsable;
	}
	public void setSpans(ArrayList<String> spans) {
		this.spans = spans;
	}
	

}
