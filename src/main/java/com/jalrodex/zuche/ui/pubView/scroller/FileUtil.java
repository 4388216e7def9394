/*
 * Reads a whole asset into memory and decodes it as UTF-8 text, logging the error and returning
 * null when opening or reading fails.
 */
package com.jalrodex.zuche.ui.pubView.scroller;

import android.content.Context;

import com.jalrodex.zuche.util.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 读取assets文件 */
public class FileUtil {

	/** The asset as UTF-8 text, or null when it cannot be read. */
	public static String readAssets(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			while ((count = is.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			// The text is decoded only after all bytes are collected, so a multi-byte character
			// split across two 1024-byte reads still decodes correctly.
			return baos.toString("UTF-8");
		} catch (IOException e) {
			UtilLog.log("FileUtil", "readAssets " + fileName + ": " + e.getMessage());
			return null;
		} finally {
			// A failure to close is ignored, because the result has already been decided by then.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	}
}
