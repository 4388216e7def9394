/*
 * Startup screen that, on resume, checks network access and then either asks the server for a
 * version upgrade or, once that check is settled, requests the area list; it also starts location
 * updates. Server replies come back through the inherited handler p_h into responseJSONTaskMsg. An
 * upgrade offer opens UIUpgrade with request code 1, while a failed check or a return from
 * UIUpgrade leads to tryGetUserInfo. Delayed handler messages 100 and 200 then either open UIMain
 * or close this screen. The static isneedupdate flag is shared across instances: false means the
 * check is done, and the paths shown that leave this screen set it back to true.
 */
package com.jalrodex.zuche.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.baidu.location.LocationClientOption;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

public class UILoading extends UIParentLoading {

    /**
     * Static, so it outlives this activity instance. True makes resume run the network and upgrade
     * check, and false makes it request the area list instead.
     */
    public static boolean isneedupdate = true;

    private boolean isNetWorkUsable = true;

    @Override
    protected void create() {
        // The flag defaults to true when never saved, so only the very first launch reads true. It
        // is cleared at once, and the launch proceeds the same way either way.
        boolean first = MyApplication.getInstance().readBoolean("first", true);
        // 本应用没有引导页：首次启动记下标志后照常检测升级
        if (first) {
            MyApplication.getInstance().saveBoolean("first", false);
        }
        setContentView(R.layout.ui_loading);
        mLocationClient = ((MyApplication) getApplication()).mLocationClient;
        tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
        // Building PAction with p_h routes its replies into this class's response methods through
        // the handler dispatch in UIParent.
        action = new PAction(p_h);

    }

    @Override
    protected void resume() {
        UtilLog.log(">>resume>>isneedupdate>>", isneedupdate + "");
        if (isneedupdate) {
            // When the network is down no request is sent and the flag stays true, so a later
            // resume repeats the whole check.
            this.isNetWorkUsable = Util.isNetworkAvailable(this);
            // 当前网络不可用,设置网络
            if (!isNetWorkUsable) {
                UtilLog.log("判断是否联网 》》》", "未联网时的操作...");
                Util.setNetWorkMethod(this);
            }
            else {
                // 请求版本升级
                if (action != null) {
                    showProgressDialog("新版本检测中...", true, p_h);
                    action.upgrade(MyApplication.versionCode);
                }
                // 开始定位
                initLocation();
            }
        }
        else {
            // Reached once activityResult or a failed check has cleared the flag. Because Android
            // delivers onActivityResult before onResume, returning from UIUpgrade lands here
            // rather than repeating the upgrade request.
            action.getAreaListByCity("南京");
        }
        // 开始定位
        if (mLocationClient != null) {
            mLocationClient.start();
        }

    }

    @Override
    protected void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        UtilLog.log(">>msg>>", msg.toString());
        if (msg.arg1 == 10021) {
            // 响应成功
            if (msg.what == 100) {
                Response response = (Response) msg.obj;
                UtilLog.log(">>response.upgrade>>", response.upgrade.toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("upgrade", response.upgrade);
                // The upgrade offer opens UIUpgrade for a result with request code 1 and keeps
                // this screen, so its answer returns through activityResult.
                jumpToPage(UIUpgrade.class, bundle, true, 1, false);
                // 关闭提示框
                hideProgressDialog();
            }
            // 响应失败
            else if (msg.what == 101) {
                // A failed check is treated as done: clearing the flag lets tryGetUserInfo
                // continue instead of only closing the dialog.
                isneedupdate = false;
                showProgressDialog("正在加载，请稍候...", true, p_h);
                tryGetUserInfo();
            }
        }
        else if (msg.arg1 == 10009) {
            // A successful reply stores response.user globally; a failed one shows the error
            // toast. Both go on to the delayed message below.
            if (msg.what == 100) {
                Response response = (Response) msg.obj;
                Finals.user = response.user;
            }
            else {
                responseErrorMsg(msg);
            }
            // 关闭提示框
            hideProgressDialog();
            // Message 100 carries no Response, so p_h dispatches it to responseOtherMsg, which
            // opens UIMain after half a second.
            p_h.sendEmptyMessageDelayed(100, 500L);
        }
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        // After the base toast, schedules message 200, which responseOtherMsg turns into closing
        // this screen with the flag reset.
        super.responseErrorMsg(msg);
        // 关闭提示框
        hideProgressDialog();
        // 2秒后执行
        p_h.sendEmptyMessageDelayed(200, 2000L);
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
        switch (msg.what) {
            case 100:
                // Device info and app init run just before UIMain starts. The flag is reset so the
                // next launch repeats the upgrade check.
                MyApplication.getInstance().getDeviceInfo(this);
                MyApplication.getInstance().init();
                isneedupdate = true;
                Intent intent = new Intent(this, UIMain.class);
                startActivity(intent);
                this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 200:
                isneedupdate = true;
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void activityResult(int requestCode, int resultCode, Intent data) {
        super.activityResult(requestCode, resultCode, data);
        UtilLog.log(">>>>>>>", "activityResult");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        boolean isInstalling = data.getBooleanExtra("is_installing", false);
                        // UIUpgrade reporting an install in progress closes this screen. The break
                        // leaves the switch, skipping the user-info steps below.
                        if (isInstalling) {
                            isneedupdate = true;
                            this.finish();
                            break;
                        }
                    }
                    // Leaving the upgrade page without an install continues the same way as a
                    // failed check.
                    isneedupdate = false;
                    showProgressDialog("正在加载，请稍候...", true, p_h);
                    tryGetUserInfo();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        hideProgressDialog();
    }

    private void tryGetUserInfo() {
        // Acts only once the upgrade check is settled; while the flag is still true it just
        // removes the progress dialog.
        if (!isneedupdate) {
            // A remembered login (value 1) fetches the profile for the saved uid. Otherwise the
            // app goes straight to UIMain after 500 ms via message 100.
            if (MyApplication.getInstance() != null && MyApplication.getInstance().getRememberMe() == 1) {
                String uid = MyApplication.getInstance().getUid();
                action.profileQuery(uid);
            }
            else {
                p_h.sendEmptyMessageDelayed(100, 500L);
                hideProgressDialog();
            }
        }
        else {
            hideProgressDialog();
        }
    }
}
