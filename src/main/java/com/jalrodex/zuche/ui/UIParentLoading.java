/*
 * Base activity for launch screens that wraps each Android lifecycle callback around an
 * overridable hook (create, resume, pause, stop, destroy, activityResult, keyDown/keyBack). When
 * isTryCatch is true, exceptions from those hooks are logged and swallowed. onCreate and onResume
 * store the instance in MyApplication.currentActivity, and the camera, album and video helpers
 * start their intents from that activity. Network replies arrive on p_h, which routes them by
 * msg.what to the response* hooks, and onDestroy cancels the shared PAction. It also offers page
 * jumps through ActivityTaskManager, a single progress dialog slot and a bottom-anchored wheel
 * dialog.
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
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.controler.ActivityTaskManager;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;
import com.jalrodex.zuche.util.ProgressDialogUtil;

import java.io.File;

/**
 * 启动页面基类
 *
 */
public abstract class UIParentLoading extends FragmentActivity {

    /**
     * Stays null until onCreate sets it to the runtime class name, before create() runs, so every
     * hook's log line carries the subclass name.
     */
    public String TAG = null;

    /**
     * 是否try...catch
     */
    public boolean isTryCatch = true;

    /**
     * 请求框架
     */
    public PAction action;

    /**
     * Holds the last non-null view passed to showWheelDialog, so a later call with null shows the
     * same content again.
     */
    private View mDialogView = null;

    /**
     * 显示的dialog
     */
    public Dialog mDialog = null;

    /**
     * Subtracted from diaplayWidth to size the wheel dialog; with the default width of 320 the
     * dialog is 312 px wide.
     */
    private int dialogPadding = (int) (8);

    /**
     * 设备的宽度
     */
    public int diaplayWidth = 320;
    public TopBarView topBarView;
    /**
     *  * LocationMode.Hight_Accuracy：高精度；  * LocationMode. Battery_Saving：低功耗；  * LocationMode. Device_Sensors：仅使用设备；
     */
    public LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

    /**
     * 坐标类型
     */
    public String tempcoor = "gcj02";

    /**
     * Not assigned in this class, so initLocation only applies its options once a subclass has
     * created the client.
     */
    public LocationClient mLocationClient;
    // 初始化定位
    public void initLocation() {
        // Builds options with GPS on, the mode from tempMode, the coordinate type from tempcoor
        // and a 1000 ms request interval. Changing those fields only takes effect on the next
        // call.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(tempMode); // 设置定位模式
        option.setCoorType(tempcoor); // 设置坐标类型
        int span=1000;
        option.setScanSpan(span); // 设置发起定位请求的间隔时间为1000ms

        // Without a client the option is built and then dropped, so calling this before the client
        // exists has no effect.
        if (mLocationClient != null) {
            mLocationClient.setLocOption(option);
        }
    }

    /**
     * Required hooks: onResume, onStop and onCreate call these, each wrapped by the isTryCatch
     * choice.
     */
    protected abstract void resume();
    protected abstract void stop();
    protected abstract void create();

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is set before create() so that logging inside the subclass hook already uses the
        // class name.
        TAG = getClass().getName();
        // Whichever activity was most recently created or resumed becomes currentActivity, and the
        // static and final media helpers below launch from it.
        if (MyApplication.currentActivity != null) {
            MyApplication.currentActivity = null;
        }
        MyApplication.currentActivity = this;
        // The no-title feature must be requested before any content is set, so it comes before
        // create(), where subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题

        // With isTryCatch, a throwing create() is printed and logged and onCreate still finishes.
        // Without it, the exception propagates and the "create()" log line is skipped.
        if (isTryCatch) {// 如果try..catch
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

        // Read after create(), so code inside create() still sees the default width of 320, not
        // the screen width.
        diaplayWidth = MyApplication.getInstance().getS_w();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.currentActivity != null) {
            MyApplication.currentActivity = null;
        }
        MyApplication.currentActivity = this;

        // Marks the app as foreground; StatService.onResume here is paired with
        // StatService.onPause in onPause.
        MyApplication.isBackgroud = false;// 处于前台
        StatService.onResume(this);

        if (isTryCatch) {// 如果try..catch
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

    /**
     * Optional hook with an empty default, called from onPause after the statistics call.
     */
    protected void pause() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);

        // Unlike onCreate and onResume, failures here are only logged, without a printed stack
        // trace.
        if (isTryCatch) {// 如果try..catch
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

    @Override
    protected void onStop() {
        super.onStop();

        if (isTryCatch) {// 如果try..catch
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

    public void destroy() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any PAction a subclass assigned is cancelled before the destroy hook runs.
        if (action != null) {
            action.canlce();
        }

        if (isTryCatch) {// 如果try..catch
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

    /**
     * Optional hook with an empty default; it receives the request codes PHOTO, VIDEO, ALBUM and
     * CAMERA_CILP_REQUSET used by the helpers below, as well as any codes a subclass passes to
     * jumpToPage.
     */
    protected void activityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isTryCatch) {// 如果try..catch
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

    /* 按键按下事件
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyBack is asked first and outside the try/catch. If it returns true the back press is
        // consumed and keyDown is never called.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyBack()) {
                return true;
            }
        }

        // If keyDown returns true the event is consumed. If it returns false, or throws while
        // isTryCatch is set, the event falls through to the framework's default handling.
        if (isTryCatch) {// 如果try..catch
            try {
                if (keyDown(keyCode, event)) {// 拦截按键事件,不再调用基类的按键处理
                    return true;
                }
                UtilLog.log(TAG, "keyDown()");
            } catch (Exception e) {
                UtilLog.log(TAG, "onKeyDown: " + e.getLocalizedMessage() + e.getMessage());
            }
        } else {
            if (keyDown(keyCode, event)) {// 拦截按键事件,不再调用基类的按键处理
                return true;
            }
            UtilLog.log(TAG, "keyDown()");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按键按下事件,如果返回true拦截按键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    protected boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean keyBack() {
        return false;
    }

    /**
     * 处理子线程返回的结果
     *
     * @param msg
     */
    protected void responseJSONTaskMsg(Message msg) {
    }

    /**
     * 异常状态返回
     *
     * @param msg
     */
    protected void responseErrorMsg(Message msg) {
        // This default text is shown when msg.obj is null or its message is null. A non-null
        // msg.obj must be a Response for the cast to succeed.
        String error = "网络异常，请求重新尝试!";
        if (msg.obj != null) {
            Response res = (Response) msg.obj;
            if (res.message != null) {
                error = res.message;
            }
        }
        Util.tipToaskShort(getApplicationContext(), error);
    }

    /**
     * 取消请求
     *
     * @param msg
     */
    protected void responseCancleMsg(Message msg) {
    }

    /**
     * 其它非JSON返回的消息
     */
    protected void responseOtherMsg(Message msg) {

    }

    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that builds the activity. What -100 goes to responseErrorMsg and -200
     * to responseCancleMsg. Any other code goes to responseJSONTaskMsg when obj is a Response, and
     * otherwise, including when obj is null, to responseOtherMsg.
     */
    protected Handler p_h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 异常
                case -100:
                    responseErrorMsg(msg);
                    break;
                // 取消
                case -200:
                    responseCancleMsg(msg);
                    break;
                // 正常状态
                default:
                    if (msg.obj != null
                            && msg.obj instanceof com.jalrodex.zuche.model.entry.Response) {
                        responseJSONTaskMsg(msg);
                    } else {
                        responseOtherMsg(msg);
                    }
                    break;
            }
        }
    };
    /**
     * Single slot: at most one ProgressDialogUtil is referenced at a time.
     */
    private ProgressDialogUtil progressDialogUtil;


    /**
     * 显示进度条
     */
    public void showProgressDialog(String message, boolean deleteFile, Handler handler) {
        // Any dialog already showing is closed first, so repeated calls replace it instead of
        // stacking. This overload passes an empty title.
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgress();
            progressDialogUtil = null;
        }
        progressDialogUtil = new ProgressDialogUtil(this, "", message,
                deleteFile, handler);
        progressDialogUtil.showProgress();
    }

    /**
     * Same replacement rule as the overload above, with a caller-supplied title.
     */
    public void showProgressDialog(String TitleMessage, String message, boolean deleteFile, Handler handler) {
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgress();
            progressDialogUtil = null;
        }
        progressDialogUtil = new ProgressDialogUtil(this, TitleMessage, message,
                deleteFile, handler);
        progressDialogUtil.showProgress();
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressDialog() {
        // Does nothing when no dialog is showing, and clears the slot so the next show starts
        // fresh.
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgress();
            progressDialogUtil = null;
        }
    }

    /**
     * 页面跳转
     */
    public void jumpToPage(Class<?> cls, Bundle b, boolean isResult,
                              int requestCode, boolean isFinish) {
        // A null target class makes the call a no-op, including the finish steps.
        if (cls != null) {
            Intent entryIntent = new Intent();
            entryIntent.setClass(this, cls);
            if (b != null) {
                entryIntent.putExtras(b);
            }
            // When isResult is true the reply comes back through onActivityResult to
            // activityResult with the given requestCode.
            if (isResult) {
                startActivityForResult(entryIntent, requestCode);
            } else {
                startActivity(entryIntent);
            }
            // The new activity is started before this one finishes and ActivityTaskManager closes
            // all the activities it tracks.
            if (isFinish) {
                finish();
                ActivityTaskManager.getInstance().closeAllActivity();
            }
        }
    }

    /**
     * 页面跳转,需加入栈和出栈
     */
    protected void jumpToPage(Class<?> cls, Bundle b, boolean isFinish, Class<?> findClass, boolean isRemove) {
        if (cls != null) {
            Intent entryIntent = new Intent();
            entryIntent.setClass(this, cls);
            if (b != null) {
                entryIntent.putExtras(b);
            }
            startActivity(entryIntent);
            if (isFinish) {
                finish();
                ActivityTaskManager.getInstance().closeAllActivity();
            }

            // isRemove also finishes this activity and removes findClass's name from the manager,
            // so findClass must be non-null whenever isRemove is true.
            if (isRemove) {
                finish();
                ActivityTaskManager.getInstance().removeActivity(findClass.getName());
            }
        }
    }

    /**
     * 页面跳转
     */
    protected void jumpToPage(Class<?> cls, Bundle b, boolean isFinish) {
        // Plain start with no result: delegates with isResult false and requestCode 0.
        jumpToPage(cls, b, false, 0, isFinish);
    }

    /**
     * 页面跳转
     */
    protected void jumpToPage(Class<?> cls) {
        jumpToPage(cls, null, false, 0, false);
    }

    /**
     * Request codes for the media helpers; results return to whichever activity launched the
     * intent.
     */
    private final static int PHOTO = 100;
    private final static int VIDEO = 101;
    private final static int CAMERA_CILP_REQUSET = 108;
    private final static int ALBUM = 109;

    /**
     * Opens the given URI string with a VIEW intent in a new task.
     */
    public final void intentUri(String uri) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);
        this.startActivity(intent);
    }

    /**
     * The camera writes the full image to fileName through EXTRA_OUTPUT. The intent is started
     * from currentActivity, so the PHOTO result goes to that activity, which may not be this one.
     */
    public final void intentPhoto(String fileName) {
        File f = new File(fileName);

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

        MyApplication.getInstance();
        MyApplication.currentActivity.startActivityForResult(intentCamera, PHOTO);
    }

    /**
     * Static, so it can only launch from MyApplication.currentActivity; the ALBUM result is
     * delivered there.
     */
    public static void intentAlbum() {
        Intent intentAlbum = new Intent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        intentAlbum.setType("image/*");

        MyApplication.getInstance();
        MyApplication.currentActivity.startActivityForResult(intentAlbum, ALBUM);
    }

    /**
     * Limits the recording to quality 1, 60 seconds and 5,242,880 bytes (1024 * 1024 * 5); the
     * VIDEO result goes to currentActivity.
     */
    public final void intentVideo() {
        Intent m_mediaIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        m_mediaIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 1表示高质量，0 低质量
        m_mediaIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);// 限定录制时长
        m_mediaIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 5);// 限定录制文件大小5M

        MyApplication.getInstance();
        MyApplication.currentActivity.startActivityForResult(m_mediaIntent, VIDEO);
    }

    public final void intentPlayer(String path) {
        // setAction on the next line replaces the action given here, so the result is a plain VIEW
        // of path typed as video/mp4.
        final Intent intent = new Intent("com.cooliris.media.MovieView");
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse(path);
        intent.setDataAndType(data, "video/mp4");
        this.startActivity(intent);
    }

    /**
     * 图片裁剪
     *
     * @param activity
     * @param uritmp
     */
    public static final void getCropImageIntent(Activity activity, Uri uritmp, String outPath, boolean isBbig) {
        // Asks for a square crop (aspect 1:1) written to outPath instead of returned as data. The
        // result arrives at the given activity with CAMERA_CILP_REQUSET.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File file = new File(outPath);
        intent.setDataAndType(uritmp, "image/*");
        // 发送裁剪信号
        intent.putExtra("crop", "true");
        // X方向上的比例
        intent.putExtra("aspectX", 1);

        // Y方向上的比例
        int w = MyApplication.getInstance().getS_w();
        // The output side is the stored screen width or half of it. For example, w = 720 gives
        // 720x720 when isBbig is true and 360x360 otherwise.
        if (isBbig) {// 是否取大图片
            intent.putExtra("aspectY", 1);
            // 剪切的宽度
            intent.putExtra("outputX", w);
            // 剪切的高度
            intent.putExtra("outputY", w);
        } else {
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", w / 2);
            intent.putExtra("outputY", w / 2);
        }

        intent.putExtra("return-data", false);
        // 输出文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, CAMERA_CILP_REQUSET);
    }

    /**
     * @param uri
     * @return 返回图片选取时，文件的绝对路径
     */
    public static String getImagePathFromURI(Context context, Uri uri) {
        // If the URI's path names an existing file, that path is returned directly. Otherwise the
        // DATA column of the first row from the content resolver is returned. The result is null
        // when the cursor is null or empty, or when the column is missing, which also shows a
        // toast.
        String[] projection = {MediaStore.MediaColumns.DATA};
        String url = uri.getPath();
        File file = new File(url);
        if (file.exists() == false) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, projection, null, null, null);
            String path = null;
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column_index >= 0) {
                    path = cursor.getString(column_index);
                } else {
                    Util.tipToask(context, "照片选择失败。。。");
                }
            }
            // The cursor is closed on every branch that queried, whether or not a path was found.
            if (cursor != null) {
                cursor.close();
            }
            return path;
        }
        return url;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 显示转轮控件
     */
    public void showWheelDialog(View view) {
        // A null argument reuses the previous view; if there has never been one, mDialogView stays
        // null.
        if (view != null) {
            mDialogView = view;
        }

        // The dialog is created and configured once; later calls only swap its content and show it
        // again.
        if (mDialog == null) {
            mDialog = new Dialog(this);
            // Window features must be requested before setContentView, which is why the
            // configuration runs before the content is set.
            setDialogLayoutParams(mDialog, Gravity.BOTTOM);
        }
        mDialog.setContentView(mDialogView, new LinearLayout.LayoutParams(
                diaplayWidth - dialogPadding, LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog.show();
    }

    /**
     * 设置转轮弹出位置
     */
    private void setDialogLayoutParams(Dialog mDialog, int grivity) {
        // The window is placed at the given gravity, diaplayWidth - dialogPadding wide and drawn
        // at 80% opacity with no dimming behind it. Touches outside do not cancel it.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(grivity);
        params.width = diaplayWidth - dialogPadding;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.alpha = 0.8f;
        params.dimAmount = 0.0f;
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
        mDialog.setCanceledOnTouchOutside(false);
    }
}
