/*
 * Holds one feedback record as plain strings, including its times, status and read state, so it
 * can be passed along in serialized form. Each field has a getter and a setter that store and
 * return the value as given, with no parsing, validation or defaults, and unset fields stay null.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

public class FeedbackBean implements java.io.Serializable {
	private static final String TAG = "FeedbackBean";
	/**
	 * Data serialized earlier reads back only while this id matches. Keeping it fixed lets such
	 * data load after compatible field changes, and changing it makes that data unreadable.
	 */
	private static final long serialVersionUID = -6606059207519051316L;
	
	/**
	 * Every field is a String, even the times and flags, so callers format and parse them
	 * themselves. For example, comparing two createtime values compares text, not instants.
	 */
	private String id;
	private String name;
	private String phone;
	private String type;
	private String content;
	private String record;//附件
	private String status;//状态
	private String createtime;//创建时间
	private String closetime;//关闭时间
	private String issuggestion;
	private String dealuserid;//处理人id
	private String dealtime;//处理时间
	private String respuserid;
	private String read;//查阅状态
	private String no;//编号
	public String getClosetime() {
		return closetime;
	}
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getDealtime() {
		return dealtime;
	}
	public String getDealuserid() {
		return dealuserid;
	}
	public String getId() {
		return id;
	}
	public String getIssuggestion() {
		return issuggestion;
	}
	public String getName() {
		return name;
	}
	public String getNo() {
		return no;
	}
	public String getPhone() {
		return phone;
	}
	public String getRead() {
		return read;
	}
	public String getRecord() {
		return record;
	}
	public String getRespuserid() {
		return respuserid;
	}
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}
	public void setClosetime(String closetime) {
		this.closetime = closetime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}
	public void setDealuserid(String dealuserid) {
		this.dealuserid = dealuserid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIssuggestion(String issuggestion) {
		this.issuggestion = issuggestion;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRead(String read) {
		this.read = read;
	}
	public void setRecord(String record) {
		this.record = record;
	}
	public void setRespuserid(String respuserid) {
		this.respuserid = respuserid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
