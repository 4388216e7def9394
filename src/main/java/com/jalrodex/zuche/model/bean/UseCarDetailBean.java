/*
 * Serializable record of one date and a flag for whether the car can be rented at all on that day.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class UseCarDetailBean implements Serializable {

	private static final String TAG = "UseCarDetailBean";
	private static final long serialVersionUID = 8153866064805250945L;
	private Date date;
	/**
	 * true means the whole day is unavailable. It is written through setIsFullRent and read
	 * through isFullRent.
	 */
	private boolean isFullRent;// 是否全天不可租
	private ArrayList<String> canUseList;
	
	public Date getDate() {
		return date;
	}

	public boolean isFullRent() {
		return isFullRent;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setIsFullRent(boolean isFullRent) {
		this.isFullRent = isFullRent;
	}
	
}
