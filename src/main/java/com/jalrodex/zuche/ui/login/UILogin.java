/*
 * Login screen that checks a mobile number and password, sends them through PAction, and handles
 * the asynchronous reply, which arrives as Messages in the response callbacks. create must run
 * first, since it binds the views and creates the action with the handler p_h. The login_login
 * click starts the request and shows a progress dialog, which responseJSONTaskMsg or
 * responseErrorMsg later hides. On success the user goes into Finals.user, the remember-me state
 * is saved via MyApplication, and the screen closes, opening UIMain only when the intent carried
 * no extras.
 */
package com.jalrodex.zuche.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.UIForgetPwd;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;

public class UILogin extends UIParent implements View.OnClickListener {

	private static final String TAG = "UILogin";

	private EditText login_mobile;// 手机号
	private EditText login_pwd;// 密码
	private TextView login_login;// 登陆
	private CheckBox chkRememberMe = null;
	private TextView login_register;// 注册
	private TextView forgetPwdTv;// 忘记密码

	private ImageView delSearch;

	/**
	 * Hold the last submitted credentials; the login click fills them before the request, and
	 * delete_button blanks them.
	 */
	private String currUserName = null;
	private String currUserPwd = null;
	private String from_2logtin;

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected void create() {
		setContentView(R.layout.ui_login);
		// Called before the views are bound; it only copies an optional from_2logtin string extra.
		getIntentInfo();
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), this.getResources().getString(R.string.login_title), null);

		this.login_mobile = (EditText) findViewById(R.id.login_mobile);
		this.login_pwd = (EditText) findViewById(R.id.login_pwd);
		this.login_login = (TextView) findViewById(R.id.login_login);
		this.login_register = (TextView) findViewById(R.id.login_register);
		this.forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
		this.delSearch = (ImageView) findViewById(R.id.delete_button);
		chkRememberMe = (CheckBox) findViewById(R.id.chk_login_remember_pwd);

		// Shows or hides the delSearch button as the mobile field is edited.
		login_mobile.addTextChangedListener(new TextChangeListener());

		this.login_login.setOnClickListener(this);
		this.login_register.setOnClickListener(this);
		this.forgetPwdTv.setOnClickListener(this);
		delSearch.setOnClickListener(this);

		this.action = new PAction(p_h);
	}

	/**
	 * 获取页面跳过来的信息
	 */
	private void getIntentInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("from_2logtin")) {
					from_2logtin = bundle.getString("from_2logtin");
				}
			}
		}
	}

	class TextChangeListener implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The text is trimmed, so input of only spaces counts as empty and hides the clear
			// button.
			String key = s.toString().trim();
			if (key != null && key.length() > 0) {
				delSearch.setVisibility(View.VISIBLE);
			} else {
				delSearch.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		this.hideProgressDialog();
		// what 100 with arg1 10001 is the login reply. Any other what goes to the error handler,
		// while what 100 with a different arg1 is ignored here.
		if (msg.what == 100) {
			if (msg.arg1 == 10001) {
				// 登陆成功
				Response response = (Response) msg.obj;
				if (response != null) 
					Finals.user = response.user;
				
				// Becomes 1 when the remember box is checked and 0 otherwise; it is saved together
				// with the user id.
				int remember = 0;
				if(chkRememberMe.isChecked()){
					remember = 1;
				}
				if(MyApplication.getInstance() != null){
					MyApplication.getInstance().saveUserInfo(remember, Finals.user.getId());
				}

				// With no extras, as in a plain launch, UIMain is opened. When extras exist, the
				// screen just closes and returns to whoever launched it.
				Bundle bundle = getIntent().getExtras();
				if (bundle == null) {
					jumpToPage(UIMain.class, null, true);
				} 

				this.finish();
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		} else {
			super.responseErrorMsg(msg);
		}
		this.hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		this.hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		// what 99 cancels the pending request via canlce; other values are ignored.
		case 99:
			if (this.action != null) {
				this.action.canlce();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		// Clears both fields and the remember box, and saves remember 0 with an empty id so the
		// stored login is reset too.
		case R.id.delete_button:
			currUserName = "";
			currUserPwd = "";
			this.login_mobile.setText("");
			this.login_pwd.setText("");
			chkRememberMe.setChecked(false);
			if(MyApplication.getInstance() != null){
				MyApplication.getInstance().saveUserInfo(0, "");
			}
			this.delSearch.setVisibility(View.GONE);
			break;
		case R.id.login_register:
			// 注册
			jumpToPage(UIRegist.class, null, false);
			break;
		case R.id.forgetPwdTv:
			// 忘记密码
			jumpToPage(UIForgetPwd.class, null, false);
			break;
		case R.id.login_login:
			// 登陆
			currUserName = this.login_mobile.getText().toString().trim();
			// Matches exactly 11 digits starting with 1; matches needs the whole string to fit, so
			// 12345678901 passes while 2345678901 or 1234567890 fail.
			String reg = "1[0-9]{10}";// 1开头的11位数字
			if ("".equals(currUserName)) {
				Util.tipToaskShort(this, "手机号不能为空！");
				break;
			}else{
				if(!currUserName.matches(reg)){
					Util.tipToaskShort(this, "手机号格式有错误!");
					break;
				}
			}
			currUserPwd = this.login_pwd.getText().toString().trim();
			if ("".equals(currUserPwd)) {
				Util.tipToaskShort(this, "密码不能为空!");
				break;
			}
			// The dialog is shown before the request is sent, so the reply handlers always have a
			// dialog to hide.
			showProgressDialog("登录中", true, p_h);
			this.action.login(currUserName, currUserPwd);
			break;
		}
	}
}
