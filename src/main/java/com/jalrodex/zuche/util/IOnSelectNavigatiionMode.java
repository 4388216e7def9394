package com.jalrodex.zuche.util;

/**
 * Receives the route mode chosen in DialogUtil.selectNavMode, with values 0 to 4.
 */
public interface IOnSelectNavigatiionMode {
	/**
	 * 0 --- 避免拥堵 1---距离最短 2---时间最短 3---最少收费 4---推荐
	 */
	public void onModeType(int type);
}
