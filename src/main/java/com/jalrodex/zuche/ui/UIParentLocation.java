/*
 * Base activity for map screens that configures a caller-supplied Baidu LocationClient with GPS
 * on, high accuracy, a 1000 ms scan interval and a coordinate type. The coordinate type defaults
 * to "bd09ll" and is read when initLocation runs, so setTempcoor must be called first.
 */
package com.jalrodex.zuche.ui;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public abstract class UIParentLocation extends UIParent {

	public String TAG = null;
	/**百度定位核心类*/
	protected LocationClient mLocationClient = null;
	/**
	 * 设置坐标系
	 */
	public void setTempcoor(String tempcoor) {
		this.tempcoor = tempcoor;
	}

	/**
	 * gcj02 bd09ll
	 */
	private String tempcoor = "bd09ll";

	/**
	 *  百度地图定位
	 */
	protected void initLocation(LocationClient mLocationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType(tempcoor); // 设置坐标类型
		int span = 1000;
		option.setScanSpan(span); // 设置刷新时间

		mLocationClient.setLocOption(option);
	}

}
