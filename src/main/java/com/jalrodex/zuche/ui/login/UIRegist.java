/*
 * Registration screen that sends an SMS code for a mobile number, runs a countdown on the send
 * button, and submits mobile, password and code through PAction. Replies arrive as Messages: arg1
 * 10005 is the code-send result, 10003 a successful registration that opens UICertification, and
 * 10006 opens UIMain. The countdown comes from a CommonThread that posts remaining seconds to
 * timeHandler; timeHandler updates the button and halts the thread at zero.
 */
package com.jalrodex.zuche.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.UICertification;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.CommonThread;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.UUID;

public class UIRegist extends UIParent implements View.OnClickListener{

	private EditText login_mobile;// 手机号
	private EditText regist_pwd;//密码
	private TextView login_register;//注册
	
	private Button b_sendcode;// 发送验证码
	private EditText regist_code;//验证码
	
	private CheckBox login_procol_check;//注册协议
	private TextView login_procol;
	
	/**
	 * Created on the first send-code click; later clicks reuse it by resetting its flags and
	 * calling reStart.
	 */
	private CommonThread timeThread;

	private User user;

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}

	@Override
	protected void create() {
		setContentView(R.layout.ui_regist);
		topBarView=new TopBarView(this, findViewById(R.id.top_bar), "注册", null);
		
		login_mobile = (EditText) findViewById(R.id.login_mobile);
		regist_pwd  = (EditText) findViewById(R.id.regist_pwd);
		login_register = (TextView) findViewById(R.id.login_register);
		this.login_register.setOnClickListener(this);
		
		b_sendcode = (Button) findViewById(R.id.b_sendcode);
		regist_code = (EditText) findViewById(R.id.regist_code);
		this.b_sendcode.setOnClickListener(this);
		
		login_procol_check = (CheckBox) findViewById(R.id.login_procol_check);
		
		login_procol = (TextView) findViewById(R.id.login_procol);
		login_procol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线
		login_procol.setOnClickListener(this);//用户协议
		
		// The User gets a random UUID up front; the register click later sets its email to the
		// phone number and sets its password.
		this.user = new User(UUID.randomUUID().toString());
		this.action = new PAction(p_h);
	}
	
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response response = (Response) msg.obj;
		if(msg.what == 100) {
			// After a successful registration, the running countdown thread is flagged with
			// isReset.
			if (msg.arg1 == 10003) {
				if (timeThread != null) {
					timeThread.isReset=true;
				}
				// 注册
				String tip = response.message;
				
				// 注册成功，到身份认证页面
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				
				Bundle bundle=new Bundle();
				// UICertification receives the source "register" and the phone text as typed,
				// without trimming.
				bundle.putString("goFrom", "register");//跳转过来源
				bundle.putString("phoneNumber", login_mobile.getText().toString());
				
				jumpToPage(UICertification.class, bundle, true);
				
				// 百度统计独立开发者自定义事件
				StatService.onEvent(this, "注册用户", "register", 1);
			}else if(msg.arg1 == 10006){
				User tmpUser = response.user;
				jumpToPage(UIMain.class, null, true);
				finish();
			}else if(msg.arg1 == 10005){
				// Only a response code of 100 adds one to the stored count of code sends; the
				// message is shown in both cases.
				if(response.code==100){
					MyApplication.increaseRegisterTimes(this);//统计的验证码次数自增+1
				}
				String sendCodeMessage=response.message;
				Toast.makeText(getApplicationContext(), sendCodeMessage, Toast.LENGTH_SHORT).show();
			}
		} else{
			// Any what other than 100 shows the response message as a short tip.
			Util.tipToaskShort(this, response.message);
		}
		hideProgressDialog();
	}
	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
			case 99:
				if(this.action!=null){
					this.action.canlce();
				}
				break;
		}
	}
	@Override 
	protected void responseCancleMsg(Message msg) {
		super.responseCancleMsg(msg);
		hideProgressDialog();
	}
	
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_procol:
			// 用户协议
			jumpToPage(UIProcalDetail.class,null,true,1,false);
			break;
	
		case R.id.b_sendcode:
			// 发送验证码
			String telNum = login_mobile.getText().toString();
			String reg1 = "1[0-9]{10}";// 1开头的11位数字
			
			if ("".equals(telNum)){
				Util.tipToaskShort(this, "手机号不能为空!");
				break;
			}
			
			// The number here is not trimmed, unlike in the register branch, so leading or
			// trailing spaces make the pattern check fail.
			boolean res = telNum.matches(reg1);
			if (res == false) {
				Util.tipToaskShort(this, "手机号有错误!");
				break;
			}
			
			// The request goes out first; the button is then disabled and selected, so it cannot
			// be pressed again until timeHandler receives 0.
			showProgressDialog("", "正在努力发送短信验证码....", true, p_h);
			action.sendCode(telNum, "1");
			
			// 加背景
			b_sendcode.setEnabled(false);
			b_sendcode.setSelected(true);
			// 线程计时服务
			if (timeThread == null) {
				timeThread = new CommonThread(timeHandler);
				timeThread.start();
			} else {
				// A thread that has ended is revived by clearing isStop and isDead and setting
				// isRun; isReset is cleared in both paths before reStart.
				if(timeThread.isDead){
					timeThread.isStop=false;
					timeThread.isDead=false;
					timeThread.isRun=true;
				}
				timeThread.isReset=false;
				timeThread.reStart();
			}
			hideSoftKeyboard();
			break;	
			
		case R.id.login_register:
			// 注册
			String phone = login_mobile.getText().toString().trim();
			
			String reg = "1[0-9]{10}";// 1开头的11位数字
			if ("".equals(phone)){
				Util.tipToaskShort(this, "手机号不能为空!");
				break;
			}else{
				if(!phone.matches(reg)){
					Util.tipToaskShort(this, "手机号有错误!");
					break;
				}
			}
			
			String pwd = regist_pwd.getText().toString().trim();
			if ("".equals(pwd)){
				Util.tipToaskShort(this, "密码不能为空!");
				break;
			}else{
				// 验证密码合法性
				boolean bl = CommonUtil.validPwd(pwd);
				if (bl == false) {
					Util.tipToaskShort(this, "密码格式有误，请重新输入!");
					break;
				}
			}
			
			String code = regist_code.getText().toString();
			if ("".equals(code)){
				Util.tipToaskShort(this, "验证码不能为空!");
				break;
			}
			
			// The keyboard is hidden before the agreement check, so it also closes when that check
			// fails.
			Util.hideInput(this, this.regist_pwd);
			Util.hideInput(this, this.login_mobile);
			// The agreement box is the last check before the request; without it, registration
			// stops with a tip.
			if (!login_procol_check.isChecked()) {
				Util.tipToaskShort(this, "您没有同意用户协议,不能注册!");
				break;
			}
			user.setEmail(phone);
			user.setPassword(pwd);
			showProgressDialog("", "正在注册中...", true, p_h);
			this.action.register(phone, pwd, code);// 注册
			break;
			
		case R.id.top_back:
			// 后退
			this.finish();
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilLog.log(">>>>>>>>>>>", "timeHandler");
			// msg.obj must be a String holding a whole number of seconds, since parseLong is
			// applied to it directly.
			String time = (String) msg.obj;
			long waitTime = Long.parseLong(time);
			// Any value at or below 0 halts the thread, but only exactly 0 restores and enables
			// the button; e.g. 5 shows "(5)s重新发送".
			if (waitTime <= 0 && timeThread != null) {
				timeThread.halt();
			}
			
			UtilLog.log(">>>>>>>>>>>",  "" + waitTime);
			if (waitTime == 0) {
				b_sendcode.setText("发送验证码");
				b_sendcode.setEnabled(true);
				// 去掉背景
				b_sendcode.setSelected(false);
			} else {
				b_sendcode.setText( "(" + waitTime + ")s重新发送");
			}
		}
	};
}
