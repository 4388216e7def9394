/*
 * Receives an image task's decoded bitmap, its byte count and its status codes.
 */
package com.jalrodex.zuche.service.http;

import android.graphics.Bitmap;

public interface ImgTaskListener {
    public void setDownImg(Bitmap bitmap, int length);
    public void imgDowned(int ret);
}
