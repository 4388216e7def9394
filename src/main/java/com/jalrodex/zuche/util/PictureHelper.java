/*
 * On a new thread, decodes a picture file scaled to fit a requested box and re-encodes it as JPEG
 * under a size limit, then saves it in the cache directory. The results go into two static fields,
 * and the handler gets only the code what. The receiver therefore reads the bitmap and file
 * through the getters after that message, and each later call overwrites them.
 */
package com.jalrodex.zuche.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.jalrodex.zuche.service.file.FileManager;
import com.jalrodex.zuche.ui.UIParent;

import java.io.File;

/**
 * 证件照片处理：取路径、按尺寸和大小压缩，结果通过Handler通知
 */
public class PictureHelper {

	private static Bitmap sCompressBitmap = null;
	private static File sCurrFile = null;

	/** 由uri取得图片文件路径 */
	public static String getAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		return UIParent.getImagePathFromURI(context, uri);
	}

	/**
	 * 在后台线程把图片缩到reqWidth×reqHeight以内、JPG压缩到maxKB以内并保存，完成后向handler发送what
	 */
	public static void getSuitableBitmap(final Context context, final Handler handler, final String path, final int what,
			final int maxKB, final int reqWidth, final int reqHeight) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decodeScaled(path, reqWidth, reqHeight);
				File file = null;
				if (bitmap != null) {
					int quality = 90;
					byte[] data = Util.bitmapToBytes(bitmap, quality, false);
					// Quality steps down from 90 by 10 until the data fits maxKB and stops at 10
					// even if still too large. Integer division counts 300.9 KB as 300.
					while (data.length / 1024 > maxKB && quality > 10) {
						quality -= 10;
						data = Util.bitmapToBytes(bitmap, quality, false);
					}
					file = new File(context.getCacheDir(), "compress_" + what + ".jpg");
					if (!FileManager.getInstance().saveFileByBytes(data, file.getAbsolutePath())) {
						// A failed save leaves the file null while the bitmap is still published.
						file = null;
					}
				}
				sCompressBitmap = bitmap;
				sCurrFile = file;
				handler.sendEmptyMessage(what);
			}
		}).start();
	}

	private static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The power-of-two sample grows while halving still leaves both sides at least the
		// requested size. A 4000x3000 image for 1000x1000 gets sample 2 (2000x1500), since 4 would
		// give 1000x750.
		while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// The exact scale fits both sides: 2000x1500 into 1000x1000 scales by 0.5 to 1000x750.
		// Images already inside the box are not enlarged.
		float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/** 最近一次压缩后的图片 */
	public static Bitmap getsCompressBitmap() {
		return sCompressBitmap;
	}

	/** 最近一次压缩后保存的文件 */
	public static File getsCurrFile() {
		return sCurrFile;
	}
}
