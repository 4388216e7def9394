/*
 * Wraps one ProgressDialog whose input handling keeps it on screen. Taps are consumed. Back either
 * does nothing or, when the constructor flag allows, posts message 99 to the handler and closes
 * the dialog. Show and close check visibility first and catch window exceptions, so repeated calls
 * do nothing.
 */
package com.jalrodex.zuche.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * @Description : 进度提示条
 * @Class Name : ProgressDialogUtil
 */

public final class ProgressDialogUtil {
	private ProgressDialog pd = null;

	public ProgressDialogUtil(Context context, String title, String message,
			final boolean forceCloseWiddow, final Handler handler) {

		pd = new ProgressDialog(context) {

			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// Each ACTION_DOWN is only logged and consumed, so the press never reaches the
				// dialog; other actions get default handling.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					UtilLog.log("MotionEvent.ACTION_DOWN",
							"MotionEvent.ACTION_DOWN");
				} else {
					return super.dispatchTouchEvent(ev);
				}
				return true;
			}

			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Only key-down is filtered: Back is swallowed unless forceCloseWiddow, and other
				// keys except HOME are swallowed; key-up passes through.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 是返回键
						if (!forceCloseWiddow) {
							return true;
						}

						// handler must be non-null when forceCloseWiddow is true; after closing,
						// the event still falls through to super.
						handler.sendEmptyMessage(99);
						ProgressDialogUtil.this.closeProgress();
					} else if (event.getKeyCode() != KeyEvent.KEYCODE_HOME) {// 非HOME键
						return true;
					}
				}
				return super.dispatchKeyEvent(event);
			}

		};
		pd.setTitle(title);
		pd.setMessage(message);

	}

	/**
	 * 设置内容
	 * 
	 * @param message
	 */
	public final void setMessage(String message) {
		if (pd != null) {
			pd.setMessage(message);
		}

	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public final void setTitle(String title) {
		if (pd != null) {
			pd.setTitle(title);
		}

	}

	/**
	 * 显示进度
	 */
	public final void showProgress() {
		if (pd != null) {
			if (!pd.isShowing()) {
				try {

					pd.show();

				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * 关闭进度
	 */
	public final void closeProgress() {
		if (pd != null) {
			if (pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					UtilLog.log("-------ProgressDialogUtil---closeProgress",
							e.getMessage());
					// If dismiss throws, cancel and a second dismiss are tried, and their failure
					// is ignored.
					try {
						pd.cancel();
						pd.dismiss();
					} catch (Exception ex) {

					}

				}
			}

		}

	}
}
