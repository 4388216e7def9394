/*
 * Shows the detail of one recharge or withdrawal record. The intent supplies a serialized Stream
 * under "stream" and an int "flow_type", where 0 means recharge and 1 means withdrawal.
 * initContentView binds the views, then loadArguments reads both extras and calls fillData.
 * fillData turns the channel and card codes into labels, picks the type labels, amount sign and
 * status icon from the flow type, and writes everything into the views.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.util.DateFormatter;
import com.jalrodex.zuche.util.MoneyFormatter;
import com.jalrodex.zuche.model.bean.Stream;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.pubView.TitleBar;

/**
 * <p>我的-记录-充值/提现 - 记录详情 </p>
 * 
 */
public class UIExchangeDetails extends BaseActivity implements View.OnClickListener {

	private TextView typeView = null;// 类型(充值金额/提现金额)
	private TextView accountView = null;// 充值/提现金额
	private TextView timeView = null;// 记录时间
	private TextView channelLabelView = null;// 渠道（充值渠道/提现渠道）
	private TextView channelView = null;// 渠道
	private TextView cardTypeView = null;// 卡类型
	private TextView cardNoView = null;// 卡号
	private TextView ourFlowIdView = null;// 我方流水号
	private TextView thirdFlowIdView = null;// 第三方流水号
	private TextView stateView = null;// 充值/提现状态
	private TextView stateIconView = null;// 充值/提现状态图标

	private Stream stream = null;
	/**
	 * Defaults to 0, so a missing "flow_type" extra shows the record as a recharge.
	 */
	private int flowType = 0;


	
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		titleBar = new TitleBar(this, findViewById(R.id.top_bar), "记录详情", false);
		typeView = (TextView) findViewById(R.id.tv_lab_my_person_exchange_type);
		accountView = (TextView) findViewById(R.id.tv_my_person_exchange_account);
		timeView = (TextView) findViewById(R.id.tv_my_person_exchange_time);
		channelLabelView = (TextView) findViewById(R.id.tv_lab_my_person_exchange_chanel);
		channelView = (TextView) findViewById(R.id.tv_my_person_exchange_chanel);
		cardTypeView = (TextView) findViewById(R.id.tv_my_person_exchange_cardtype);
		cardNoView = (TextView) findViewById(R.id.tv_my_person_exchange_cardno);
		ourFlowIdView = (TextView) findViewById(R.id.tv_my_person_exchange_our_flowid);
		thirdFlowIdView = (TextView) findViewById(R.id.tv_my_person_exchange_thrity_flowid);
		stateView = (TextView) findViewById(R.id.tv_my_person_exchange_state);
		stateIconView = (TextView) findViewById(R.id.itv_my_person_exchange_state);
	}


	private void loadArguments() {
		Intent intent = getIntent();
		if (intent != null) {
			flowType = intent.getIntExtra("flow_type", 0);

			// getExtras() is dereferenced directly, so the caller must supply an extras bundle
			// containing the Stream.
			stream=(Stream) getIntent().getExtras().getSerializable("stream");
			// fillData runs only when an intent exists, so stream is set before fillData reads it.
			fillData();
		}
	}


	private void fillData() {

		String accountValue = stream.getAvaliable_change();
		String timeValue = stream.getTime();
		// Only a non-empty time is passed to DateFormatter; null or "" is shown unchanged.
		if (timeValue != null && !timeValue.equals("")) {
			timeValue = DateFormatter.format(timeValue);
		}
		String channelValue = "";
		String channelCode = stream.getCharge_channel();
		// Codes 1 and 2 map to the same label, as do 3, 5 and 6. Any other code, including null,
		// shows "未知".
		if ("0".equals(channelCode)) {
			channelValue = "支付宝";
		} else if ("1".equals(channelCode)) {
			channelValue = "银联在线";
		} else if ("2".equals(channelCode)) {
			channelValue = "银联在线";
		} else if ("3".equals(channelCode)) {
			channelValue = "微信";
		} else if ("4".equals(channelCode)) {
			channelValue = "充值卡";
		} else if ("5".equals(channelCode)) {
			channelValue = "微信";
		} else if ("6".equals(channelCode)) {
			channelValue = "微信";
		} else {
			channelValue = "未知";
		}

		String cardTypeValue = "";
		String cardType = stream.getCard_style();
		// Card styles "01" and "02" are the two known types; anything else shows "未知".
		if ("01".equals(cardType)) {
			cardTypeValue = "借记卡";
		} else if ("02".equals(cardType)) {
			cardTypeValue = "贷记卡";
		} else {
			cardTypeValue = "未知";
		}

		String cardNoValue = stream.getCard_number();
		if (cardNoValue == null || cardNoValue.equals("")) {
			cardNoValue = "未知";
		}

		String ourFlowId = stream.getFlow_id();
		if (ourFlowId == null || ourFlowId.equals("")) {
			ourFlowId = "未知";
		}
		String thrityFlowId = stream.getThird_flow_id();
		if (thrityFlowId == null || thrityFlowId.equals("")) {
			thrityFlowId = "未知";
		}
		String withdrawStatus = stream.getWithdraw_status();

		String stateValue = "";
		// A recharge always shows a leading plus sign before the formatted amount, together with
		// the success text and icon.
		if (flowType == 0) {
			accountValue = "+"
					+ MoneyFormatter.format(accountValue);
			stateValue = "充值成功";

			typeView.setText("充值金额");
			channelLabelView.setText("充值渠道");
			stateIconView
					.setBackgroundResource(R.drawable.ic_record_success);
		} else if (flowType == 1) {
			// For a withdrawal the amount carries no sign, unless the status is "3". In that case
			// it is replaced by a minus sign and the formatted withdraw amount.
			accountValue = MoneyFormatter
					.format(accountValue);
			typeView.setText("提现金额");
			channelLabelView.setText("提现渠道");

			// equals is called on withdrawStatus, so withdrawals need a non-null status. A status
			// other than 1, 2 or 3 leaves the state text empty and the icon unchanged.
			if (withdrawStatus.equals("1")) {
				stateValue = "申请提现";
				stateIconView
						.setBackgroundResource(R.drawable.ic_record_processing);
			} else if (withdrawStatus.equals("2")) {
				stateValue = "申请提现成功";
				stateIconView
						.setBackgroundResource(R.drawable.ic_record_success);
			} else if (withdrawStatus.equals("3")) {
				accountValue = "-"
						+ MoneyFormatter.format(stream
								.getWithdraw_amount());
				stateValue = "申请提现失败";
				stateIconView.setBackgroundResource(R.drawable.ic_record_failed);
			}
		}

		// All views are written at the end, so each branch above only has to set the values.
		accountView.setText(accountValue);
		timeView.setText(timeValue);
		channelView.setText(channelValue);
		cardTypeView.setText(cardTypeValue);
		cardNoView.setText(cardNoValue);
		ourFlowIdView.setText(ourFlowId);
		thirdFlowIdView.setText(thrityFlowId);
		stateView.setText(stateValue);

	}


	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_my_personcenter_exchange);
		bindViews();
		loadArguments();
	}


	@Override
	protected void onResumeAction() {

	}


	@Override
	protected void onPauseAction() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
	
		}
	}

}
