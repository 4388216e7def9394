/*
 * Abstract base activity supplying lifecycle hooks, a shared message handler, progress dialogs,
 * page jumps, and media and date-picker helpers to its subclasses. Each Android lifecycle callback
 * does shared bookkeeping and then calls a subclass hook: create, resume, pause, stop, destroy,
 * activityResult or keyDown. While isTryCatch is true, each hook runs inside a try/catch that logs
 * the exception instead of letting it escape. The handler p_h is handed to request actions, and it
 * sorts their messages by what and payload type into the response methods that subclasses
 * override. The application's currentActivity is set to this activity on create and resume, and
 * intentVideo launches through it.
 */
package com.jalrodex.zuche.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.controler.ActivityTaskManager;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.ui.pubView.wheel.AbWheelUtil;
import com.jalrodex.zuche.ui.pubView.wheel.AbWheelView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;
import com.jalrodex.zuche.util.ProgressDialogUtil;

import java.io.File;
import java.util.Calendar;

public abstract class UIParent extends FragmentActivity {

	public PAction action;

	public TopBarView topBarView;

	public String TAG = null;

	/**
	 * When true, every hook call below is wrapped so an exception is logged and the lifecycle
	 * method still completes. False lets hook exceptions propagate.
	 */
	public boolean isTryCatch = true;

	/**
	 * Content of the wheel dialog. It is kept between showWheelDialog calls, so passing null there
	 * reuses the last view.
	 */
	private View mDialogView = null;

	/**
	 * Created on the first showWheelDialog call and reused afterwards.
	 */
	public Dialog mDialog = null;

	/**
	 * Dispatch rule: what -100 goes to responseErrorMsg and -200 to responseCancleMsg. Any other
	 * what goes to responseJSONTaskMsg when obj is a Response, and to responseOtherMsg otherwise.
	 * So an empty delayed message with what 100 reaches responseOtherMsg, while a Response with
	 * what 100 reaches responseJSONTaskMsg.
	 */
	protected Handler p_h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				responseErrorMsg(msg);
				break;
			case -200:
				responseCancleMsg(msg);
				break;
			default:
				if (msg.obj != null && msg.obj instanceof Response) {
					responseJSONTaskMsg(msg);
				} else {
					responseOtherMsg(msg);
				}
				break;
			}
		}
	};

	/**
	 * At most one progress dialog is tracked; each show method closes the previous one before
	 * creating another.
	 */
	private ProgressDialogUtil progressDialogUtil;

	protected abstract void create();

	protected abstract void resume();

	protected abstract void stop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getName();
		MyApplication.getInstance().currentActivity = null; // 当前的activity
		// Registered as the current activity before create(), so code run from create already sees
		// this screen.
		MyApplication.getInstance().currentActivity = this; // 当前的activity
		MyApplication.getInstance().addActivity(this);
		// Must precede setContentView, which subclasses call inside create() below; Android
		// rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		if (isTryCatch) {
			try {
				create();
				UtilLog.log(TAG, "create()");
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.log(TAG, "onCreate: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			create();
			UtilLog.log(TAG, "create()");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance().currentActivity = null; // 当前的activity
		MyApplication.getInstance().currentActivity = this; // 当前的activity
		// Marks the app as in the foreground on every resume.
		MyApplication.getInstance().isBackgroud = false;
		StatService.onResume(this);
		if (isTryCatch) {
			try {
				resume();
				UtilLog.log(TAG, "resume()");
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.log(TAG, "onResume: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			resume();
			UtilLog.log(TAG, "resume()");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		if (isTryCatch) {
			try {
				pause();
				UtilLog.log(TAG, "pause()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onPause: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			pause();
			UtilLog.log(TAG, "pause()");
		}
	}

	protected void pause() {
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (isTryCatch) {
			try {
				stop();
				UtilLog.log(TAG, "stop()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onStop: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			stop();
			UtilLog.log(TAG, "stop()");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The action is asked to cancel before the subclass destroy hook runs.
		if (action != null) {
			action.canlce();
		}
		if (isTryCatch) {
			try {
				destroy();
				UtilLog.log(TAG, "destroy()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onDestroy: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			destroy();
			UtilLog.log(TAG, "destroy()");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isTryCatch) {
			try {
				activityResult(requestCode, resultCode, data);
				UtilLog.log(TAG, "activityResult()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onActivityResult: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			activityResult(requestCode, resultCode, data);
			UtilLog.log(TAG, "activityResult()");
		}
	}

	protected void activityResult(int requestCode, int resultCode, Intent data) {
	}

	public void destroy() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press is consumed only when keyBack returns true. Otherwise it, like any
		// other key, goes to keyDown and then to the framework default.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && keyBack()) {
			return true;
		} else {
			if (isTryCatch) {
				try {
					if (keyDown(keyCode, event)) {
						return true;
					}
					UtilLog.log(TAG, "keyDown()");
				} catch (Exception e) {
					UtilLog.log(TAG, "onKeyDown: " + e.getLocalizedMessage() + e.getMessage());
				}
			} else {
				if (keyDown(keyCode, event)) {
					return true;
				}
				UtilLog.log(TAG, "keyDown()");
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected boolean keyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected void responseJSONTaskMsg(Message msg) {
	}

	protected void responseOtherMsg(Message msg) {
	}

	protected void responseCancleMsg(Message msg) {

	}

	protected boolean keyBack() {
		return false;
	}

	/**
	 * Shows the server's message from a Response when it has one, else a generic network-error
	 * text. obj must be null or a Response for the cast to succeed.
	 */
	protected void responseErrorMsg(Message msg) {
		String str = "网络异常，请求重新尝试!";
		if (msg.obj != null) {
			Response response = (Response) msg.obj;
			int code = response.code;
			UtilLog.log(">>responseErrorMsg>>", code + "");
			if (response.message != null) {
				str = response.message;
			}
		}
		Util.tipToaskShort(getApplicationContext(), str);
	}

	/**
	 * Closing any showing dialog first means repeated calls never stack dialogs. forceCloseWiddow
	 * and handler are passed on to ProgressDialogUtil.
	 */
	public void showProgressDialog(String title, String message, boolean forceCloseWiddow, Handler handler) {
		if (progressDialogUtil != null) {
			progressDialogUtil.closeProgress();
			progressDialogUtil = null;
		}
		progressDialogUtil = new ProgressDialogUtil(this, title, message, forceCloseWiddow, handler);
		progressDialogUtil.showProgress();
	}

	/**
	 * Same as the four-argument form, with an empty title.
	 */
	public void showProgressDialog(String message, boolean forceCloseWiddow, Handler handler) {
		if (progressDialogUtil != null) {
			progressDialogUtil.closeProgress();
			progressDialogUtil = null;
		}
		progressDialogUtil = new ProgressDialogUtil(this, "", message, forceCloseWiddow, handler);
		progressDialogUtil.showProgress();
	}

	public void hideProgressDialog() {
		if (progressDialogUtil != null) {
			progressDialogUtil.closeProgress();
			progressDialogUtil = null;
		}
	}

	/*
	 * 打开浏览器
	 */
	public final void intentUri(String url) {
		Intent intent = new Intent();
		// NEW_TASK lets the viewer run outside this activity's task; the URL is parsed as given.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * 
	 * 拍摄视频或者通过广播打开
	 */
	public final void intentVideo() {
		Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 1 asks for high quality. The duration limit is 60 seconds, and the size limit of
		// 5242880 bytes is 5 × 1024 × 1024, i.e. 5 MB.
		mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// 设置拍摄视频周期
		mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
		// 设置视频文件的大小
		mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5242880);
		// Started from the application's current activity rather than from this one, so the result
		// with request code 101 reaches whichever screen last ran onCreate or onResume.
		MyApplication.getInstance().currentActivity.startActivityForResult(mIntent, 101);
	}

	/*
	 * 打开视频播放器
	 */
	public final void intentPlayer(String url) {
		Intent it = new Intent("com.cooliris.media.MovieView");
		it.setAction("android.intent.action.VIEW");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data = Uri.parse(url);
		it.setDataAndType(data, "video/mp4");
		startActivity(it);
	}

	/*
	 * 图片裁剪
	 */
	public final static void getCropImageIntent(Activity activity, Uri uri, String path, boolean isBbig) {
		// Asks a crop activity for a square 1:1 image written to the file at path instead of
		// returned in the intent. The output side is the width from getS_w when isBbig, else half
		// of it; for example, 720 gives 720 or 360. The result arrives with request code 108.
		Intent intent = new Intent("com.android.camera.action.CROP");
		File file = new File(path);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 长宽比例
		int w = MyApplication.getInstance().getS_w();
		if (isBbig) {
			intent.putExtra("aspectY", 1);// 长宽比例
			intent.putExtra("outputX", w);
			intent.putExtra("outputY", w);
		} else {
			intent.putExtra("aspectY", 1);// 长宽比例
			intent.putExtra("outputX", w / 2);
			intent.putExtra("outputY", w / 2);
		}

		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // 保存为文件
		activity.startActivityForResult(intent, 108);
	}

	/**
	 * 通过uri获取图片路径
	 * 
	 * @param context
	 * @param uri
	 * @return 图片路径
	 */
	public static String getImagePathFromURI(Context context, Uri uri) {
		// A URI whose path is already an existing file returns that path directly. Otherwise the
		// content resolver is queried for the DATA column. Null is returned when no row comes back
		// or the column is missing, the latter with a toast.
		String[] projection = { MediaStore.Images.Media.DATA };
		String path = uri.getPath();
		File file = new File(path);
		if (!file.exists()) {
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndex(projection[0]);
				if (column_index >= 0) {
					path = cursor.getString(column_index);
				} else {
					path = null;
					Util.tipToask(context, "照片选择失败。。。");
				}
				cursor.close();
			} else {
				path = null;
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return path;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * CLEAR_TOP closes the activities above cls when it is already in the back stack. isForResult
	 * uses requestCode so the answer returns through activityResult. isFinishNow closes this
	 * screen and every activity ActivityTaskManager tracks.
	 */
	public void jumpToPage(Class<?> cls, Bundle extras, boolean isForResult, int requestCode, boolean isFinishNow) {
		if (cls != null) {
			Intent intent = new Intent();
			intent.setClass(this, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (extras != null)
				intent.putExtras(extras);
			if (isForResult) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
			if (isFinishNow) {
				finish();
				ActivityTaskManager.getInstance().closeAllActivity();
			}
		}
	}

	/**
	 * Always starts without a result. isFinishAll closes everything tracked, while isFinishCurNow
	 * closes this screen and removes curcls by name from ActivityTaskManager, so curcls must be
	 * non-null when that flag is true.
	 */
	protected void jumpToPage(Class<?> cls, Bundle extras, boolean isFinishAll, Class<?> curcls, boolean isFinishCurNow) {
		if (cls != null) {
			Intent intent = new Intent();
			intent.setClass(this, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (extras != null)
				intent.putExtras(extras);
			startActivity(intent);
			if (isFinishAll) {
				finish();
				ActivityTaskManager.getInstance().closeAllActivity();
			}
			if (isFinishCurNow) {
				finish();
				ActivityTaskManager.getInstance().removeActivity(curcls.getName());
			}
		}
	}

	public void jumpToPage(Class<?> activity, Bundle extras, boolean isFinishNow) {
		// Plain start without a result: request code 0 and isForResult false.
		jumpToPage(activity, extras, false, 0, isFinishNow);
	}

	/*
	 * 直接跳转，不带参数
	 */
	protected void jumpToPage(Class<?> cls) {
		jumpToPage(cls, null, false, 0, false);
	}

	// 显示滚动日期选择控件
	public void showWheelDialog(View timePickerView) {
		// A null view keeps the previously set view. The dialog is built once and anchored to the
		// bottom, and each call reapplies full-width content before showing it.
		if (timePickerView != null) {
			mDialogView = timePickerView;
		}
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.dialog_style_for_wheel);
			setDialogLayoutParams(mDialog, Gravity.BOTTOM);
		}
		mDialog.setContentView(mDialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mDialog.show();
	}

	// 设置dialog位置
	public void setDialogLayoutParams(Dialog dialog, int gravity) {
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		// Tapping outside the dialog does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
	}

	// 初始化日期选择控件，默认为当前日期前50年
	public void initWheelDefaultDate(View timePickerView, TextView showView) {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) - 50;
		// Calendar.MONTH is zero-based, hence the +1 to give 1 to 12.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// 时间控件
		AbWheelView mWheelViewY = (AbWheelView) timePickerView.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewM = (AbWheelView) timePickerView.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewD = (AbWheelView) timePickerView.findViewById(R.id.wheelView3);
		Button btnConfirm = (Button) timePickerView.findViewById(R.id.btn_confirm);
		Button btnCancel = (Button) timePickerView.findViewById(R.id.btn_cancel);

		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		AbWheelUtil.initWheelDefaultDatePicker(UIParent.this, showView, mWheelViewY, mWheelViewM, mWheelViewD, btnConfirm, btnCancel, year, month, day, year, 120, true);
	}

	/**
	 * 
	 * 功能描述：初始化年月日，时分格式为
	 * 
	 * @param timePickerView
	 * @param showView
	 * @param haveTimePickLimited
	 *            true 带有最大值和最小值,否则不带 false
	 */
	public void initWheelTimeFour(View timePickerView, TextView showView, boolean haveTimePickLimited) {
		// 时间控件
		AbWheelView wheelViewYY = (AbWheelView) timePickerView.findViewById(R.id.wheelView1);
		// Views are looked up by id in timePickerView, so its layout must contain wheelView1 to
		// wheelView4 and both buttons for the calls below to work.
		AbWheelView wheelViewMD = (AbWheelView) timePickerView.findViewById(R.id.wheelView2);
		AbWheelView wheelViewHH = (AbWheelView) timePickerView.findViewById(R.id.wheelView3);
		AbWheelView wheelViewMM = (AbWheelView) timePickerView.findViewById(R.id.wheelView4);
		Button btnConfirm = (Button) timePickerView.findViewById(R.id.btn_confirm);
		Button btnCancel = (Button) timePickerView.findViewById(R.id.btn_cancel);

		wheelViewYY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wheelViewMD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wheelViewHH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		AbWheelUtil.initWheelTimePicker(UIParent.this, showView, wheelViewYY, wheelViewMD, wheelViewHH, wheelViewMM, btnConfirm, btnCancel,
				2014, 1, 1, 10, 0, year, 1, true, haveTimePickLimited);
	}

	/**
	 * 
	 * 功能描述：初始化月日，时分格式为
	 * 
	 * @param timePickerView
	 * @param showView
	 * @param haveTimePickLimited
	 *            true 带有最大值和最小值,否则不带 false
	 */
	public void initWheelTime(View timePickerView, TextView showView, boolean haveTimePickLimited) {
		// 时间控件
		AbWheelView wheelViewMD = (AbWheelView) timePickerView.findViewById(R.id.wheelView1);
		// This layout needs wheelView1 to wheelView3 plus both buttons.
		AbWheelView wheelViewHH = (AbWheelView) timePickerView.findViewById(R.id.wheelView2);
		AbWheelView wheelViewMM = (AbWheelView) timePickerView.findViewById(R.id.wheelView3);
		Button btnConfirm = (Button) timePickerView.findViewById(R.id.btn_confirm);
		Button btnCancel = (Button) timePickerView.findViewById(R.id.btn_cancel);

		wheelViewMD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wheelViewHH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

		AbWheelUtil.initWheelTimePicker(UIParent.this, showView, wheelViewMD, wheelViewHH, wheelViewMM, btnConfirm, btnCancel, 2014, 1, 1,
				10, 0, true, haveTimePickLimited);
	}

	/**
	 * 
	 * 功能描述：关闭软键盘
	 * 
	 */
	protected void hideSoftKeyboard() {
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (UIParent.this.getCurrentFocus() == null) {
			return;
		}
		((InputMethodManager) UIParent.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(UIParent.this
				.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 
	 * 功能描述：刷新相应组件的UI数据
	 * 
	 */
	public void updateUI() {
	}
}
