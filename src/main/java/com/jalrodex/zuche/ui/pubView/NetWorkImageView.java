/*
 * A deprecated ImageView that shows an image given by URL. It looks the URL up in ImageCache; when
 * the image is absent, it shows the res placeholder as background and posts itself as a Runnable
 * to create an ImgTask 500 ms later. The task reports back through setDownImg, which saves the
 * bitmap into the cache and displays it. The setImg flag picks between setImageBitmap and a
 * background drawable; once set by setImgBitmap, it stays true for later setBackground calls. Each
 * load starts with cancle, which drops the pending delayed run and cancels any task still held.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalrodex.zuche.service.file.ImageCache;
import com.jalrodex.zuche.service.http.ImgTask;
import com.jalrodex.zuche.service.http.ImgTaskListener;

@Deprecated
public class NetWorkImageView extends ImageView implements Runnable,ImgTaskListener {

	private ImgTask task = null;
	private String tag = null;
	public String imgUrl = null;
	public int resId = 0;
	public int status = 1;
	private boolean setImg = false;

	/**
	 * Created when the view is constructed, so it is bound to that thread's Looper; it serves only
	 * to delay and remove this view's run().
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public NetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetWorkImageView(Context context) {
		super(context);
	}

	public void setImgBitmap(String url, int res, String sTag) {
		setImg = true;
		setBackground(url, res, sTag);
	}

	public void setBackground(String url, int res, String sTag) {
		imgUrl = url;
		tag = sTag;
		resId = res;
		// imgUrl and tag are already replaced when earlier requests are dropped, so a later run()
		// or setDownImg uses the new values.
		cancle();
		Bitmap bmp = ImageCache.getInstance().getImgFromMemoryOrLocal(imgUrl, tag);
		if (bmp == null) {
			// 延迟后开始下载网络图片
			hand.postDelayed(this, 500L);
			if (setImg) {
				// Both branches set the placeholder as background, whatever setImg is.
				setBackgroundResource(res);
			} else {
				setBackgroundResource(res);
			}
		} else {
			// 如果图片已经在内存中或本机中,直接调用图片下载完成
			imgDowned(0);
			if (setImg) {
				setImageBitmap(bmp);
			} else {
				setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		}
	}

	public void setImgBitmap(String url, int res, String sTag, boolean down) {
		setImg = true;
		setBackground(url, res, sTag, down);
	}

	/**
	 * @param down true 需要下载网络图片
	 */
	public void setBackground(String url, int res, String sTag, boolean down) {
		imgUrl = url;
		tag = sTag;
		resId = res;
		cancle();
		Bitmap bmp = ImageCache.getInstance().getImgFromMemoryOrLocal(imgUrl, tag);
		if (bmp == null) {
			// With down false, a cache miss only shows the placeholder; nothing is scheduled.
			if (down) {
				hand.postDelayed(this, 500L);
			}
			if (setImg) {
				setBackgroundResource(res);
			} else {
				setBackgroundResource(res);
			}
		} else {
			// 如果图片已经在内存中或本机中,直接调用图片下载完成
			imgDowned(0);
			if (setImg) {
				setImageBitmap(bmp);
			} else {
				setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		}
	}

	public Bitmap getBitmap() {
		// Uses the memory lookup only, with the URL and tag from the latest setBackground call.
		return ImageCache.getInstance().getImgFromMemory(imgUrl, tag);
	}

	public void run() {
		// Only builds the task, with this view as listener; the task is kept so cancle can cancel
		// it.
		task = new ImgTask(this, imgUrl);
	}

	@Override
	public void imgDowned(int status) {

	}

	@Override
	public void setDownImg(Bitmap bmp, int downloadImgTimes) {
		// Shows the bitmap returned by saveImg rather than the one passed in, keyed by imgUrl and
		// tag as they are when the callback arrives.
		Bitmap img = ImageCache.getInstance().saveImg(imgUrl, bmp, tag, true);
		if (setImg) {
			setImageBitmap(img);
		} else {
			setBackgroundDrawable(new BitmapDrawable(img));
		}
	}

	public void cancle() {
		hand.removeCallbacks(this);
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
