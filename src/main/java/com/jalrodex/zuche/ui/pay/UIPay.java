/*
 * Collects a top-up amount, asks the server for a payment flow number through PAction, and hands
 * the flow to WeChat Pay. Control goes from onClick to action.createPayNum to responseJSONTaskMsg
 * and then to payByWeixin. The button stays disabled while a request is pending. The amount stored
 * by onClick must be set before payByWeixin runs, because payByWeixin converts it to fen.
 */
package com.jalrodex.zuche.ui.pay;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.wxapi.PaymentManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;

/**
 * 账户充值：输入金额（可由extra "orderSubmit_deposit"带入），生成充值流水后用微信支付。
 * 支付结果由WXPayEntryActivity接收并确认充值。
 */
public class UIPay extends UIParent implements View.OnClickListener {

	/** 微信开放平台应用id */
	private static final String WX_APP_ID = "wx5a7c1e0f9d3b2468";
	/** 充值渠道：微信 */
	private static final String CHANNEL_WEIXIN = "3";

	private EditText et_pay_amount;
	private Button btn_pay;
	/**
	 * The two-decimal amount string. onClick sends it to the server, and payByWeixin turns it into
	 * fen.
	 */
	private String amount;

	@Override
	protected void create() {
		setContentView(R.layout.pc_pay);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "账户充值", null);
		action = new PAction(p_h);

		et_pay_amount = (EditText) findViewById(R.id.et_pay_amount);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);

		// 余额不足时带入还需充值的金额
		String deposit = getIntent().getStringExtra("orderSubmit_deposit");
		if (deposit != null) {
			et_pay_amount.setText(deposit);
			et_pay_amount.setSelection(deposit.length());
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_pay:
			double money = 0;
			// Text that is empty or not a number parses to 0, and the check below then rejects it.
			try {
				money = Double.parseDouble(et_pay_amount.getText().toString().trim());
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (money <= 0) {
				Util.tipToaskShort(this, "请输入正确的充值金额!");
				break;
			}
			hideSoftKeyboard();
			// Locale.US keeps the decimal point a dot. For example, "12.5" becomes "12.50".
			amount = String.format(Locale.US, "%.2f", money);
			// Disabling the button blocks a second order while this one is pending. Every reply
			// path below enables it again.
			btn_pay.setEnabled(false);
			showProgressDialog("正在生成充值订单...", true, p_h);
			// Requires a signed-in user in Finals.user.
			action.createPayNum(Finals.user.getId(), amount, CHANNEL_WEIXIN);
			break;
		default:
			break;
		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// Replies to any other request are ignored here.
		if (msg.arg1 == PAction.CREATEPAYNUM) {
			Response response = (Response) msg.obj;
			// Success means code 100 together with a flow id. Any other reply is shown as an
			// error.
			if (msg.what == 100 && response.flowId != null) {
				payByWeixin(response.flowId);
			} else {
				super.responseErrorMsg(msg);
			}
			btn_pay.setEnabled(true);
		}
	}

	/**
	 * 把充值流水交给微信支付，流水号和金额先记在PaymentManager，供WXPayEntryActivity确认充值
	 */
	private void payByWeixin(String payNum) {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);

		// Rounding rather than truncating avoids losing a fen to floating point. For example,
		// "12.29" gives 1228.999… × 100, which rounds to 1229.
		int amountFen = (int) Math.round(Double.parseDouble(amount) * 100);
		PaymentManager.setPayInfo(wxApi, payNum, amountFen);

		// sendReq returns false when the request could not be handed to WeChat.
		if (!wxApi.sendReq(new PayReq())) {
			Util.tipToaskShort(this, "微信支付启动失败，请稍后重试!");
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
		btn_pay.setEnabled(true);
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		// 99：取消进度框时取消请求
		if (msg.what == 99) {
			if (action != null) {
				action.canlce();
			}
			// Cancelling the progress dialog gives the button back as well.
			btn_pay.setEnabled(true);
		}
	}
}
