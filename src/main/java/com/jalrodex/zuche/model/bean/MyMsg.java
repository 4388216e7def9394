/*
 * Describes one message for the current user, with its id, title-like type, read status, send time
 * and body; all values are text and read-only.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 我的消息。
 */
public class MyMsg {
	private String id; // 消息id
	private String type; // 消息类型（标题）
	/**
	 * Compare against the strings "1" and "2", not numbers.
	 */
	private String status; // 状态 1未读 2已读
	private String sendtime; // 发送时间
	private String content; // 内容

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "MyMsg [id=" + id + ", type=" + type + ", status=" + status + ", sendtime=" + sendtime + ", content=" + content + "]";
	}
}
