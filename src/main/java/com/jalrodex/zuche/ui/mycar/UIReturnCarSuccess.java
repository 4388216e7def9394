/*
 * Shows the fee breakdown of a finished return from the "returnCarInfo" extra put by UIReturnCar.
 * Each text field is shown with its unit, or a zero default when null or empty. The late and
 * dispatch rows are hidden when their values are missing or "0". The refund is the deposit minus
 * the true price, and when it would be negative, the shortfall is shown as an amount to pay and
 * the refund as "0元". Two buttons lead on to UIFenShiMain or UIMain; the handler methods only
 * close the dialog, route errors and cancel on message 99.
 */
package com.jalrodex.zuche.ui.mycar;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.ReturnCarBean;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;

/**
 * 还车成功页面
 */
public class UIReturnCarSuccess extends UIParent implements View.OnClickListener{

	private UIReturnCarSuccess 		mContext;
	
	private TextView 				textView_deposit; // 押金
	private TextView 				textView_xiaofei; // 消费
	private TextView 				textView_time_cost; // 时间费用
	private TextView 				textView_time_long; // 时间长短
	private TextView 				textView_mili_cost; // 里程费用
	private TextView				textView_mili_long; // 里程长短
	private TextView				textView_delay_cost; // 超时费用
	private TextView 				textView_delay_long; // 超时时间长短
	private TextView				textView_switch; //  调度费
	private TextView				textView_discount; // 优惠券
	private TextView				textView_final; // 最终花费
	private TextView 				textView_deposit_left; // 退还押金
	/**
	 * Shown only when the true price exceeds the deposit.
	 */
	private RelativeLayout 			rlyNeedPay = null;//需要支付部分
	private TextView 				tvNeedPay = null;//需要支付金额
	
	private TextView				textView_success_continue;
	private TextView				textView_success_backtohome;
	private ReturnCarBean			returnCarInfo;
	private RelativeLayout			relativeLayout_return_delay;
	private RelativeLayout			relativeLayout_return_switch;
	
	
	@Override
	protected void create() {
		mContext = this;
		setContentView(R.layout.ui_mycar_returncar_success);
		// initWidgets has to run first, since initDatas writes straight into the views it finds.
		mContext.initWidgets();
		mContext.initDatas();
	}
	
	@Override
	protected void resume() {
		
	}
	
	@Override
	protected void stop() {
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initDatas() {
		action = new PAction(p_h);
		returnCarInfo = (ReturnCarBean) UIReturnCarSuccess.this.getIntent().getSerializableExtra("returnCarInfo");
		UtilLog.log(">>>returnCarInfo>>>", String.valueOf(returnCarInfo));
		// A missing extra becomes an empty bean, so every field falls back to its default.
		if (returnCarInfo == null) {
			returnCarInfo = new ReturnCarBean();
		}
		String str_deposit = returnCarInfo.getDeposit();
		// Null or "" becomes "0.00元", anything else is shown as sent plus "元", for example "200"
		// becomes "200元"; nothing is parsed here.
		if (str_deposit == null || "".equals(str_deposit)) {
			str_deposit = "0.00元";
		}else {
			str_deposit = str_deposit + "元";
		}
		textView_deposit.setText(str_deposit);
		
		String str_xiaofei = returnCarInfo.getCost();
		if (str_xiaofei == null || "".equals(str_xiaofei)) {
			str_xiaofei = "0.00元";
		}else {
			str_xiaofei = str_xiaofei + "元";
		}
		textView_xiaofei.setText(str_xiaofei);
		
		String str_time_cost = returnCarInfo.getTimeCost();
		if (str_time_cost == null || "".equals(str_time_cost)) {
			str_time_cost = "0.00元";
		}else {
			str_time_cost = str_time_cost + "元";
		}
		textView_time_cost.setText(str_time_cost);
		
		String str_time_long = returnCarInfo.getTimeLong();
		if (str_time_long == null || "".equals(str_time_long)) {
			str_time_long = "(0小时)";
		}else {
			// Durations get parentheses and 小时, for example "3.5" becomes "(3.5小时)".
			str_time_long = "("+str_time_long + "小时)";
		}
		textView_time_long.setText(str_time_long);
		
		String str_mili = returnCarInfo.getMilCost();
		if (str_mili == null || "".equals(str_mili)) {
			str_mili = "0.00元";
		}else {
			str_mili = str_mili + "元";
		}
		textView_mili_cost.setText(str_mili);
		
		String str_mili_long = returnCarInfo.getMil();
		if (str_mili_long == null || "".equals(str_mili_long)) {
			str_mili_long = "(0公里)";
		}else {
			str_mili_long = "("+str_mili_long + "公里)";
		}
		textView_mili_long.setText(str_mili_long);
		
		String str_delay = returnCarInfo.getLateCost();
		UtilLog.log(">>>str_delay>>>", str_delay);
		// The late row is hidden when the late cost is null, empty or exactly "0"; otherwise the
		// cost text is set.
		if (str_delay == null || "".equals(str_delay)) {
			//超时费用为null 隐藏超时
			relativeLayout_return_delay.setVisibility(View.GONE);
		}else {
			if (str_delay.equals("0")) {
				relativeLayout_return_delay.setVisibility(View.GONE);
			}else {
				str_delay = str_delay + "元";
				textView_delay_cost.setText(str_delay);
			}
			
		}
		
		String str_delay_long = returnCarInfo.getLateLong();
		if (str_delay_long == null || "".equals(str_delay_long)) {
			//超时时间为null 隐藏超时
			relativeLayout_return_delay.setVisibility(View.GONE);
		}else {
			// str_delay matches "0" only when the cost was exactly "0", since otherwise "元" was
			// added. Visibility is only ever set to GONE here, so the late row keeps its layout
			// visibility only when cost and duration are both present and the cost is not "0".
			if ("0".equals(str_delay)) {
				relativeLayout_return_delay.setVisibility(View.GONE);
			}else {
				str_delay_long = "("+str_delay_long + "小时)";
				textView_delay_long.setText(str_delay_long);
			}
			
		}
		
		String str_switch = returnCarInfo.getDispatchCost();
		UtilLog.log(">>>str_switch>>>", str_switch);
		// The dispatch row follows the same rule as the late cost: hidden for null, empty or "0".
		if (str_switch == null || "".equals(str_switch)) {
			relativeLayout_return_switch.setVisibility(View.GONE);
		}else {
			if (str_switch.equals("0")) {
				relativeLayout_return_switch.setVisibility(View.GONE);
			}else {
				str_switch = str_switch + "元";
				textView_switch.setText(str_switch);
			}
			
		}
		
		String str_discount = returnCarInfo.getToken();
		if (str_discount == null || "".equals(str_discount)) {
			str_discount = "0.00元";
		}else {
			str_discount = str_discount + "元";
		}
		// Logs one Baidu Mobile Stat event each time the page is built, whatever the discount
		// value.
		StatService.onEvent(this, "优惠券用户", "coupon", 1);
		textView_discount.setText(str_discount);
		
		String str_final = returnCarInfo.getTruePrice();
		if (str_final == null || "".equals(str_final)) {
			str_final = "0.00元";
		}else {
			str_final = str_final + "元";
		}
		textView_final.setText(str_final);
		
		// 计算押金金额
		double dou_deposit = 0.00;
		// Both amounts must be plain numbers when present, since they go straight to
		// Double.parseDouble; missing ones count as 0.
		if(returnCarInfo.getDeposit() != null && !"".equals(returnCarInfo.getDeposit()))
			dou_deposit = Double.parseDouble(returnCarInfo.getDeposit());
		
		// 计算消费金额
		double dou_final = 0.00;
		if(returnCarInfo.getTruePrice() != null && !"".equals(returnCarInfo.getTruePrice()))
			dou_final = Double.parseDouble(returnCarInfo.getTruePrice());
		
		// 退还押金金额
		double dou_deposit_left = dou_deposit - dou_final;
		
		// Always two decimals with at least one integer digit, so 0 becomes "0.00".
		DecimalFormat df = new DecimalFormat("0.00");

		String str_deposit_left = df.format(dou_deposit_left);
		
		// For example, deposit 100 and true price 130.2 give -30.2, so "30.20元" is shown as due
		// and the refund text becomes "0元".
		if (dou_deposit_left < 0) {
			
			double needPay = 0 - dou_deposit_left;
			
			String sNeedPay = df.format(needPay);
			
			rlyNeedPay.setVisibility(View.VISIBLE);
			
			if(tvNeedPay != null)
				tvNeedPay.setText(sNeedPay + "元");
			
			str_deposit_left = "0";
		}
		
		textView_deposit_left.setText(str_deposit_left + "元");
		
	}

	
	// 初始化页面控件
	private void initWidgets() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "还车成功", null);
		textView_deposit = (TextView) findViewById(R.id.textView_deposit);
		textView_xiaofei = (TextView) findViewById(R.id.textView_xiaofei);
		textView_time_cost = (TextView) findViewById(R.id.textView_time_cost);
		textView_time_long = (TextView) findViewById(R.id.textView_time_long);
		textView_mili_cost = (TextView) findViewById(R.id.textView_mili_cost);
		textView_mili_long = (TextView) findViewById(R.id.textView_mili_long);
		textView_delay_cost = (TextView) findViewById(R.id.textView_delay_cost);
		textView_delay_long = (TextView) findViewById(R.id.textView_delay_long);
		textView_switch = (TextView) findViewById(R.id.textView_switch);
		textView_discount = (TextView) findViewById(R.id.textView_discount);
		textView_final = (TextView) findViewById(R.id.textView_final);
		textView_deposit_left = (TextView) findViewById(R.id.textView_deposit_left);
		rlyNeedPay = (RelativeLayout) findViewById(R.id.relay_need_pay);
		tvNeedPay = (TextView) findViewById(R.id.textView_need_pay);
		
		textView_success_continue = (TextView)findViewById(R.id.textView_success_continue);
		textView_success_backtohome = (TextView)findViewById(R.id.textView_success_backtohome);
		
		textView_success_continue.setOnClickListener(mContext);
		textView_success_backtohome.setOnClickListener(mContext);
		relativeLayout_return_delay = (RelativeLayout) findViewById(R.id.relativeLayout_return_delay);
		relativeLayout_return_switch = (RelativeLayout) findViewById(R.id.relativeLayout_return_switch);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_success_continue:
			jumpToPage(UIFenShiMain.class, null, true);
			break;
		case R.id.textView_success_backtohome:
			jumpToPage(UIMain.class, null, true);
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	
/*********************************** Handler Msg Responser *****************************/
	

	@Override
	protected void responseJSONTaskMsg(Message message) {
		super.responseJSONTaskMsg(message);
		// Any reply other than what 100 goes to the base error handling; success replies show
		// nothing here.
		if(message.what != 100){
			super.responseErrorMsg(message);
		}
		hideProgressDialog();
	}
	
	@Override
	protected void responseCancleMsg(Message message){
		super.responseCancleMsg(message);
	}

	@Override
	protected void responseErrorMsg(Message message) {
		super.responseErrorMsg(message);
		hideProgressDialog();
	}
	
	@Override
	protected void responseOtherMsg(Message message) {
		super.responseOtherMsg(message);
		switch (message.what) {
		// what 99 cancels the pending request if action exists.
		case 99:
			if(action != null){
				action.canlce();
			}
			break;
		}
		
	}
}
