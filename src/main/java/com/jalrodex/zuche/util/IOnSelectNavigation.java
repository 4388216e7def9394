package com.jalrodex.zuche.util;

/**
 * Receives the travel mode chosen in DialogUtil.selectNavigation, with values 0 to 2.
 */
public interface IOnSelectNavigation {
	/**
	 * 0 开车去 1 步行去 2 坐车去
	 */
	public void onType(int type);
}
