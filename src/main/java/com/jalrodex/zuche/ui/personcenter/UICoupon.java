/*
 * Shows the user's coupon statistics: times used, amount saved and coupons left. create() inflates
 * the layout, wires the row clicks and writes zero placeholders; initData also builds the PAction
 * that resume() later depends on. On resume, a logged-in user gets a progress dialog and a
 * statistics request, while a user without a login is sent to UILogin. A reply with what 100 and
 * arg1 10046 fills three string fields, and updateCoupon copies them into the text views with zero
 * defaults. Row clicks open the exchange, my-coupon or history pages.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;

import java.text.DecimalFormat;

/*****************************************************************
 * 我的优惠券
 ******************************************************************/
public class UICoupon extends UIParent implements View.OnClickListener {
	
	private TextView textView_mycoupon_usedtimes, textView_mycoupon_saved,textView_coupon_count;

	private RelativeLayout relative_my, relative_exchange, relative_history,relative_used,relative_saved;
	
	/**
	 * Forces two decimal places on the saved amount, e.g. "3" becomes "3.00" and "12.5" becomes
	 * "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	
	/**
	 * Raw strings copied from the statistics response; they may be null or empty, and updateCoupon
	 * falls back to zero in both cases.
	 */
	private String totalnum,totalfee,leftCoupon;
	
	@Override
	protected void create() {
		setContentView(R.layout.activity_uimy_coupon);
		initView();
		initData();
	}

	@Override
	protected void resume() {
		if (Finals.user != null) {
			// The dialog opened here is closed at the end of responseJSONTaskMsg or in
			// responseErrorMsg.
			showProgressDialog("正在加载，请稍候...", true, p_h);
			// action is assigned in initData, so this call relies on create() having run first.
			action.getStatistics(Finals.user.getId());
		} else {
			jumpToPage(UILogin.class, new Bundle(), true);
		}
	}

	@Override
	protected void stop() {
		
	}


	/**
	 * 初始化所有的控件
	 */
	public void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.personcenter_youhuiquan), true,true);
		relative_exchange = (RelativeLayout) findViewById(R.id.relative_exchange);
		relative_my = (RelativeLayout) findViewById(R.id.relative_my);
		relative_history = (RelativeLayout) findViewById(R.id.relative_history);
		textView_mycoupon_usedtimes = (TextView) findViewById(R.id.textView_mycoupon_usedtimes);
		textView_mycoupon_saved = (TextView) findViewById(R.id.textView_mycoupon_saved);
		textView_coupon_count = (TextView) findViewById(R.id.textView_coupon_count);
		relative_used = (RelativeLayout) findViewById(R.id.relative_used);
		relative_saved = (RelativeLayout) findViewById(R.id.relative_saved);

		relative_exchange.setOnClickListener(this);
		relative_my.setOnClickListener(this);
		relative_history.setOnClickListener(this);
		
		relative_used.setOnClickListener(this);
		relative_saved.setOnClickListener(this);
		
		
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Zero placeholders stay on screen until a statistics reply arrives, or remain if the
		// reply never comes.
		textView_mycoupon_usedtimes.setText("0");
		textView_mycoupon_saved.setText("0.00");
		textView_coupon_count.setText("0");
		// PAction is given p_h, the same object passed to the progress dialog.
		action = new PAction(p_h);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// Only what 100 with arg1 10046 updates the fields; any other arg1 under what 100 changes
		// nothing but still hides the dialog.
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10046:
				Response response = (Response) msg.obj;
				totalnum = response.totalnum;
				totalfee = response.totalfee;
				leftCoupon = response.leftCoupon;
				updateCoupon();
				break;
			}
		} else {
			// This calls the parent's error handler directly, not this class's override, so the
			// dialog is closed by the hideProgressDialog call after the if/else.
			super.responseErrorMsg(msg);//返回的错误信息
		}
		hideProgressDialog();
	}

	private void updateCoupon() {
		// A null or empty value shows "0" instead of leaving stale text.
		if (totalnum != null && !"".equals(totalnum)) {
			textView_mycoupon_usedtimes.setText(totalnum);
		} else {
			textView_mycoupon_usedtimes.setText("0");
		}
		if(totalfee!=null && !"".equals(totalfee)) {
			// Double.valueOf parses the text, so a non-numeric totalfee throws
			// NumberFormatException here.
			String totalSaveForyou = df.format(Double.valueOf(totalfee));
			textView_mycoupon_saved.setText(totalSaveForyou);
		} else {
			textView_mycoupon_saved.setText("0.00");
		}
		if(leftCoupon!=null && !"".equals(leftCoupon)) {
			textView_coupon_count.setText(leftCoupon);
		} else {
			textView_coupon_count.setText("0");
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();//加载失败隐藏加载窗口
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		case 99:
			// On what 99 any request held by action is cancelled; the null check covers a message
			// that arrives before initData has run.
			if (action != null)
				action.canlce();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The used-times, saved and history rows all open UICouponHistory without a bundle.
		case R.id.relative_used:
			//已用次数
			jumpToPage(UICouponHistory.class, null, false);
			break;
		case R.id.relative_saved:
			//为你节约
			jumpToPage(UICouponHistory.class, null, false);
			break;
		case R.id.relative_exchange:
			jumpToPage(UIExchangeCoupon.class, null, false);
			break;
		case R.id.relative_my:
			jumpToPage(UIMyCoupon.class, null, false);
			break;
		case R.id.relative_history:
			jumpToPage(UICouponHistory.class, null, false);
			break;
		case R.id.top_back:// 顶部返回按钮
			this.finish();
			break;
		case R.id.top_help:
			Bundle bundle = new Bundle();
			// The help page receives help_type 6 under the key "help_type".
			bundle.putInt("help_type", 6);
			jumpToPage(UIHelpDetail.class, bundle, false);
			break;
		case R.id.top_action:
			DialogUtil.callPhone(this, null, null, null, null);
			break;
		}
	}
}
