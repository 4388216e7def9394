/*
 * Collects an invoice request on the client before it is sent: the requesting uid, the recipient
 * and mailing address, the phone, the title, the amount and the order it belongs to. Every field
 * has a setter and a getter with no validation, so empty or null values pass through unchanged.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 发票申请内容。
 */
public class Invoice {
	private String uid; // 用户id
	private String userName; // 收件人
	private String address; // 邮寄地址
	private String phone; // 联系电话
	private String title; // 发票抬头
	private String price; // 金额
	private String orderId; // 订单id

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
