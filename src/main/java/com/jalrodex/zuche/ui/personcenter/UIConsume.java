/*
 * Shows the detail of one consumption record, which arrives as a serialized Stream under the
 * intent extra "stream". initContentView inflates the layout, binds every view and then fills
 * them, so fillData depends on bindViews having run first. Each fee (time, mileage, dispatch, late
 * return, violation, damage) is parsed from its string field. Its row is made visible only when
 * the amount is above zero. The remark text comes from the order status or from the record's own
 * remarks.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.util.DateFormatter;
import com.jalrodex.zuche.util.MoneyFormatter;
import com.jalrodex.zuche.model.bean.Stream;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.pubView.TitleBar;

import java.text.DecimalFormat;

/**
 * <p>我的-记录-消费 - 记录详情 </p>
 * 
 */
public class UIConsume extends BaseActivity implements View.OnClickListener {

	/**
	 * fillData makes these fee rows visible only for positive amounts; otherwise they keep the
	 * visibility set in the layout.
	 */
	private RelativeLayout timeCostLayout = null;// 时间费
	private RelativeLayout mileageCostLayout = null;// 里程费
	private RelativeLayout dispatcherCostLayout = null;// 调度费
	private RelativeLayout delayCostLayout = null;//  迟还费
	private RelativeLayout accidentCostLayout = null;//车损还原费
	private RelativeLayout violationCostLayout = null;// 违章
	private RelativeLayout orderNoLayout=null;

	private TextView consumeAccountView = null;// 消费金额
	private TextView consumeTimeView = null;// 消费时间
	private TextView timeCostView = null;// 时间费
	private TextView mileageCostView = null;// 里程费
	private TextView dispatcherCostView = null;// 调度费
	private TextView delayCostView = null;// 迟还费
	private TextView remarksView = null;// 备注
	private TextView accidentCostView = null;// 车损还原费
	private TextView violationCostView = null;// 违章
	private TextView orderNoView = null;
	private TextView consumeStateView = null;// 消费状态
	private TextView consumeStateIconView = null;// 消费状态图标

	/**
	 * Formats fee amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes
	 * "3.00".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("0.00");

	/**
	 * Record shown on this page, read from the intent in fillData.
	 */
	private Stream stream = null;


	/**
	 * 绑定控件
	 */
	private void bindViews() {
		titleBar = new TitleBar(this, findViewById(R.id.top_bar), "记录详情", false);
		orderNoLayout=(RelativeLayout)findViewById(R.id.relative_order_no);
		timeCostLayout = (RelativeLayout) findViewById(R.id.relative_time_cost);
		mileageCostLayout = (RelativeLayout) findViewById(R.id.relative_mileage_cost);
		dispatcherCostLayout = (RelativeLayout) findViewById(R.id.relative_dispatcher_cost);
		delayCostLayout = (RelativeLayout) findViewById(R.id.relative_delay_cost);
		accidentCostLayout = (RelativeLayout)findViewById(R.id.relative_chesun_cost);
		violationCostLayout = (RelativeLayout)findViewById(R.id.relative_weizhang_cost);

		consumeAccountView = (TextView) findViewById(R.id.tv_my_person_consume_account);
		consumeTimeView = (TextView) findViewById(R.id.tv_my_person_consume_time);
		timeCostView = (TextView) findViewById(R.id.tv_my_person_time_cost);
		mileageCostView = (TextView) findViewById(R.id.tv_my_person_mileage_cost);
		dispatcherCostView = (TextView) findViewById(R.id.tv_my_person_dispatcher_cost);
		delayCostView = (TextView) findViewById(R.id.tv_my_person_delay_cost);
		remarksView = (TextView) findViewById(R.id.tv_my_person_remarks);
		orderNoView = (TextView) findViewById(R.id.tv_my_person_consume_orderno);
		consumeStateView = (TextView) findViewById(R.id.tv_my_person_consume_state);
		consumeStateIconView = (TextView) findViewById(R.id.itv_my_person_consume_state);
		accidentCostView = (TextView) findViewById(R.id.tv_my_person_chesun_cost);
		violationCostView = (TextView)findViewById(R.id.tv_my_person_weizhang_cost);
		orderNoLayout.setOnClickListener(this);
	}


	private void fillData() {
		// getExtras() is dereferenced directly, so the page must be started with an extras bundle,
		// and the cast expects a Stream stored under "stream".
		stream=(Stream) getIntent().getExtras().getSerializable("stream");
		// Each fee starts at zero, so an empty or missing string leaves its row hidden.
		double timeCost = 0d;
		double mileageCost = 0d;
		double dispatcherCost = 0d;
		double delayCost = 0d;
		double violationCost = 0d;
		double accidentCost = 0d;
		if (stream != null) {
			// The two header views are null-checked, while the fee and remark views below are used
			// directly.
			if (consumeAccountView != null) {
				consumeAccountView
						.setText(MoneyFormatter.format(stream
								.getTotal_change()));
			}
			if (consumeTimeView != null) {
				consumeTimeView.setText(DateFormatter.format(stream
						.getTime()));
			}
			// The order row is shown only for a non-empty order id; otherwise it keeps the
			// layout's visibility.
			if (!CommonUtils.isEmpty(stream.getOrder_id())) {
				orderNoLayout.setVisibility(View.VISIBLE);
				orderNoView.setText(stream.getOrder_id());
			}
			String timeMoney = stream.getTimeMoney();
			if (!CommonUtils.isEmpty(timeMoney)) {
				// Double.valueOf throws NumberFormatException for text that is not a number, e.g.
				// "12.5" parses but "12,5" does not.
				timeCost = Double.valueOf(timeMoney);
			}
			// The test is strictly positive: "0" or "0.00" parse to 0 and keep the row hidden,
			// while "18" shows "18.00".
			if (timeCost > 0d) {
				timeCostLayout.setVisibility(View.VISIBLE);
				timeCostView.setText(moneyFormat.format(timeCost));
			}

			String disMoney = stream.getDisMoney();
			if (!CommonUtils.isEmpty(disMoney)) {
				mileageCost = Double.valueOf(disMoney);
			}
			if (mileageCost > 0d) {
				mileageCostLayout.setVisibility(View.VISIBLE);
				mileageCostView.setText(moneyFormat.format(mileageCost));
			}

			String dispathMoney = stream.getDispatchMoney();
			if (!CommonUtils.isEmpty(dispathMoney)) {
				dispatcherCost = Double.valueOf(dispathMoney);
			}
			if (dispatcherCost > 0d) {
				dispatcherCostLayout.setVisibility(View.VISIBLE);
				dispatcherCostView.setText(moneyFormat
						.format(dispatcherCost));
			}

			String lateMoney = stream.getLateMoney();
			if (!CommonUtils.isEmpty(lateMoney)) {
				delayCost = Double.valueOf(lateMoney);
			}
			if (delayCost > 0d) {
				delayCostLayout.setVisibility(View.VISIBLE);
				delayCostView.setText(moneyFormat.format(delayCost));
			}
			
			
			String pecMoney = stream.getPeccancyMoney();
			if (!CommonUtils.isEmpty(pecMoney)) {
				violationCost = Double.valueOf(pecMoney);
			}
			if (violationCost > 0d) {
				violationCostLayout.setVisibility(View.VISIBLE);
				violationCostView.setText(moneyFormat.format(violationCost));
			}
			
			String damMoney = stream.getDamageMoney();
			if (!CommonUtils.isEmpty(damMoney)) {
				accidentCost = Double.valueOf(damMoney);
			}
			if (accidentCost > 0d) {
				accidentCostLayout.setVisibility(View.VISIBLE);
				accidentCostView.setText(moneyFormat.format(accidentCost));
			}


			// Status "3" and "4" replace the remark with a fixed text. Any other status uses the
			// record's own remarks, falling back to "无" when they are empty.
			String orderStatus = stream.getOrderStatus();
			String recordRemarks = "";
			if ("3".equals(orderStatus)) {
				recordRemarks = "租车消费(用户还车)";
			} else if ("4".equals(orderStatus)) {
				recordRemarks = "租车消费(客服手动结算)";
			} else {
				recordRemarks = stream.getRemarks();
				if (CommonUtils.isEmpty(recordRemarks)) {
					recordRemarks = "无";
				}
			}
			remarksView.setText(recordRemarks);
		}
	}


	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_my_personcenter_consume);
		bindViews();
		// fillData runs after bindViews because it writes into the views bound there.
		fillData();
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
