/*
 * Shows the personal-center page and switches it between a logged-out prompt and a logged-in
 * header, depending on whether Finals.user is set. On each resume it checks that field again. When
 * a user exists, it shows a progress dialog and asks a PAction built on the handler p_h for that
 * user's profile. The reply comes back through responseJSONTaskMsg, which fills the avatar and the
 * phone line and closes the dialog. All row and button clicks go through one onClick. Most rows
 * open their target page only for a logged-in user and send everyone else to UILogin.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.CircleImageView;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

/**
 * 我的界面(个人主页)
 */
public class UIMe extends UIParent implements View.OnClickListener {

	private static final String TAG = UIMe.class.getSimpleName();
	/** 用户头像 */
	private CircleImageView headerImg;
	/** 用户手机号码 */
	private TextView phoneTv;

	/** 未登录时显示的布局 */
	private LinearLayout noLoginLayout = null;
	/** 登录后显示的布局 */
	private RelativeLayout headerlayout = null;
	/** 个人信息 */
	private LinearLayout myInfoLl = null;
	/** 消息中心 */
	private LinearLayout myMessageLl = null;

	/** 我的订单 */
	private RelativeLayout myorderRelative = null;
	/** 企业用车 */
	private RelativeLayout compyixiangRelative = null;
	/** 我的账户 */
	private RelativeLayout myaccountRelative = null;
	/** 优惠券 */
	private RelativeLayout youhuiquanRelative = null;
	/** 实名认证 */
	private RelativeLayout shimingrenzRelative = null;
	/** 我的发票 */
	private RelativeLayout myfapiaoRelative = null;

	/** 修改密码按钮 */
	private Button modifyPasswordBtn = null;
	/** 退出当前登录按钮 */
	private Button logoutBtn = null;

	/**
	 * Only finds views and attaches this class as click listener, without loading any data. resume
	 * then relies on fields found here, such as noLoginLayout, headerlayout and logoutBtn.
	 */
	@Override
	protected void create() {
		setContentView(R.layout.ui_main_me);

		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.main_title4), false);

		noLoginLayout = (LinearLayout) findViewById(R.id.noLoginLayout);
		// Kept as a local because nothing else in the class touches the login button after its
		// listener is set.
		Button goLoginBtn = (Button) findViewById(R.id.goLoginBtn);
		goLoginBtn.setOnClickListener(this);

		headerlayout = (RelativeLayout) findViewById(R.id.headerlayout);
		headerImg = (CircleImageView) findViewById(R.id.headerImg);
		phoneTv = (TextView) findViewById(R.id.phoneTv);

		myInfoLl = (LinearLayout) findViewById(R.id.ll_my_info);
		myInfoLl.setOnClickListener(this);

		myMessageLl = (LinearLayout) findViewById(R.id.ll_my_message);
		myMessageLl.setOnClickListener(this);

		modifyPasswordBtn = (Button) findViewById(R.id.btn_modify_password);
		modifyPasswordBtn.setOnClickListener(this);

		myorderRelative = (RelativeLayout) findViewById(R.id.myorderRelative);
		myorderRelative.setOnClickListener(this);
		compyixiangRelative = (RelativeLayout) findViewById(R.id.compyixiangRelative);
		compyixiangRelative.setOnClickListener(this);
		myaccountRelative = (RelativeLayout) findViewById(R.id.myaccountRelative);
		myaccountRelative.setOnClickListener(this);
		youhuiquanRelative = (RelativeLayout) findViewById(R.id.youhuiquanRelative);
		youhuiquanRelative.setOnClickListener(this);
		shimingrenzRelative = (RelativeLayout) findViewById(R.id.shimingrenzRelative);
		shimingrenzRelative.setOnClickListener(this);
		myfapiaoRelative = (RelativeLayout) findViewById(R.id.myfapiaoRelative);
		myfapiaoRelative.setOnClickListener(this);

		logoutBtn = (Button) findViewById(R.id.logoutBtn);
		logoutBtn.setOnClickListener(this);
	}

	@Override
	protected void stop() {

	}

	@Override
	public void destroy() {

	}

	@Override
	protected void resume() {
		// Logged-in state is decided only by Finals.user being non-null. Because the check runs on
		// every resume, coming back from UILogin switches the layouts without recreating the page.
		if (Finals.user != null) {

			noLoginLayout.setVisibility(View.GONE);
			headerlayout.setVisibility(View.VISIBLE);
			logoutBtn.setVisibility(View.VISIBLE);

			UtilLog.log(TAG, "--------->>" + "获取当前用户的id" + Finals.user.getId());
			// The dialog is closed when the profile request answers, through responseJSONTaskMsg
			// or responseErrorMsg. The profile is fetched again on every resume rather than kept
			// between visits.
			showProgressDialog("", "正在加载数据...", true, p_h);
			new PAction(p_h).profileQuery(Finals.user.getId());
		} else {

			noLoginLayout.setVisibility(View.VISIBLE);
			headerlayout.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);

		// A what of 100 marks a reply that is handled by its arg1; any other what goes to the
		// parent's error handling. Only arg1 10009, the profile reply, is acted on, and other arg1
		// values pass through with no effect.
		if (msg.what == 100) {
			Response response = (Response) msg.obj;
			switch (msg.arg1) {
			// 获取个人信息
				case 10009:
					User user = response.user;
					if (user != null) {
						// 用户头像
						String imgUrl = user.getHeadImage();
						Log.d(TAG, "--------->>" + imgUrl);
						// Loads the avatar from the URL and passes avatar_default_icon as the
						// default image resource.
						headerImg.setImageBitmapFromHttp1(imgUrl, R.drawable.avatar_default_icon);
						// 用户手机号码，为空时显示用户名
						String phone = user.getPhone();
						phoneTv.setText(TextUtils.isEmpty(phone) ? user.getName() : phone);
					}
					break;
			}

		} else {
			super.responseErrorMsg(msg);
		}
		// Runs after both branches, so the dialog opened in resume is closed whether or not the
		// reply was handled.
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	public void onClick(View view) {

		// One bundle is built on every click but is used only when a click is sent to UILogin,
		// where it carries from_2logtin set to only_finish.
		Bundle bundle = new Bundle();
		bundle.putString("from_2logtin", "only_finish");
		switch (view.getId()) {
			case R.id.top_back:// 返回按钮
				finish();
				break;
			case R.id.goLoginBtn:// 跳转到登录界面的按钮
				jumpToPage(UILogin.class, bundle, false);
				break;
			case R.id.ll_my_info:// 个人信息
				if (Finals.user != null) {
					jumpToPage(UIMyProfile.class, null, false);
				} else {
					jumpToPage(UILogin.class, bundle, false);
				}
				break;
			// Unlike most rows, password change and coupons open without checking Finals.user.
			case R.id.btn_modify_password:// 修改密码
				jumpToPage(UIChangePwd.class, null, false);
				break;
			case R.id.myorderRelative:// 我的订单
				if (Finals.user != null) {
					jumpToPage(UIMyOrder.class, null, false);
				} else {
					jumpToPage(UILogin.class, bundle, false);
				}
				break;
			case R.id.compyixiangRelative:// 企业用车
				if (Finals.user != null) {
					jumpToPage(EnterpriseCarIntent.class, null, false);
				} else {
					jumpToPage(UILogin.class, bundle, false);
				}

				break;
			case R.id.myaccountRelative:// 我的账户
				if (Finals.user != null) {
					jumpToPage(UIMyAccount.class, null, false);
				} else {
					jumpToPage(UILogin.class, bundle, false);
				}
				break;
			case R.id.youhuiquanRelative:// 优惠券
				jumpToPage(UICoupon.class, null, false);
				break;
			case R.id.shimingrenzRelative:// 实名认证
				if (Finals.user != null) {
					jumpToPage(UICertification.class, null, false);
				} else {
					jumpToPage(UILogin.class, bundle, false);
				}
				break;
			case R.id.myfapiaoRelative:// 发票
				if (Finals.user != null) {
					jumpToPage(UIMyInvoice.class, null, false);
				} else {
					jumpToPage(UILogin.class, bundle, false);
				}
				break;
			case R.id.logoutBtn:// 退出
				// The 4 and the null are passed through to DialogUtil.exitDialog unchanged. This
				// class does not clear Finals.user itself; confirming and logging out are left to
				// that dialog.
				DialogUtil.exitDialog(this, 4, "退出登录", "确认退出登录吗?", null);
				break;
			case R.id.ll_my_message:// 我的消息列表
				if (Finals.user != null) {
					jumpToPage(UIMyMsgList.class, null, false);
				} else {
					jumpToPage(UILogin.class, bundle, false);
				}
				break;
			default:
				// Reached by any clicked view whose id has no case here, showing a short
				// not-yet-implemented toast.
				Util.tipToaskShort(this, "客官，别太急,还没有实现了!");
				break;
		}
	}

	@Override
	protected boolean keyBack() {
		// Sets the application-wide isBackgroud flag before returning false. How that return value
		// is used is decided by UIParent.
		MyApplication.isBackgroud = true;
		return false;
	}

}
