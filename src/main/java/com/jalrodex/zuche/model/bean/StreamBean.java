/*
 * Serializable holder that pairs one int total with a list of Stream records, read and written
 * only through plain accessors.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StreamBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total; // 流水总额
	/**
	 * Stored by reference, so later changes the caller makes to the list are seen through
	 * getFlows.
	 */
	private ArrayList<Stream> flows; // 流水记录

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
	public ArrayList<Stream> getFlows() {
		return flows;
	}

	public void setFlows(ArrayList<Stream> flows) {
		this.flows = flows;
	}

	@Override
	public String toString() {
		return "StreamBean [total=" + total + ", flows=" + flows + "]";
	}
}
