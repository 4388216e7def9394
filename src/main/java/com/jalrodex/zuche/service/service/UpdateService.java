/*
 * Shows a download notification and fetches an update file in the background. onStartCommand posts
 * the notification, builds an UpdateHandler on the current looper, sends it a first message and
 * passes the "url" extra to a DownloadThread. installApk hands a file to the system installer.
 * Both helpers are given this service, and the notification, view, manager and handler fields are
 * package-private.
 */
package com.jalrodex.zuche.service.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.main.UIMain;

import java.io.File;

@SuppressWarnings("deprecation")
public class UpdateService extends Service {

	RemoteViews remoteViews;

	NotificationManager notificationManager;

	Notification notification;

	UpdateHandler handler;
	File apkFile = null;
	/**
	 * A notify call with this same id replaces the posted notification instead of adding a second
	 * one.
	 */
	int notificationId = 2608;
	boolean downloading = false;
	int progress = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(getPackageName(), R.layout.update);
		notification.contentView = remoteViews;
		// Tapping the notification opens UIMain. With request code 0 and flags 0, an existing
		// matching PendingIntent is reused unchanged.
		PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(UpdateService.this, UIMain.class), 0);
		notification.setLatestEventInfo(UpdateService.this, "", "", pendingIntent);
		notificationManager.notify(notificationId, notification);

		// The handler is bound to the looper of the thread running onStartCommand, which is a
		// service's main thread, so its messages are handled there.
		handler = new UpdateHandler(this, Looper.myLooper(), this);
		Message msg = handler.obtainMessage(3, 0);
		handler.sendMessage(msg);
		startDownload(intent.getStringExtra("url"));

		// Not restarted after the process is killed: a restart would come without the url's intent.
		return START_NOT_STICKY;
	}

	private void startDownload(String url) {
		new DownloadThread(this, url).start();
	}

	/**
	 * ACTION_VIEW with the APK MIME type lets the system package installer open the file, and
	 * Uri.fromFile gives it a file URI.
	 */
	final void installApk(final File file, final Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// if you are starting
														// from outside of an
														// activity context
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
