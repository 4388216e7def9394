/*
 * Holds the heartbeat interval and handler for a heartbeat service, and starts, binds, unbinds and
 * stops that service through an action intent limited to this app's package. controlCount adjusts
 * the interval after each heartbeat, and settHeartTime switches between the adaptive default and a
 * fixed interval. Notifications are built with the application context and posted under one fixed
 * id.
 */
package com.jalrodex.zuche.service.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.main.UIMain;

public class HeartControl {
	/**
	 * 单例模式  HeartControl
	 */
	private static HeartControl heartControl=null;
	/**
	 * 心跳包的时间
	 */
	public  int heart_time=5*1000;
	/**
	 * 是否使用默认时间，动态调整心跳包
	 */
	private  int count=0;
	public boolean isCount=true;
	
	/**
	 * Default interval of 10000 ms, restored after a heartbeat with messages or by
	 * settHeartTime(0).
	 */
	public final int DEF_TIME=10*1000;
	
	/**
	 * 用于控制心跳包时间 的对象
	 */
	public Object obj_handler=new Object();
	
	private HeartControl(){
		this.chat_id=null;
		other_ph=null;
		
	}
	public static HeartControl getInstance(){
		if(heartControl==null){
			heartControl=new HeartControl();
		}
		return heartControl;
	}
	/**
	 * 控制心跳时间变化的变量
	 * @param isHaveMsg
	 */
	public void controlCount(boolean isHaveMsg){
		// Every branch without messages sets 20000 ms. Example: a call with false gives count 1
		// and 20000; a later call with true resets count to 0 and the interval to 10000.
		count++;		
			if(!isHaveMsg){
				switch (count) {
				
				case 2:
					heart_time=20*1000;
					break;
				case 3:
					heart_time=20*1000;
					break;
				case 4:
					heart_time=20*1000;
					break;
				case 5:
					heart_time=20*1000;
					break;
				default:
					heart_time=20*1000;
					break;
				}
				}else {
					count=0;
					heart_time=DEF_TIME ;
				}
				
	
		
	}
	
	/**
	 * 别的服务实例化心跳包控制的对象
	 */
	private Handler other_ph=null;
	/**
	 * Replaced under obj_handler so the reference is swapped under a lock.
	 */
	public void setHandler(Handler ph){
		synchronized (obj_handler) {
			this.other_ph=ph;
		}
	}
	/**
	 * 设置心跳包时间
	 * @param time,默认为0 ，其他时间是指定时间
	 */
	public void settHeartTime(int time){
		// 0 restores adaptive mode with the default interval; any other value is used as a fixed
		// interval and clears isCount.
		if(time==0){
			isCount=true;
			count=0;
			heart_time=DEF_TIME;
		}else {
			isCount=false;
			heart_time=time;
		}
	}
	/**
	 * 此项服务的通知
	 */
	public NotificationManager nm = null;
	private String chat_id = null;
	private Object live_obj = new Object();

	public void setChatId(String chat_id) {
		// chat_id is written under live_obj.
		synchronized (live_obj) {
			this.chat_id = chat_id;
		}
	}

	/**
	 * 建立用户通知
	 */
	private void createNotifi(String chat_id, String sender_info,
			String sender_time, boolean isPdhone) {
		if (nm == null) {
			nm = (NotificationManager) MyApplication.getInstance().getSystemService(
					Context.NOTIFICATION_SERVICE);
		}

		// sender_time must be a numeric string of epoch milliseconds; Long.parseLong throws
		// NumberFormatException otherwise.
		Notification n = new Notification(R.drawable.ic_launcher, sender_info,
				Long.parseLong(sender_time));
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		n.defaults |= Notification.DEFAULT_LIGHTS;
		n.ledARGB = Color.GREEN;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent i = new Intent(MyApplication.getInstance().getApplicationContext(), UIMain.class);
		Bundle b = new Bundle();
		i.putExtras(b);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so it always opens UIMain.
		PendingIntent contentIntent = PendingIntent.getActivity(
				MyApplication.getInstance().getApplicationContext(), 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		n.setLatestEventInfo(MyApplication.getInstance().getApplicationContext(), chat_id,
				sender_info, contentIntent);
		// A fixed id of 0 makes each new notification replace the previous one.
		nm.notify(0, n);
	}

	/**
	 * 开始 聊天及心跳包服务
	 */
	public void bindSer() {
		// Each intent carries the app's package: a service intent with an action only is refused.
		// The service is started as well as bound, so it keeps running after unbind until
		// stopService in unBindSer.
		MyApplication.getInstance().startService(new Intent(
				"com.jalrodex.zuche.service.service.MainHeartSer").setPackage(MyApplication.getInstance().getPackageName()));
		MyApplication.getInstance().bindService(new Intent(
				"com.jalrodex.zuche.service.service.MainHeartSer").setPackage(MyApplication.getInstance().getPackageName()), conn, Context.BIND_AUTO_CREATE);

	}
	
	/**
	 * Only binds through the given context, without startService, so nothing else keeps the
	 * service running after unbind.
	 */
	public void bindSer(Context context){
		context.bindService(new Intent(
				"com.jalrodex.zuche.service.service.MainHeartSer").setPackage(context.getPackageName()), conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 关闭 聊天及心跳包服务
	 */
	public void unBindSer() {
		// If unbindService throws, for example when conn was never bound, the exception is
		// swallowed and stopService below still runs.
		try {
			// Cancels all notifications from this manager, not only id 0.
			delNotifi();
			try {
				MyApplication.getInstance().unbindService(conn);
			} catch (IllegalArgumentException e) {
			}
			MyApplication.getInstance().stopService(new Intent(
					"com.jalrodex.zuche.service.service.MainHeartSer").setPackage(MyApplication.getInstance().getPackageName()));
		} catch (Exception e) {
		}

	}

	/**
	 * ※※※※※※※※※※※※※※※ connection
	 */
	private ServiceConnection conn = new ServiceConnection() {
		// Both callbacks are empty, so the service's binder is not used; the binding only creates
		// and holds the service.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	};
	
	public void clear(){
		// Only chat_id is reset; the interval and handler keep their values.
		this.chat_id=null;
	}

	public void delNotifi() {
		try {
			if (nm != null)
				nm.cancelAll();
		} catch (Exception e) {

		}
	}

}
