/*
 * Changes the logged-in user's password. The confirm button checks, in order, that the current
 * password is entered, that the new one is non-empty and passes CommonUtil.validPwd, and that the
 * confirmation is entered and matches. The first failure shows a toast and stops. It then calls
 * PAction.passwd. A 10056 reply with code 100 jumps to the main screen; any other code shows the
 * server message. A what of 99 cancels the pending request.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.Util;

public class UIChangePwd extends UIParent implements View.OnClickListener {
// ----------------------------------------------------View Define
	/**
	 * 修改密码按钮
	 */
	private Button sureBtn;

	private EditText oldpwdET;

	private EditText newpwdET;

	private EditText confirmnewpasswordET;

	/**
	 * PAction delivers its replies through p_h to the responseXxxMsg callbacks below.
	 */
	@Override
	protected void create() {
		setContentView(R.layout.pc_changepwd);
		initView();
		action = new PAction(p_h);
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	private void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(
						R.string.person_center_modify_password), null);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		oldpwdET = (EditText) findViewById(R.id.oldpwd);
		newpwdET = (EditText) findViewById(R.id.newpwd);
		confirmnewpasswordET = (EditText) findViewById(R.id.confirmnewpasswordET);
		sureBtn.setOnClickListener(this);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// Messages other than what 100 are treated as errors.
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10056:
				Response response = (Response) msg.obj;
				if (response.code == 100) {
					Toast.makeText(this, "修改密码成功", 5).show();
					jumpToPage(UIMain.class, null, true);
				}else {
					Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
				}
				break;
			default:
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
		switch (msg.what) {
		// 网络请求取消
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureBtn:
			String oldpwd = oldpwdET.getText().toString();
			String newpwd = newpwdET.getText().toString();
			String confirmpwd = confirmnewpasswordET.getText().toString();
			
			if("".equals(oldpwd)){
				Util.tipToaskShort(this, "请输入当前密码!");
				return;
			}
			if("".equals(newpwd)){
				Util.tipToaskShort(this, "请输入新密码!");
				return;
			}
			if (!CommonUtil.validPwd(newpwd)) {
				Util.tipToaskShort(this, "新密码格式有误，请重新输入!");
				return;
			}
			
			if("".equals(confirmpwd)){
				Util.tipToaskShort(this, "请输入确认密码!");
				return;
			}
			
			if(!confirmpwd.equals(newpwd)){
				Util.tipToaskShort(this, "两次输入密码不一致!");
				return;
			}
			// confirmpwd equals newpwd at this point, so sending it as the new password is the
			// same. Finals.user must be set.
			action.passwd(Finals.user.getId(), oldpwd, confirmpwd);
			

			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
