package com.jalrodex.zuche.fusion;

/**
 * 共享的静态数据。
 */
public class DataShare {
	/** 可选城市，第一个为默认城市 */
	public static String[] testcity = { "南京", "上海", "杭州", "苏州" };
}
