/*
 * Carries one coupon's details between screens as a Parcelable. writeToParcel flattens the fields
 * in a fixed order, and CREATOR rebuilds a Coupon by reading them back in that same order. Most
 * fields are kept as server strings; type and iscountinue are ints, and isvisiable is a
 * client-side flag that also travels through the parcel.
 */
package com.jalrodex.zuche.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券。以 Parcelable 在页面间传递（"couponInfo"、"choosedCoupon"）。
 */
public class Coupon implements Parcelable {
	private String no; // 优惠券编号
	private String name; // 优惠券名称
	private int type; // 类型 1时长费 2里程费 3 4
	private String startdate; // 有效期开始（空为不限）
	private String enddate; // 有效期结束（空为不限）
	private String remarks; // 说明
	private String area; // 适用区域
	private String model; // 适用车型
	private int iscountinue; // 0单次使用 1可连续使用
	private String leftnum; // 剩余次数
	private String usetype; // 使用方式 1-4
	private String lefttime; // 剩余时长
	private String lefttimevalue; // 剩余时长抵用金额
	private String leftmileage; // 剩余里程
	private String leftmileagevalue; // 剩余里程抵用金额
	private String leftcash; // 剩余金额
	private String weekday; // 可用星期
	private String starttime; // 每天可用开始时间
	private String endtime; // 每天可用结束时间
	private boolean isvisiable; // 列表中是否显示选择框（客户端使用）

	/**
	 * Each read must match the type and position of the corresponding write in writeToParcel.
	 * Adding, removing or reordering a field on one side only shifts every value read after it.
	 */
	public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
		@Override
		public Coupon createFromParcel(Parcel in) {
			// Fields are assigned directly because the class has no setters apart from
			// setIsvisiable.
			Coupon coupon = new Coupon();
			coupon.no = in.readString();
			coupon.name = in.readString();
			coupon.type = in.readInt();
			coupon.startdate = in.readString();
			coupon.enddate = in.readString();
			coupon.remarks = in.readString();
			coupon.area = in.readString();
			coupon.model = in.readString();
			coupon.iscountinue = in.readInt();
			coupon.leftnum = in.readString();
			coupon.usetype = in.readString();
			coupon.lefttime = in.readString();
			coupon.lefttimevalue = in.readString();
			coupon.leftmileage = in.readString();
			coupon.leftmileagevalue = in.readString();
			coupon.leftcash = in.readString();
			coupon.weekday = in.readString();
			coupon.starttime = in.readString();
			coupon.endtime = in.readString();
			// Any value other than 1 reads back as false.
			coupon.isvisiable = in.readInt() == 1;
			return coupon;
		}

		@Override
		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and ints, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, and a null string reads back as null in CREATOR.
		dest.writeString(no);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(startdate);
		dest.writeString(enddate);
		dest.writeString(remarks);
		dest.writeString(area);
		dest.writeString(model);
		dest.writeInt(iscountinue);
		dest.writeString(leftnum);
		dest.writeString(usetype);
		dest.writeString(lefttime);
		dest.writeString(lefttimevalue);
		dest.writeString(leftmileage);
		dest.writeString(leftmileagevalue);
		dest.writeString(leftcash);
		dest.writeString(weekday);
		dest.writeString(starttime);
		dest.writeString(endtime);
		// The boolean is written as the int 1 or 0 and is decoded by the last read in CREATOR.
		dest.writeInt(isvisiable ? 1 : 0);
	}

	public String getNo() {
		return no;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getArea() {
		return area;
	}

	public String getModel() {
		return model;
	}

	public int getIscountinue() {
		return iscountinue;
	}

	public String getLeftnum() {
		return leftnum;
	}

	public String getUsetype() {
		return usetype;
	}

	public String getLefttime() {
		return lefttime;
	}

	public String getLefttimevalue() {
		return lefttimevalue;
	}

	public String getLeftmileage() {
		return leftmileage;
	}

	public String getLeftmileagevalue() {
		return leftmileagevalue;
	}

	public String getLeftcash() {
		return leftcash;
	}

	public String getWeekday() {
		return weekday;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public boolean isIsvisiable() {
		return isvisiable;
	}

	/**
	 * This is the only setter; a list screen uses it to toggle the selection box on a coupon it
	 * already holds.
	 */
	public void setIsvisiable(boolean isvisiable) {
		this.isvisiable = isvisiable;
	}

	@Override
	public String toString() {
		return "Coupon [no=" + no + ", name=" + name + ", type=" + type + ", startdate=" + startdate
				+ ", enddate=" + enddate + ", remarks=" + remarks + ", area=" + area + ", model=" + model
				+ ", iscountinue=" + iscountinue + ", leftnum=" + leftnum + ", usetype=" + usetype
				+ ", lefttime=" + lefttime + ", lefttimevalue=" + lefttimevalue + ", leftmileage=" + leftmileage
				+ ", leftmileagevalue=" + leftmileagevalue + ", leftcash=" + leftcash + ", weekday=" + weekday
				+ ", starttime=" + starttime + ", endtime=" + endtime + ", isvisiable=" + isvisiable + "]";
	}
}
