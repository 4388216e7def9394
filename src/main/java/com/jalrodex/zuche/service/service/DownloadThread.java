/*
 * Downloads url with an HTTP GET into update.apk, in the service's external files folder or in its
 * internal one if the external one is unavailable. Results go to the service's handler:
 * DOWNLOAD_PROGRESS with whole percents only when they rise, then DOWNLOAD_OVER after storing the
 * file in service.apkFile, or DOWNLOAD_FAIL on any exception.
 */
package com.jalrodex.zuche.service.service;

import com.jalrodex.zuche.util.UtilLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version for UpdateService into its files directory and reports the progress
 * to the service's handler.
 */
public class DownloadThread extends Thread {
	private static final String TAG = "DownloadThread";

	private UpdateService service;
	private String url;

	public DownloadThread(UpdateService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// getExternalFilesDir returns null when external storage is not available.
			File dir = service.getExternalFilesDir(null);
			if (dir == null) {
				dir = service.getFilesDir();
			}
			File file = new File(dir, "update.apk");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(40000);
			conn.setReadTimeout(40000);
			conn.setRequestMethod("GET");
			// Any status other than 200 is thrown, so the catch below sends DOWNLOAD_FAIL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("Connection response status not OK:" + conn.getResponseCode());
			}
			// getContentLength returns -1 when the server sends no length.
			long length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			long done = 0;
			int lastPercent = 0;
			int count;
			while ((count = is.read(buf)) != -1) {
				fos.write(buf, 0, count);
				done += count;
				// Without a length the notification keeps 0% until the end.
				if (length > 0) {
					// done is a long, so done * 100 cannot overflow on large files; for example,
					// 2,500 of 10,000 bytes gives 25.
					int percent = (int) (done * 100 / length);
					// Only a rising percent is sent, so at most about 100 progress messages go
					// out.
					if (percent > lastPercent) {
						lastPercent = percent;
						service.handler.sendMessage(service.handler.obtainMessage(UpdateHandler.DOWNLOAD_PROGRESS, percent));
					}
				}
			}
			fos.flush();
			// apkFile is set before DOWNLOAD_OVER is sent, so the handler already finds the file
			// when it installs.
			service.apkFile = file;
			service.handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_OVER);
		} catch (Exception e) {
			UtilLog.log(TAG, "download failed: " + e.getMessage());
			service.handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_FAIL);
		} finally {
			// Errors while closing are ignored; the result message has already been sent by this
			// point.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (Exception e) {
			}
		}
	}
}
