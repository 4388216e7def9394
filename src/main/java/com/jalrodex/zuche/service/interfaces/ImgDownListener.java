/*
 * Callbacks for a downloaded bitmap and a finished download, both keyed by position.
 */
package com.jalrodex.zuche.service.interfaces;

import android.graphics.Bitmap;

public interface ImgDownListener {
	//图片回调方法
	public void setDownImg(Bitmap img,int pos);
	//下载状态
	public void imgDowned(int pos);
}
