/*
 * Abstract base for support-library fragments. Each lifecycle callback first runs the framework's
 * super method and then a subclass hook (create, resume, pause, stop, destroy, activityResult).
 * While isTryCatch is true, any exception from a hook is logged through UtilLog and swallowed.
 * Messages posted to the Handler p_h are routed by their what code and payload to one of four
 * overridable response methods. The class also keeps at most one progress dialog per fragment
 * instance and offers helpers that start activities (page jumps, camera, gallery, video capture,
 * crop, URL and video viewing), plus a lookup from a URI to a file path.
 */
package com.jalrodex.zuche.ui.main;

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
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.controler.ActivityTaskManager;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;
import com.jalrodex.zuche.util.ProgressDialogUtil;

import java.io.File;

public abstract class FragmentParent extends Fragment {

	/**
	 * Set to the concrete subclass's class name at the start of onCreate, so it is null before
	 * that.
	 */
	public String TAG = null;
	public PAction action;
	/**
	 * Read in every lifecycle callback. A subclass that wants hook exceptions to propagate must
	 * set it to false before onCreate runs, for example in a field initializer or constructor.
	 */
	public boolean isTryCatch = true;// 是否需要catch异常log

	private View mDialogView = null;
	public Dialog mDialog = null;

	/**
	 * Subtracted from diaplayWidth when sizing a dialog window: with the default 320 width the
	 * window is 320 - 8 = 312 wide.
	 */
	private int dialogPadding = 8;

	/** 屏幕宽度 */
	public int diaplayWidth = 320;

	/**
	 * Holds the dialog currently shown by this fragment instance, or null once it is hidden.
	 */
	private ProgressDialogUtil progressDialogUtil;
	public TopBarView topBarView;

	/**
	 * create() runs before diaplayWidth is read from MyApplication, so inside create() the width
	 * still holds its default of 320.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getName();
		if (isTryCatch) {
			try {
				create();
				UtilLog.log(TAG, "create()");
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.log(TAG, "onCreate: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else {
			create();
			UtilLog.log(TAG, "create()");
		}

		diaplayWidth = MyApplication.getInstance().getS_w();
	}

	/**
	 * Gives an empty LinearLayout unless a subclass overrides it with its own layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new LinearLayout(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the application-wide background flag whenever a fragment of this type resumes.
		MyApplication.isBackgroud = false;
		if (isTryCatch) {
			try {
				resume();
				UtilLog.log(TAG, "resume()");

			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.log(TAG,
						"onResume: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			resume();
			UtilLog.log(TAG, "resume()");

		}
	}

	/**
	 * Subclass setup hook, called once from onCreate after the super call.
	 */
	protected abstract void create();

	protected abstract void resume();

	@Override
	public void onPause() {
		super.onPause();
		if (isTryCatch) {
			try {
				pause();
				UtilLog.log(TAG, "pause()");
			} catch (Exception e) {
				UtilLog.log(TAG,
						"onPause: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			pause();
			UtilLog.log(TAG, "pause()");
		}
	}

	/**
	 * Optional hook; empty by default, so subclasses override only when they need pause work.
	 */
	public void pause() {
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isTryCatch) {
			try {
				stop();
				UtilLog.log(TAG, "stop()");
			} catch (Exception e) {
				UtilLog.log(TAG,
						"onStop: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			stop();
			UtilLog.log(TAG, "stop()");
		}
	}

	protected abstract void stop();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any pending action is told to cancel through canlce() before the subclass's destroy hook
		// runs, so destroy() sees the action already cancelled.
		if (action != null) {
			action.canlce();
		}
		if (isTryCatch) {
			try {
				destroy();
				UtilLog.log(TAG, "destroy()");
			} catch (Exception e) {
				UtilLog.log(TAG,
						"onDestroy: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			destroy();
			UtilLog.log(TAG, "destroy()");
		}
	}

	public void destroy() {
	};

	/**
	 * Reached only for requests started from this fragment itself, for example jumpToPage with
	 * isReturn set; helpers that start activities through MyApplication.currentActivity deliver
	 * their results to that activity instead.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isTryCatch) {
			try {
				activityResult(requestCode, resultCode, data);
				UtilLog.log(TAG, "activityResult()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onActivityResult: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else {
			activityResult(requestCode, resultCode, data);
			UtilLog.log(TAG, "activityResult()");
		}
	};

	protected void activityResult(int requestCode, int resultCode, Intent data) {
	}

	protected boolean keyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected boolean keyBack() {
		return false;
	}

	/** 2.所有Handler消息入口 */
	protected Handler p_h = new Handler() {
		// Dispatch rules: what -200 goes to responseCancleMsg and what -100 goes to
		// responseErrorMsg. Any other code goes to responseJSONTaskMsg when obj is a Response and
		// to responseOtherMsg otherwise. For example, what 5 with a Response payload reaches
		// responseJSONTaskMsg, and what 5 with a String payload reaches responseOtherMsg.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case -200:
				responseCancleMsg(msg);
				break;
			case -100:
				responseErrorMsg(msg);
				break;

			default:
				// The instanceof test is false for null, so a message with no payload always takes
				// the other-message path.
				if (msg.obj != null && msg.obj instanceof Response) {
					responseJSONTaskMsg(msg);
				} else {
					responseOtherMsg(msg);
				}
				break;
			}

		}

	};

	/** 网络请求的响应消息 */
	protected void responseJSONTaskMsg(Message msg) {
	};

	/** 其他消息 */
	protected void responseOtherMsg(Message msg) {
	}

	/** 销毁请求 */
	protected void responseCancleMsg(Message msg) {
	}

	/** 请求出错 */
	protected void responseErrorMsg(Message msg) {
		// Fallback toast text, used when the message has no payload or its Response has no
		// message.
		String obj = "网络异常，请求重新尝试!";
		// A non-null obj is cast to Response, so error messages must carry either a Response or
		// null.
		if(msg.obj!=null) {
			Response response = (Response) msg.obj;
			if (response.message != null) {
				obj = response.message;
			} 
		}
		
		Util.tipToaskShort(getActivity(), obj);
	}

	/**
	 * 四个参数的progressdialog，显示前先关闭已有的
	 * 所有的fragment公用这一个progressdialog
	 */
	public void showProgressDialog(String title, String message,
			boolean forceCloseWiddow, Handler handler) {

		// Closing the previous dialog first keeps at most one open per fragment, so a second show
		// call replaces the first rather than stacking on it.
		if (progressDialogUtil != null) {
			progressDialogUtil.closeProgress();
			progressDialogUtil = null;
		}
		progressDialogUtil = new ProgressDialogUtil(getActivity(), title,
				message, forceCloseWiddow, handler);
		progressDialogUtil.showProgress();
	}

	/** 无标题的progressdialog */
	public void showProgressDialog(String message, boolean forceCloseWiddow,
			Handler handler) {
		if (progressDialogUtil != null) {
			progressDialogUtil.closeProgress();
			progressDialogUtil = null;
		}
		progressDialogUtil = new ProgressDialogUtil(getActivity(), "", message,
				forceCloseWiddow, handler);
		progressDialogUtil.showProgress();
	}

	/**
	 * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
	 */
	public void hideProgressDialog() {
		if (progressDialogUtil != null) {
			progressDialogUtil.closeProgress();
			progressDialogUtil = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * 通常按钮跳转
	 * 
	 * @param cls
	 */
	protected void jumpToPage(Class<?> cls) {
		jumpToPage(cls, null, false, 0, false);
	}

	/**
	 * 通常按钮跳转
	 * 
	 * @param cls
	 * @param bundle
	 * @param isClose
	 */
	protected void jumpToPage(Class<?> cls, Bundle bundle, boolean isClose) {
		jumpToPage(cls, bundle, false, 0, isClose);
	}

	/**
	 * 通常按钮跳转
	 * 
	 * @param cls
	 * @param bundle
	 * @param isReturn
	 *            是否需要返回结果
	 * @param requestCode
	 * @param isClose
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean isReturn,
			int requestCode, boolean isClose) {
		// A null class makes the call a no-op: no intent is started and no activity is finished.
		if (cls != null) {

			Intent intent = new Intent();
			intent.setClass(getActivity(), cls);

			if (bundle != null) {
				intent.putExtras(bundle);
			}

			// startActivityForResult is the fragment's own version, so the result comes back
			// through onActivityResult and then activityResult here under the given requestCode.
			if (isReturn) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}

			// The new activity is started first, and then the host activity and every activity
			// tracked by ActivityTaskManager are closed.
			if (isClose) {
				getActivity().finish();
				ActivityTaskManager.getInstance().closeAllActivity();
			}
		}
	}

	/**
	 * @param cls
	 *            跳转类
	 * @param bundle
	 *            数据绑定
	 * @param isFinishAll
	 *            是否关闭所有Activity
	 * @param curcls
	 *            当前类
	 * @param isCurFinish
	 *            是否关闭当前 curcls.getName()
	 */
	protected void jumpToPage(Class<?> cls, Bundle bundle, boolean isFinishAll,
			Class<?> curcls, boolean isCurFinish) {
		// Variant that never asks for a result. isFinishAll closes the host and all tracked
		// activities, while isCurFinish closes the host and removes only curcls from the manager,
		// so curcls must be non-null whenever isCurFinish is true.
		if (cls != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), cls);

			if (bundle != null) {
				intent.putExtras(bundle);
			}

			startActivity(intent);

			if (isFinishAll) {
				getActivity().finish();
				ActivityTaskManager.getInstance().closeAllActivity();
			}

			if (isCurFinish) {
				getActivity().finish();
				ActivityTaskManager.getInstance().removeActivity(
						curcls.getName());
			}
		}
	}

	/**
	 * 设置dialog宽度为屏幕宽度减去边距
	 * 
	 * @param dialog
	 * @param gravity
	 */
	private void setDialogLayoutParams(Dialog dialog, int gravity) {

		// Android requires requestWindowFeature to be called before the dialog's content is set,
		// so this must run before the dialog gets its view.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window wm = dialog.getWindow();

		WindowManager.LayoutParams wl = wm.getAttributes();
		wm.setGravity(gravity);
		// Width is the stored screen width minus the padding, for example 720 - 8 = 712 on a
		// screen 720 pixels wide.
		wl.width = diaplayWidth - dialogPadding;
		wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		wl.alpha = 0.8f;
		wl.dimAmount = 0.0f;
		wm.setAttributes(wl);
		wm.setWindowAnimations(android.R.style.Animation_Dialog);
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Opens the URL with any app that handles VIEW. The new-task flag lets the launch happen
	 * outside the fragment's own task.
	 */
	public final void intentUri(String url) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * The camera writes the photo to the given path, and the result goes to the activity in
	 * MyApplication.currentActivity under request code 100, not to this fragment.
	 */
	public final void intentPhoto(String resName) {
		File file = new File(resName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		MyApplication.currentActivity.startActivityForResult(intent, 100);
	}

	/**
	 * Static, so it relies on MyApplication.currentActivity being set. The pick result arrives
	 * there under request code 109.
	 */
	public static void intentAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		MyApplication.currentActivity.startActivityForResult(intent, 109);

	}

	/**
	 * Asks the camera app for quality 1, at most 60 seconds and at most 5 * 1024 * 1024 = 5242880
	 * bytes. The result goes to currentActivity under request code 101.
	 */
	public final void intentVideo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5 * 1024 * 1024);
		MyApplication.currentActivity.startActivityForResult(intent, 101);
	}

	public final void intentPlayer(String path) {
		Intent intent = new Intent("com.cooliris.media.MovieView");
		// setAction replaces the action given to the constructor, so the launched intent is a
		// plain VIEW of the path with type video/mp4.
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data = Uri.parse(path);
		intent.setDataAndType(data, "video/mp4");
		startActivity(intent);
	}

	/** 剪切 */
	public static final void getCropImageIntent(Activity activity, Uri uri,
			String path, boolean isBbig) {
		// Uses the string action and extras of the crop activity, and the result goes to the given
		// activity under request code 108.
		Intent intent = new Intent("com.android.camera.action.CROP");
		File file = new File(path);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		int w = MyApplication.getInstance().getS_w();
		// Both branches give a square crop. Only the output size differs: the full stored screen
		// width or half of it, for example 1080x1080 versus 540x540.
		if (isBbig) {
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", w);
			intent.putExtra("outputY", w);
		} else {
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", w / 2);
			intent.putExtra("outputY", w / 2);
		}

		// With return-data false, the cropped image is written to the file at path rather than
		// returned inside the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 108);
	}

	// 返回真实的文件路径；uri对应的文件不存在时从媒体库查询
	public static String getImagePathFromURI(Context context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// The URI's path is returned as-is when a file exists there; the media store is queried
		// only when it does not.
		String result = uri.getPath();
		File file = new File(result);
		// Example: a content URI whose path is not a real file makes the method query the media
		// store for the DATA column of that URI's first row.
		if (!file.exists()) {
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// 返回对应于列名的零索引的值。
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// A missing DATA column yields null and a toast to the user, while an empty or
				// null cursor yields null silently.
				if (column_index >= 0) {
					result = cursor.getString(column_index);
				} else {
					result = null;
					Util.tipToask(context, "照片选择失败。。。");
				}
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
				result = null;
			}
		}

		return result;
	}
}
