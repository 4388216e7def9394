/*
 * Resets a forgotten password in two steps on one screen. The first step takes a phone number and
 * sends an SMS code. It also starts a countdown thread that posts the remaining seconds to
 * timeHandler, which relabels the send button and later re-enables it. Once a send has succeeded,
 * the next button swaps in the new-password layout, and the confirm button submits the phone
 * number, the code and an MD5 hash of the password. isGetCodeLayout records which step is visible,
 * so back returns to the first step instead of closing, and sends are capped by a counter kept in
 * MyApplication.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.MD5;
import com.jalrodex.zuche.util.CommonThread;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

/**
 * 
 * 忘记密码
 */
public class UIForgetPwd extends UIParent implements View.OnClickListener {
	private EditText login_mobile;		//登录手机号
	private Button b_sendcode;			//发送验证码
	private Button sureBtn, nextBtn; // 重输入密码，下一步按钮
	private LinearLayout getcodeLayout; // 获取验证码整个layout
	private LinearLayout newpasswordlayout; // 输入新密码布局
	private EditText codeET;				//验证码
	private EditText newpwdET; // 新密码
	private EditText confirmnewpasswordET; // 重新输入新密码

	private ImageView newpwdErrorImg;
	private ImageView newpwdCorrectImg;
	private ImageView confirmnewpasswordErrorImg;
	private ImageView confirmnewpasswordCorrectImg;

	private boolean isnewpwdLegal;
	private boolean isconfirmnewpasswordLegal;

	/**
	 * Set only by the send-code reply (true on code 100, false otherwise), and it gates moving to
	 * the password step.
	 */
	private boolean isHashGetCode = false; // 是否获取过验证码
	/**
	 * Created on the first send and reused for later sends.
	 */
	private CommonThread timeThread;
	private boolean isGetCodeLayout = true; // 是在验证码layout上的状态

	@Override
	protected void create() {
		setContentView(R.layout.pc_forgetpwd);
		initView();
		action = new PAction(p_h);
	}

	private void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.forgetpwd), null);
		getcodeLayout = (LinearLayout) findViewById(R.id.getcodeLayout);
		newpasswordlayout = (LinearLayout) findViewById(R.id.newpasswordlayout);
		login_mobile= (EditText) findViewById(R.id.login_mobile);
		b_sendcode= (Button) findViewById(R.id.b_sendcode);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		codeET = (EditText) findViewById(R.id.regist_code);
		newpwdET = (EditText) findViewById(R.id.newpwd);
		confirmnewpasswordET = (EditText) findViewById(R.id.confirmnewpasswordET);
		
		b_sendcode.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// The dialog is hidden both before and after handling, so every path leaves it closed.
		hideProgressDialog();
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10005: // 获取验证码
				Response rspGetCode = (Response) msg.obj;
				if(rspGetCode.code==100){
					String sendCodeMessage = rspGetCode.message ;
					Toast.makeText(getApplicationContext(),sendCodeMessage, Toast.LENGTH_SHORT).show();
					// The countdown already started when the request was sent, so a failed send
					// does not stop it; it only keeps the next step locked.
					isHashGetCode = true ;
					// Counts this send toward the limit checked before each send.
					MyApplication.increaseUpdateSMSTimes(this);
				}else{
					isHashGetCode = false ;
				}
				break;
			case 10057:
				Response response = (Response) msg.obj;
				if (response.code == 100) {
					// Marks the countdown thread for reset now that the password has changed, then
					// opens the login page.
					timeThread.isReset = true ;
					Toast.makeText(this, "找回密码成功", Toast.LENGTH_LONG).show();
					jumpToPage(UILogin.class, null, true);
				} else {
					Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
				}
				break;
				
			}
		} else {
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		// what 99 is treated as a cancel and aborts the pending request through action.
		switch (msg.what) {
		case 99: // 取消
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	// 倒计时handler
	@SuppressLint("HandlerLeak")
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilLog.log(">>>>>>>>>>>", "timeHandler");
			// msg.obj is expected to hold the remaining seconds as a String.
			long seconds = Long.parseLong((String) msg.obj);
			// Halts the thread once the count reaches zero. At exactly zero the button's text and
			// enabled state are restored; otherwise it reads, for example, "(42)s重新发送" with 42
			// seconds left.
			if (seconds <= 0 && timeThread != null) {
				timeThread.halt();
			}
			UtilLog.log(">>>>>>>>>>>", seconds + "");
			if (seconds == 0) {
				b_sendcode.setText("发送验证码");
				b_sendcode.setEnabled(true);
				b_sendcode.setSelected(false);
			} else {
				b_sendcode.setText("(" + seconds + ")" + "s重新发送");
			}
		}
	};

	private class TextChangeListener implements TextWatcher {
		private int type;

		public TextChangeListener(int type) {
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String key = s.toString();
			switch (type) {
			case 0:
				newpwdErrorImg.setVisibility(View.GONE);
				newpwdCorrectImg.setVisibility(View.GONE);
				if (key.length() < 6 || key.length() > 32) {
					isnewpwdLegal = false;
					nextBtn.setEnabled(false);
				} else {
					isnewpwdLegal = true;
					if (isconfirmnewpasswordLegal) {
						nextBtn.setEnabled(true);
					}
				}
				break;
			case 1:
				confirmnewpasswordErrorImg.setVisibility(View.GONE);
				confirmnewpasswordCorrectImg.setVisibility(View.GONE);
				if (key.length() < 6 || key.length() > 16) {
					isconfirmnewpasswordLegal = false;
					sureBtn.setEnabled(false);
				} else {
					isconfirmnewpasswordLegal = true;
					if (isnewpwdLegal) {
						sureBtn.setEnabled(true);
					}
				}
				break;
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_sendcode:					//获取验证码
			String telNum = login_mobile.getText().toString() ;
			// Accepts exactly 11 digits starting with 1, because String.matches needs the whole
			// string to match: "13800000000" passes, while "1380000000" (10 digits) fails.
			String reg1 = "1[0-9]{10}";
			if ("".equals(telNum)) {
				Util.tipToaskShort(this, "手机号不能为空!");
			} else if (!telNum.matches(reg1)) {
				Util.tipToaskShort(this, "手机号有错误!");
			} else {
				// Once three or more sends are recorded the request is refused with a limit
				// message; the keyboard is still hidden below either way.
				if(MyApplication.obtainUpdateSMSTimes(this)>=3){
					Util.tipToaskShort(this, getResources().getString(R.string.forgetsmsmax));
				}else{
					showProgressDialog("","正在努力发送短信验证码....", true, p_h);
					action.sendCode(telNum,"2");
					
					// Stays disabled and selected until timeHandler sees zero and restores it.
					b_sendcode.setEnabled(false) ;
					b_sendcode.setSelected(true);
					
					if (timeThread == null) {
						timeThread = new CommonThread(timeHandler);
						timeThread.start();
					} else {
						// A thread that finished an earlier countdown has its flags reset before
						// reStart so it runs again; isReset is cleared because a successful
						// password reset sets it.
						if (timeThread.isDead) {
							timeThread.isStop = false;
							timeThread.isDead = false;
							timeThread.isRun = true;
						}
						timeThread.isReset = false;
						timeThread.reStart();
					}	
				}
				hideSoftKeyboard();
			}
			break; 
		case R.id.nextBtn:						//获得验证码、下一步
			if(isHashGetCode){
				getcodeLayout.setVisibility(View.GONE);
				newpasswordlayout.setVisibility(View.VISIBLE);
				isGetCodeLayout = false ;
			}else{
				Util.tipToaskShort(this, "请先获取有效短信验证码!");
			}
			break;
		case R.id.sureBtn:						//确认按钮
			String newpwd = newpwdET.getText().toString();
			String confirmpwd = confirmnewpasswordET.getText().toString();
			// Checks run in this order and stop at the first failure: empty password, format via
			// CommonUtil.validPwd, empty confirmation, mismatch.
			if ("".equals(newpwd)) {
				Util.tipToaskShort(this, "请输入确认新密码!");
			} else if (!CommonUtil.validPwd(newpwd)) {
				Util.tipToaskShort(this, "新密码格式有误，请重新输入!");
			} else if ("".equals(confirmpwd)) {
				Util.tipToaskShort(this, "请输入确认密码!");
			} else if (!confirmpwd.equals(newpwd)) {
				Util.tipToaskShort(this, "两次密码不一致!");
			} else {
				showProgressDialog("", "正在提交请求...", true, p_h);
				// The phone number is read again at submit time, so it is whatever the field holds
				// now; only the MD5 hash of the password is sent, together with the SMS code.
				action.updatePwdByPhone(login_mobile.getText().toString(),codeET.getText().toString(),new MD5().getMD5ofStr(confirmpwd));
			}
			break;
		case R.id.top_back: // 返回上一页面
			// On the password step, back returns to the code step by swapping visibility; only on
			// the code step does it close the screen.
			if(isGetCodeLayout){
				finish();
			}else{
				isGetCodeLayout = true ;
				getcodeLayout.setVisibility(View.VISIBLE); // 显示获取验证码的layout
				newpasswordlayout.setVisibility(View.GONE); // 隐藏输入新密码的layout
			}
			break;
		default:
			break ;
		}
	}
}
