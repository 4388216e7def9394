/*
 * Receives the WeChat payment result for a recharge started elsewhere in the process. onCreate
 * takes the IWXAPI from PaymentManager's pending pay info and passes the launching intent to it,
 * which dispatches to onResp. A paid result (errCode 0) does not end the screen; instead
 * submitRecharge reports the order to the server, and handleMessage shows the outcome, sets
 * AppState.rechargeSuccess and rechargeState, and closes the screen after two seconds. Failed or
 * cancelled payments show their text and close the same way.
 */
package com.jalrodex.zuche.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.common.AppState;
import com.jalrodex.zuche.util.PageTracker;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler
{
	private IWXAPI wxApi;
	private TextView resultView = null;

	Handler handler = new PayResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_pay_result);
		if (PaymentManager.getPayInfo() != null) {
			// Looked up lazily in onResp as well, because handleIntent just below can call onResp
			// before this line is reached.
			wxApi = PaymentManager.getPayInfo().getWxApi();
		} else {
			// No payment of this process waits for a result (e.g. it was restarted): nothing to show.
			finish();
			return;
		}
		wxApi.handleIntent(getIntent(), this);

		resultView = (TextView) findViewById(R.id.tv_recharge_result);
		request = new ApiRequest(baseHandler);
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the latest intent when the activity is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) 
	{
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			if (resultView == null) {
				resultView = (TextView) findViewById(R.id.tv_recharge_result);
			}
			if (resultView != null) 
			{
				String result = "";
				// Cleared before checking the outcome so a failed or cancelled payment never
				// leaves an earlier success flag set.
				AppState.rechargeSuccess = false;
				int errCode = resp.errCode;
				if (errCode == 0) {//返回0 成功
					submitRecharge();
					// No text or delayed finish here; both happen once the server answers in
					// handleMessage.
					return;
				}
				else if (errCode == -1) {
					result = "亲，充值失败了";
				}
				else if (errCode == -2) {//用户取消
					result = "您取消了充值操作";
				}

				// An errCode other than 0, -1 or -2 leaves the text empty but still closes the
				// screen.
				resultView.setText(result);
				finishDelayed();
			}
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		// The cast happens before the what check so the failure branch can show the server's
		// message.
		Response apiResp = (Response)msg.obj;
		if (msg.what == 100) {
			switch (msg.arg1) {
			// Only arg1 10010 with response code 100 changes the screen in this branch.
			case 10010:
				apiResp = (Response)msg.obj;
				if (apiResp.code == 100) {

					AppState.rechargeSuccess = true;
					if (resultView == null) {
						resultView = (TextView) findViewById(R.id.tv_recharge_result);
					}
					resultView.setText("充值成功");
					AppState.rechargeState = 2;
					finishDelayed();
				}
				break;
			}
		} else {

			if (resultView == null) {
				resultView = (TextView) findViewById(R.id.tv_recharge_result);
			}
			resultView.setText("充值失败");
			finishDelayed();
			// Any message other than what 100 shows the failure text, schedules the close and
			// toasts the server's message.
			Toast.makeText(this, apiResp.message, Toast.LENGTH_SHORT).show();
		}
	}

	private void submitRecharge()
	{
		String orderId = null;
		String amount = null;
		if (PaymentManager.getPayInfo() != null) {
			orderId = PaymentManager.getPayInfo().getOrderNo();
			int number = PaymentManager.getPayInfo().getAmountFen();
			if (number > 0) {
				// The pay info amount is in fen; example: 1250 becomes "12.5" and 100 becomes
				// "1.0". With no pay info or a non-positive amount, order id or amount stays null.
				amount = String.valueOf(number/100.0);
			}
		}

		if (request == null) {
			request = new ApiRequest(baseHandler);
		}

		if (request != null) {
			request.requestRecharge(Finals.user.getId(), amount, 
					null, "3", null, null, null, orderId);

			// Records a visit to the recharge path for the same request.
			PageTracker.track(request, "/account/recharge(weixin)");
		}
	}

	private void finishDelayed()
	{
		// A no-argument Handler binds to the current thread's looper, so the FinishRunnable built
		// with this activity runs there 2000 ms later, leaving the result text visible meanwhile.
		Handler delay = new Handler();
		delay.postDelayed(new FinishRunnable(this), 2000);
	}

	@Override
	protected void handleOtherMessage(Message msg) {
		super.handleOtherMessage(msg);
	}

	@Override
	protected void handleStatusMessage(Message msg) {
		super.handleStatusMessage(msg);
	}
	
}
