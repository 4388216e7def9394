/*
 * Runs doInBackground on a worker from the shared pool and relays results, progress and
 * cancellation to the main thread through a Handler on the main looper. The worker thread is
 * recorded under the task's monitor only while doInBackground runs. This lets cancel interrupt it
 * without racing the start or the end of the work.
 */
package com.jalrodex.zuche.service.http.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务基类：doInBackground 在线程池 pool 的线程上执行，
 * onPostExecute、onProgressUpdate、onCancelled 在主线程上执行。
 * <p>
 * cancel() 只设置取消标记（可中断正在执行的线程），不回调 onCancelled，
 * 所以子类可以在 onCancelled 里调用 cancel()。已开始的任务结束后总会回调 onPostExecute，
 * 由子类用 isCancelled() 判断；在开始执行前就被取消的任务不执行 doInBackground，
 * 改为在主线程回调 onCancelled。
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

	/** 子类共用的线程池，由第一个创建它的子类决定核心线程数 */
	protected static MyThreadPool pool;

	/** 连接超时（毫秒） */
	protected int timeOut = 30 * 1000;
	/** 读取超时（毫秒） */
	protected int readOut = 60 * 1000;

	/**
	 * Bound to the main looper, so a task created on any thread still delivers its callbacks on
	 * the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Atomic, so a cancel from one thread and the check on the worker see the same value without
	 * taking a lock.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean(false);
	private final AtomicBoolean executed = new AtomicBoolean(false);
	/**
	 * Guarded by the task's monitor and non-null only while doInBackground runs.
	 */
	private Thread worker;

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	/**
	 * 在线程池中执行任务，每个任务只能执行一次
	 */
	public final MyAsyncTask<Params, Progress, Result> execute(final Params... params) {
		// compareAndSet makes every call after the first throw, even when two threads call execute
		// at the same moment.
		if (!executed.compareAndSet(false, true)) {
			throw new IllegalStateException("Cannot execute task: the task has already been executed");
		}
		// pool must already be set by a subclass before the first execute, or this line throws
		// NullPointerException.
		pool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The cancel check and the worker assignment share the lock with cancel. A cancel
				// therefore lands either before the check and skips the work, or after the
				// assignment and can interrupt this thread.
				synchronized (MyAsyncTask.this) {
					if (isCancelled()) {
						postCancelled();
						return;
					}
					worker = Thread.currentThread();
				}
				Result result;
				try {
					// If doInBackground throws, finally still clears worker but postResult is
					// skipped, so neither onPostExecute nor onCancelled runs.
					result = doInBackground(params);
				} finally {
					synchronized (MyAsyncTask.this) {
						worker = null;
						// 清除 cancel(true) 留下的中断状态，线程还要回到线程池
						Thread.interrupted();
					}
				}
				postResult(result);
			}
		});
		return this;
	}

	/**
	 * 设置取消标记；mayInterruptIfRunning 为 true 时中断正在执行 doInBackground 的线程。
	 * 
	 * @return 本次调用是否把任务置为取消（已取消过则返回 false）
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Only the first call gets past this point; later calls return false and never interrupt.
		if (!cancelled.compareAndSet(false, true)) {
			return false;
		}
		synchronized (this) {
			if (mayInterruptIfRunning && worker != null) {
				worker.interrupt();
			}
		}
		return true;
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * 在 doInBackground 中调用，在主线程回调 onProgressUpdate；任务取消后不再回调
	 */
	protected final void publishProgress(final Progress... values) {
		// Progress published after cancel is dropped, but updates that were already posted still
		// run.
		if (isCancelled()) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	private void postResult(final Result result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onPostExecute(result);
			}
		});
	}

	private void postCancelled() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onCancelled();
			}
		});
	}
}
