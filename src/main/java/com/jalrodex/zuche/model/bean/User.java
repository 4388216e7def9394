/*
 * Holds a user's profile as Strings. The one-argument constructor sets only id and leaves every
 * other field null. Getters cover every field but password. Setters cover password and the
 * editable profile fields, while id, phone, headImage, status, remark and the ID and licence
 * fields have no setters here.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 登录用户信息（服务器 user 对象，Gson 按字段名解析）。
 * 注册页先用随机 UUID 作为 id 创建，再填邮箱与密码。
 */
public class User {
	private String id; // 用户id
	private String phone; // 手机号
	/**
	 * password has a setter but no getter in this class.
	 */
	private String password; // 密码（注册时填写）
	private String name; // 姓名
	private String nickName; // 昵称
	/**
	 * Expected as M or F, but nothing here checks it, so any string is stored.
	 */
	private String sex; // 性别 M/F
	private String birthday; // 生日
	private String income; // 收入
	private String email; // 邮箱
	private String address; // 地址
	private String headImage; // 头像地址
	/**
	 * status and remark have no setters, so a User built with either constructor keeps them null.
	 */
	private String status; // 认证状态
	private String remark; // 认证备注
	private String personId; // 身份证号
	private String personIdImage; // 身份证照片地址
	private String driverIdImage; // 驾驶证照片地址

	public User() {
	}

	public User(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getIncome() {
		return income;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getStatus() {
		return status;
	}

	public String getRemark() {
		return remark;
	}

	public String getPersonId() {
		return personId;
	}

	public String getPersonIdImage() {
		return personIdImage;
	}

	public String getDriverIdImage() {
		return driverIdImage;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
