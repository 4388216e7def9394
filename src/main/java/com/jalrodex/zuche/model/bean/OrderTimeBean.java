/*
 * Reports a car's booked and pending time ranges for three consecutive days as six string arrays,
 * one for each day and state.
 */
package com.jalrodex.zuche.model.bean;

import java.util.Arrays;

/**
 * 车辆三天内的占用时段（0031）：下标 1、2、3 为当天、次日、后天，
 * 每项为 "HH:mm-HH:mm" 时段；using 为已预订，checking 为审核中。
 */
public class OrderTimeBean {
	private String[] using1; // 当天已预订
	private String[] using2; // 次日已预订
	private String[] using3; // 后天已预订
	private String[] checking1; // 当天审核中
	private String[] checking2; // 次日审核中
	private String[] checking3; // 后天审核中

	public String[] getUsing1() {
		return using1;
	}

	public String[] getUsing2() {
		return using2;
	}

	public String[] getUsing3() {
		return using3;
	}

	public String[] getChecking1() {
		return checking1;
	}

	public String[] getChecking2() {
		return checking2;
	}

	public String[] getChecking3() {
		return checking3;
	}

	@Override
	public String toString() {
		// Arrays.toString prints a null array as "null", so toString also works before the arrays
		// are filled.
		return "OrderTimeBean [using1=" + Arrays.toString(using1) + ", using2=" + Arrays.toString(using2) + ", using3=" + Arrays.toString(using3) + ", checking1=" + Arrays.toString(checking1) + ", checking2=" + Arrays.toString(checking2) + ", checking3=" + Arrays.toString(checking3) + "]";
	}
}
