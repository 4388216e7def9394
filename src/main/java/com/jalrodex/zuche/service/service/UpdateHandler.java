/*
 * Applies the download thread's messages, on the given looper, to the service's state and
 * notification. Progress updates the text and re-posts the notification. Completion removes the
 * notification, installs service.apkFile and stops the service. Failure shows a failure text and
 * stops the service.
 */
package com.jalrodex.zuche.service.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrodex.zuche.R;

/**
 * Shows the download of UpdateService in its notification and installs the file at the end.
 * DownloadThread sends DOWNLOAD_PROGRESS with the percent in obj, then DOWNLOAD_OVER or
 * DOWNLOAD_FAIL.
 */
public class UpdateHandler extends Handler {
	public static final int DOWNLOAD_FAIL = 1;
	public static final int DOWNLOAD_OVER = 2;
	public static final int DOWNLOAD_PROGRESS = 3;

	private UpdateService service;
	private Context context;

	/**
	 * The looper decides which thread runs handleMessage and therefore touches the service's
	 * fields.
	 */
	public UpdateHandler(UpdateService service, Looper looper, Context context) {
		super(looper);
		this.service = service;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case DOWNLOAD_PROGRESS:
			service.downloading = true;
			// obj must be an Integer; DownloadThread boxes its int percent when it calls
			// obtainMessage.
			service.progress = (Integer) msg.obj;
			service.remoteViews.setTextViewText(R.id.update_text, "正在下载新版本 " + service.progress + "%");
			// Notifying again with the same id updates the existing notification instead of adding
			// a second one.
			service.notificationManager.notify(service.notificationId, service.notification);
			break;
		case DOWNLOAD_OVER:
			service.downloading = false;
			service.notificationManager.cancel(service.notificationId);
			// The install is started before stopSelf, while the service and its apkFile are still
			// in place.
			service.installApk(service.apkFile, context);
			service.stopSelf();
			break;
		case DOWNLOAD_FAIL:
			service.downloading = false;
			service.remoteViews.setTextViewText(R.id.update_text, "下载失败");
			service.notificationManager.notify(service.notificationId, service.notification);
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
