/*
 * Reports an image's download state as a boolean for a position.
 */
package com.jalrodex.zuche.service.interfaces;

public interface MyImgViewStatusListener {
	//下载状态
	public void imgDowned(int pos,boolean state);
}
