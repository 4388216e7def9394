/*
 * Wraps a computed result or exception together with whatever object a Message already carried.
 * The forMessage factories then put that wrapper into the message's obj field, so the handler gets
 * all three.
 */
package com.jalrodex.zuche.service.http.task;

import android.os.Message;

/**
 * myAsyncTask回调
 */
public class MyAsyncResult {
	// 用户定义的对象
	public Object userObj;
	public Throwable exception;
	public Object result;

	public static MyAsyncResult forMessage(Message m, Object r, Throwable ex) {
		MyAsyncResult ret = new MyAsyncResult(m.obj, r, ex);
		m.obj = ret;
		return ret;
	}

	public static MyAsyncResult forMessage(Message m) {
		MyAsyncResult ret = new MyAsyncResult(m.obj, null, null);
		m.obj = ret;
		return ret;
	}

	public MyAsyncResult(Object uo, Object r, Throwable ex) {
		userObj = uo;
		result = r;
		exception = ex;
	}
}
