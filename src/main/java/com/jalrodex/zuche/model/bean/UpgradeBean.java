/*
 * Holds an upgrade reply: the package URL to download, the reply code and the message. toString
 * lists all three, and code can be set but has no getter.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

/**
 * 版本升级信息（0001）：下载地址，以及应答的 Code 与 message。
 */
public class UpgradeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appUrl; // 新版本安装包下载地址
	private int code; // 应答码
	private String message; // 升级说明

	public String getAppUrl() {
		return appUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "UpgradeBean [appUrl=" + appUrl + ", code=" + code + ", message=" + message + "]";
	}
}
