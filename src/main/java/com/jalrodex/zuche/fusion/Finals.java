package com.jalrodex.zuche.fusion;

import com.jalrodex.zuche.model.bean.User;

/**
 * 全局共享的运行时数据。
 */
public class Finals {
	/** 当前登录用户，未登录为 null */
	public static User user;

	/** 最近一次定位的经度 */
	public static double Lbsx;

	/** 最近一次定位的纬度 */
	public static double Lbsy;
}
