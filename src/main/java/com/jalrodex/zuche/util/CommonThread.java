/*
 * Runs countdowns on its own thread and posts the remaining seconds to a Handler once per second,
 * as a String in msg.obj. run calls execute while isStop is false. When a countdown ends, execute
 * sets isStop, and the thread polls every 100 ms until reStart clears isStop or kill sets isDead.
 * The volatile flags are written by the controlling thread and read by this one.
 */
package com.jalrodex.zuche.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;

public class CommonThread extends Thread {
	private static final String TAG = "--DoThread--";
	public volatile boolean isDead = false;
	public volatile boolean isStop = false;
	public volatile boolean isRun = false;
	/** 置为 true 时立即结束本次倒计时（发送剩余 0 秒） */
	public volatile boolean isReset = false;
	public boolean isSleep = false;
	private Handler handler = null;
	/**
	 * Sets the countdown length in minutes; the one-argument constructor uses 1, which gives 60
	 * seconds.
	 */
	private int addMinit;
	/**
	 * 60 秒倒计时（如短信验证码的重发等待）
	 * @param handler
	 */
	public CommonThread(Handler handler) {
		this.handler = handler;
		this.addMinit = 1;
		setDaemon(false);
		Log.i(TAG, "" + getId() + "");
	}
	
	/**
	 * 
	 * @param handler
	 * @param addMinit 当前时间 分 分钟  addMinit之后执行
	 */
	public CommonThread(Handler handler,int addMinit) {
		this.handler = handler;
		this.addMinit = addMinit;
		setDaemon(false);
		Log.i(TAG, "" + getId() + "");
	}

	/**
	 * Leaves handler null and addMinit at 0, so the default execute computes 0 seconds, stops on
	 * its first pass and never posts a message.
	 */
	public CommonThread(String threadName) {
		super(threadName);
		setDaemon(false);
		Log.i(TAG, "" + threadName + "-" + getId() + "");
	}

	@Override
	public void run() {
		isRun = true;
		while (!isDead) {
			while (!isStop) {
				if (preConditions()) {
					execute();
				}
			}
			// 暂停中，等待 reStart 或结束
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
		isRun = false;
		Log.i(TAG, "" + getName() + "-" + getId() + "");
	}

	protected boolean preConditions () { return true; }
	
	protected void execute() {
		
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, now.get(Calendar.YEAR));
		c.set(Calendar.MONTH, now.get(Calendar.MONTH));
		c.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		c.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
		// Calendar is lenient, so a minute past 59 rolls into the next hour. The difference is
		// about addMinit*60 seconds, for example 60 for the default.
		c.set(Calendar.MINUTE, now.get(Calendar.MINUTE) + addMinit);
		c.set(Calendar.SECOND, now.get(Calendar.SECOND));
		long endTime = c.getTimeInMillis();
		long currentTime = now.getTimeInMillis();
		long seconds = (endTime - currentTime) / 1000;
		// 每秒发送一次剩余秒数
		while (true) {
			// Decrementing before sending makes a 60-second countdown post "59" down to "0", which
			// is 60 messages, and then stop.
			seconds--;
			if (isReset) {
				seconds = 0;
			}
			if (seconds < 0) {
				// 倒计时结束后暂停，等待 reStart
				isStop = true;
				return;
			}
			Message msg = new Message();
			msg.obj = seconds + "";
			handler.sendMessage(msg);
			if (seconds == 0) {
				isStop = true;
				return;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void notifyObs() throws InterruptedException {
		this.wait();
	}
	private boolean notifyPreConditions () { return true; }

	/**
	 * The countdown loop in execute checks neither isStop nor isDead, so a running countdown
	 * finishes before run sees these flags.
	 */
	public void kill() {
		this.isStop = true;
		this.isDead = true;
		this.isRun = false;
		Log.i(TAG, "" + getName() + "-" + getId() + "");
	}

	/**
	 * Takes effect only after the current countdown returns to run's inner loop.
	 */
	public void halt() {
		this.isStop = true;
		Log.i(TAG, "" + getName() + "-" + getId() + "");
	}

	public void reStart() {
		this.isStop = false;
		Log.i(TAG, "" + getName() + "-" + getId() + "");
	}

	public boolean isRun() {
		return isRun;
	}

	public boolean isSleep() {
		return isSleep;
	}

	public boolean isDead() {
		return isDead;
	}

	/**
	 * Marks isSleep true for the length of the pause, so isSleep() can report it to other threads.
	 */
	public void sleep(int millis) {
		isSleep = true;
	
		long sleepMillis = millis;
		try {
			Thread.sleep(sleepMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		isSleep = false;
	}
	
}
