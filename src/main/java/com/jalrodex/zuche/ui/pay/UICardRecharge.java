/*
 * Recharges the account with a card password. The button calls submitRecharge, which checks a
 * submit gate, lazily creates the API request bound to the handler, validates the trimmed password
 * and the logged-in user, then shows a loading indicator and starts a RechargeRunnable thread.
 * Replies arrive in handleResponse: message 100 with arg1 1092 sets the app result code to 2,
 * flags a refresh, shows the reply message and finishes. Other message codes only show the reply
 * message. Message 99 sent to handleMessage cancels the pending request.
 */
package com.jalrodex.zuche.ui.pay;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.common.AppState;
import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.util.MoneyFormatter;
import com.jalrodex.zuche.util.PageTracker;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.pubView.TitleBar;

public class UICardRecharge extends BaseActivity implements View.OnClickListener {

	private EditText cardInput = null;
	private Button rechargeButton = null;
	/**
	 * Set by submitRecharge before the worker thread starts; it keeps the last value entered.
	 */
	String cardPassword = null;
	
	private void initTopBar() {
		this.titleBar = new TitleBar(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.chognzhi_title), null);
		this.cardInput = (EditText) this.findViewById(R.id.et_card_charge);
		this.rechargeButton = (Button) findViewById(R.id.btn_card_charge);
		this.rechargeButton.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			if (this.apiRequest != null) {
				this.apiRequest.cancel();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_card_recharge);
		this.initTopBar();
	}

	/**
	 * 卡支付充值处理
	 */
	private void submitRecharge() {
        // Returns without any feedback when the gate refuses.
        if(!MoneyFormatter.canSubmit()) {
        	return;
        }
        if(this.apiRequest == null) {
        	this.apiRequest = new ApiRequest(this.handler);
		}
        if(this.apiRequest == null) {
        	return;
        }
		// Cleared on every attempt that passes the gate, before validation, so a rejected attempt
		// also leaves it false. Only the success path in handleResponse sets it back to true.
		AppState.needRefresh = false;
		this.cardPassword = this.cardInput.getText().toString();
		// Trimming happens before the emptiness check, so whitespace-only input is judged after
		// trimming.
		if(!CommonUtils.isEmpty(this.cardPassword)) {
			this.cardPassword = this.cardPassword.trim();
		}
		if(CommonUtils.isEmpty(this.cardPassword)){
			CommonUtils.showToast(this, "充值卡密码不能为空!");
			return;
		}
		this.hideKeyboard();
		// When logged out, only a toast is shown; no request or thread is started.
		if (Finals.user == null) {
			Toast.makeText(this, "您已退出登录，请重新登录", Toast.LENGTH_LONG).show();
		} else {
			// Loading is shown before the thread starts so it covers the whole request. Both
			// handleResponse and onRequestFailed hide it.
			this.showLoading("充值中...", true, this.handler);
	    	Thread t = new Thread(new RechargeRunnable(this));
			if(t != null) {
				t.start();
			}
			PageTracker.request(apiRequest, "/coupon/cardRecharge");
		}
	}

	/**
	 * 充值结果处理
	 */
	@Override
	protected void handleResponse(Message msg) {
		super.handleResponse(msg);
		// Hidden first so every reply, whatever its code, closes the indicator.
		this.hideLoading();
		final Response response = (Response) msg.obj;
		switch (msg.what) {
		case 100:
			// Message 100 with any other arg1 only hides loading; the screen stays open.
			if (msg.arg1 == 1092) {
				AppState.resultCode = 2;
				Toast.makeText(this, ((Response) msg.obj).message, Toast.LENGTH_SHORT)
						.show();
				AppState.needRefresh = true;
				finish();
			}
			break;
		default:
			// Every code other than 100 shows the reply's message and returns.
			Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	@Override
	protected void onRequestFailed(Message msg) {
		super.onRequestFailed(msg);
		// A failed request hides loading; anything further is left to super.
		this.hideLoading();
	}

	@Override
	protected void onPrepare() {
	}

	@Override
	protected void onStopped() {
	}

	@Override
	protected boolean handleBack() {
		// Finishes before delegating, then returns whatever super reports.
		this.finish();
		return super.handleBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.btn_card_charge:
			submitRecharge();
			break;
		default:
			break;
		}
	}

}
