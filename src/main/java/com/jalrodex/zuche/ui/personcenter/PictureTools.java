/*
 * Starts the camera, the gallery picker and the crop activity, and reads back or saves the images
 * they produce. File locations live in static fields set before each launch. The caller's
 * onActivityResult must therefore read getCurrentImagePath or cropImageUri before another launch
 * replaces them. All files are written under one directory in external storage.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalrodex.zuche.service.file.FileManager;
import com.jalrodex.zuche.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册选图和裁剪。结果回到调用界面的onActivityResult：拍照111，相册112，裁剪为调用时给的请求码
 */
public class PictureTools {

	public static final int REQUEST_CODE_CAMERA = 111;
	public static final int REQUEST_CODE_ALBUM = 112;

	/**
	 * The path is computed once, when the class is loaded.
	 */
	private static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/Android/data/com.jalrodex.zuche/images/";

	/** 最近一次裁剪结果的保存位置 */
	public static Uri cropImageUri = null;

	/** 最近一次拍照的保存文件 */
	private static File currentImageFile = null;

	/** 打开相机，照片存到currentImageFile */
	public static void openCameraIntent(Activity activity) {
		// The name includes a timestamp, so each photo gets its own file. The file is kept
		// statically because the camera writes the photo to EXTRA_OUTPUT, and the result handler
		// must find it there.
		currentImageFile = new File(imageDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentImageFile));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/** 打开相册 */
	public static void openAlbumIntent(Activity activity) {
		// The returned Intent's data holds the Uri of the chosen image.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	/** 拍照时照片的保存文件 */
	public static File getCurrentImagePath() {
		return currentImageFile;
	}

	/** 裁剪图片，结果写到cropImageUri */
	public static void cropPictures(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY,
			int requestCode) {
		// Overwritten on each call, so it always names the latest crop.
		cropImageUri = Uri.fromFile(new File(imageDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The crop is not returned in the result Intent. The caller reads it from cropImageUri.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/** 读取uri指向的图片，失败返回null */
	public static Bitmap uri2Bitmap(Context context, Uri uri) {
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(uri);
			// decodeStream returns null when the bytes are not an image.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			// Any failure, such as an unreadable Uri, is reported as null.
			return null;
		} finally {
			if (is != null) {
				try {
					// An error while closing is ignored, so it cannot replace the result.
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 把图片以JPG存到dir/name.jpg，失败返回null */
	public static File savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
		// ".jpg" is added to the name. For example, name "avatar" writes dir/avatar.jpg.
		File file = new File(dir, name + ".jpg");
		// The bitmap is compressed at quality 100 before writing. A false return from
		// saveFileByBytes becomes null.
		if (!FileManager.getInstance().saveFileByBytes(Util.bitmapToBytes(bitmap, 100, false), file.getAbsolutePath())) {
			return null;
		}
		return file;
	}

	private static File imageDir() {
		File dir = new File(IMAGE_DIR);
		// Creates any missing parent directories on first use.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
