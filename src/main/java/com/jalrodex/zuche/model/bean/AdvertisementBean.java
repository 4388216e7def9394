/*
 * Holds one home-page advert as two server-supplied addresses, the image to show and the page it
 * opens; the fields are read-only, and toString is for logging.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 首页广告。
 */
public class AdvertisementBean {
	private String picurl; // 广告图片地址
	private String contenturl; // 广告内容页地址

	public String getPicurl() {
		return picurl;
	}

	public String getContenturl() {
		return contenturl;
	}

	@Override
	public String toString() {
		return "AdvertisementBean [picurl=" + picurl + ", contenturl=" + contenturl + "]";
	}
}
