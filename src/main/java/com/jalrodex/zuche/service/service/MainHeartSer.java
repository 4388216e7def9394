/*
 * A bound service that, on binding, creates a PAction with its handler and schedules a HeartRun
 * task 3 seconds later. Every message the handler receives stamps re_time, sets isBack and
 * reschedules the task, so the 3-second delay restarts with each message. When HeartRun runs with
 * isBack set, it shows a "心跳!" toast and clears isBack once the time since the last message
 * reaches HeartControl's heart_time. Unbinding cancels the pending task, onDestroy starts the
 * service again, and onStartCommand asks for the intent to be redelivered.
 */
package com.jalrodex.zuche.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.service.file.HeartControl;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

/*
 * 心跳服务
 */
public class MainHeartSer extends Service {

	private HeartRun h_run = new HeartRun();
	private PAction l_action = null;
	private long re_time = System.currentTimeMillis();
	private boolean isBack = true;
	public boolean isSessionFail = false;

	/**
	 * A Handler created without a Looper binds to the thread that constructs the service, which is
	 * normally the main thread, so HeartRun and the toast run there.
	 */
	protected Handler p_h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int what = msg.what;
			// Each message, whatever its what value, counts as contact and moves re_time forward.
			re_time = System.currentTimeMillis();
			isBack = true;

			switch (what) {
			case 100:
				// A what of 100 carries a Response in obj. A null response or an empty hostsList
				// skips the loop.
				Response res = (Response)msg.obj;
				if (res != null && res.hostsList.size() > 0) {
					for (int i = 0; i < res.hostsList.size(); i++) {
						String s = res.hostsList.get(i);
					}
				}

				MainHeartSer.this.startHeart();
				break;
			default:
				MainHeartSer.this.startHeart();
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// PAction gets this handler, so any messages it sends land in handleMessage above.
		l_action = new PAction(p_h);
		this.startHeart();
		return new MyBinder();
	}

	private void startHeart() {
		try {
			// Removing first keeps at most one HeartRun pending, so repeated calls only push the
			// next run to 3 seconds from now.
			p_h.removeCallbacks(h_run);
			p_h.postDelayed(h_run, 3000);
			isBack = true;
		} catch (Exception e) {
		}
	}

	private void stopHeart() {
		try {
			isBack = false;
			p_h.removeCallbacks(h_run);
		} catch (Exception e) {
		}
	}

	class HeartRun implements Runnable {
		long interval = 0;
		@Override
		public void run() {
			try {
				if (isBack) {
					// Example: with heart_time 10000 and the last message 12000 ms ago, 12000 >=
					// 10000 clears isBack. The toast still shows on this run.
					interval = (System.currentTimeMillis() - re_time);
					if (interval >= HeartControl.getInstance().heart_time) {
						UtilLog.log("MainHeartSer.................","startHeart(): " + HeartControl.getInstance().heart_time);
						isBack = false;
					}
					Util.tipToaskShort(MyApplication.getInstance().getApplicationContext(), "心跳!");
				}
			} catch (Exception e) {
			}
		}
	}

	public class MyBinder extends Binder {
		public MainHeartSer getService() {
			return MainHeartSer.this;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Cancels the pending HeartRun so it does not fire after clients leave.
		this.stopHeart();
		UtilLog.log("MainHeartSer..........onUnbind().......", "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		UtilLog.log("MainHeartSer..........onDestroy().......", "onDestroy");
		Intent localIntent = new Intent();
		localIntent.setClass(this, MainHeartSer.class);
		// Starting the service from its own onDestroy asks the system to create it again after
		// this instance is gone.
		this.startService(localIntent);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		// System.gc only asks the runtime to collect garbage; it may do nothing.
		System.gc();
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// If the process is killed after this start, START_REDELIVER_INTENT makes the system
		// restart the service and deliver the last intent again.
		return Service.START_REDELIVER_INTENT;
	}

}
