/*
 * Settings screen. bindViews wires five rows to onClick, hides the logout row when Finals.user is
 * null, and shows the version as "V" plus MyApplication.versionName. The check-update row shows a
 * progress dialog and calls apiRequest.checkUpdate. The reply arrives in handleMessage with arg1
 * 10021: what 100 opens UIUpgrade with the response's upgrade object, and what 101 shows an
 * up-to-date tip. onInitView must run before any click, since it creates apiRequest.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.common.NavState;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.UIUpgrade;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.pubView.TitleBar;
import com.jalrodex.zuche.ui.set.UIAbout;
import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.UtilLog;

public class UISettings extends BaseActivity implements View.OnClickListener {
	private LinearLayout brandVideoLayout = null;
	private LinearLayout helpsLayout = null;
	private LinearLayout aboutLayout = null;
	private LinearLayout checkUpdateLayout = null;
	private TextView versionText = null;
	private LinearLayout logoutLayout = null;

	@Override
	protected void onInitView() {
		setContentView(R.layout.ui_person_center_settings);
		bindViews();
		// Created after bindViews; the update-check click depends on it, and handler receives its
		// results.
		apiRequest = new ApiRequest(handler);
	}

	@Override
	protected void onResumeView() {
		
	}

	@Override
	protected void onPauseView() {
	}

	@Override
	protected boolean onBackKey() {
		// Finishes first, then passes the key on to the base handling and returns its result.
		finish();
		return super.onBackKey();
	}

	private void bindViews() {
		// 1.初始化头部
		titleBar = new TitleBar(UISettings.this, findViewById(R.id.top_bar),
				getResources().getString(R.string.settings_title), null);
		// 2.初始化各listLayout并注册监听
		brandVideoLayout = (LinearLayout) findViewById(R.id.ly_person_center_setting_brand_video);
		helpsLayout = (LinearLayout) findViewById(R.id.ly_person_center_settings_helps);
		aboutLayout = (LinearLayout) findViewById(R.id.ly_person_center_settings_aboutus);
		checkUpdateLayout = (LinearLayout) findViewById(R.id.ly_person_center_setting_checkupdate);
		logoutLayout = (LinearLayout) findViewById(R.id.ly_person_center_settings_logout);
		versionText = (TextView) findViewById(R.id.tv_person_center_settings_version);

		brandVideoLayout.setOnClickListener(this);
		helpsLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);

		// Logout is offered only when a user is stored. The check runs once at init, so a later
		// login does not show the row until the screen is rebuilt.
		if (Finals.user == null) {
			logoutLayout.setVisibility(View.GONE);
		}

		// 3.加载版本号
		versionText.setText("V" + MyApplication.versionName);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// Back opens UIMain instead of finishing, with NavState.tabIndex set to 2 first.
			NavState.tabIndex = 2;
			openActivity(UIMain.class, null, true);
			break;
		case R.id.ly_person_center_setting_brand_video:// 品牌视频
			CommonUtils.showToast(getApplicationContext(),"品牌视频还在火星，请等待");
			break;
		case R.id.ly_person_center_settings_helps:// 使用帮助
			openActivity(UIHelpDetail.class, null, false);
			break;
		case R.id.ly_person_center_settings_aboutus:// 关于
			openActivity(UIAbout.class, null, false);
			break;
		case R.id.ly_person_center_setting_checkupdate:// 检查更新
			showProgressDialog("检测中...", true, handler);
			apiRequest.checkUpdate(MyApplication.versionCode);
			break;
		case R.id.ly_person_center_settings_logout:// 退出登录
			// Only asks for confirmation, through DialogUtil.exitDialog with type 4; nothing else
			// in this class clears the user.
			DialogUtil.exitDialog(UISettings.this,
					4, "退出登录",
					"确认退出登录?", null);
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.arg1) {
		// 检查版本
		case 10021:
			// A what of 100 carries a Response in obj; its upgrade field is logged and then passed
			// to UIUpgrade as a Serializable.
			if (msg.what == 100) {
				Response response = (Response) msg.obj;
				UtilLog.log(">>response.upgrade>>", response.upgrade.toString());
				// 跳转到升级页面
				Bundle bundle = new Bundle();
				bundle.putSerializable("upgrade", response.upgrade);
				openActivity(UIUpgrade.class, bundle, false);

			} else if (msg.what == 101
					&& msg.arg1 == 10021) {
				CommonUtils.showTip(this, "您当前使用的是最新版本!");
			}
			break;
		}
		// Runs for every message, including unmatched arg1 values, so the dialog from the update
		// check is always closed.
		dismissProgressDialog();
	}

	@Override
	protected void onMessageSuccess(Message msg) {
		super.onMessageSuccess(msg);

	}
	
	@Override
	protected void onMessageError(Message msg) {
		super.onMessageError(msg);
	}
}
