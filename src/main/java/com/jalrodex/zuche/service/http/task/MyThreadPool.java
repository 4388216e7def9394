/*
 * Builds a ThreadPoolExecutor with a core size the caller picks, at most 128 threads and a
 * one-second keep-alive for idle threads above the core. Its work queue holds at most 10 tasks,
 * and its threads are named "MyAsyncTask #n", with n counting up from 1. shutdown stops new
 * submissions only when the executor exists.
 */
package com.jalrodex.zuche.service.http.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MyThreadPool {
	private BlockingQueue<Runnable> sPoolWorkQueue;

	private final ThreadFactory sThreadFactory;

	private final int KEEP_ALIVE = 1;
	// 线程池最大线程
	private final int MAXIMUM_POOL_SIZE = 128;
	public ThreadPoolExecutor THREAD_POOL_EXECUTOR;

	public MyThreadPool(int threadPoolCorePoolSize) {
		this.THREAD_POOL_EXECUTOR = null;

		sThreadFactory = new ThreadFactory() {
			private final AtomicInteger mCount = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "MyAsyncTask #" + mCount.getAndIncrement());
			}
		};
		// 最多同时缓存10个
		sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
		this.THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
				threadPoolCorePoolSize,
				MAXIMUM_POOL_SIZE, KEEP_ALIVE,
				TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
	}

	public void shutdown() {
		if (this.THREAD_POOL_EXECUTOR != null) {
			this.THREAD_POOL_EXECUTOR.shutdown();
		}
	}
}
