/*
 * Shows an order confirmation for the EvaluateOrder passed in the intent, then asks the server for
 * a deposit estimate through PAction. responseJSONTaskMsg receives the replies, keyed by msg.arg1.
 * A successful estimate is kept as submintEvaluateOrder, and setEvaluateInfo fills in the deposit
 * breakdown and writes the summed total into it. The submit button copies the car, branch, time
 * and user fields onto that estimate and sends it. The submit reply then moves on to UIMyOrder,
 * opens a top-up dialog for a balance shortfall, or shows an error.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.biz.EvaluateOrder;
import com.jalrodex.zuche.model.biz.OrderSubmit;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.personcenter.UIMyOrder;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;

public class UIOrderSubmit extends UIParent implements View.OnClickListener {
	public static final int GOPAY = 1;
	private TextView topUserInfoLab;
	/**
	 * Sum of the time, mileage, dispatch, damage and peccancy deposits from the latest estimate,
	 * set in setEvaluateInfo.
	 */
	private double total;
	/**
	 * Required: create, setCarPriceInfo and evaluateOrder() all dereference it, so the intent must
	 * carry it under "EvaluateOrder".
	 */
	private EvaluateOrder evaluateOrder;// 保存选车页面查询的车辆信息
	DisplayImageOptions options;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Stays null until a 10016 reply with code 100 arrives. The submit button refuses to send
	 * while it is null and otherwise sends this object.
	 */
	private EvaluateOrder submintEvaluateOrder;// 预估订单

	@Override
	protected void create() {
		setContentView(R.layout.ui_main_fenshi_order_submit);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car)
				.showImageOnFail(R.drawable.default_car).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.order_sure), false, true);

		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("EvaluateOrder")) {
				evaluateOrder = (EvaluateOrder) bundle
						.getSerializable("EvaluateOrder");
			}
		}

		topUserInfoLab = (TextView) findViewById(R.id.topUserInfoLab);
		TextView priceDetailTv = (TextView) findViewById(R.id.priceDetailTv);
		Button gochoosecarBtn = (Button) findViewById(R.id.gochoosecarBtn);
		gochoosecarBtn.setVisibility(View.GONE);
		Button orderSubmitBtn = (Button) findViewById(R.id.orderSubmitBtn);

		setCarPriceInfo();

		topUserInfoLab.setOnClickListener(this);
		priceDetailTv.setOnClickListener(this);
		orderSubmitBtn.setOnClickListener(this);

		this.findViewById(R.id.imageView_takeNet).setVisibility(View.GONE);
		this.findViewById(R.id.imageView_backNet).setVisibility(View.GONE);
		// 获取公共接口
		action = new PAction(p_h);
		evaluateOrder();
	}

	/**
	 * 获取订单预估费用
	 */
	private void evaluateOrder() {
		// 提交预估订单
		showProgressDialog("", "正在努力计算预付款费用....", true, p_h);
		// Sends the car id, both branches and both times. The reply comes back to
		// responseJSONTaskMsg with arg1 10016.
		CarInfoBean carinfo = evaluateOrder.getCarinfo();
		action.evaluateOrder(carinfo.getId(), evaluateOrder.getGetBranch(),
				evaluateOrder.getReturnBranch(), evaluateOrder.getStart(),
				evaluateOrder.getEnd());

	}

	private void submitOrder(EvaluateOrder evaluateOrder) {
		// 提交订单
		showProgressDialog("", "正在努力提交订单....", true, p_h);
		action.submitOrder(evaluateOrder);
	}

	/**
	 * 设置车辆的价格，配送信息
	 */
	private void setCarPriceInfo() {
		ImageView carImg = (ImageView) findViewById(R.id.carImg);
		TextView unitPricetv = (TextView) findViewById(R.id.unitPricetv);
		TextView activePricetv = (TextView) findViewById(R.id.activePricetv);
		TextView dayPricetv = (TextView) findViewById(R.id.dayPricetv);
		TextView carNumPricetv = (TextView) findViewById(R.id.carNumPricetv);
		TextView carseriestv = (TextView) findViewById(R.id.carseriestv);
		TextView modeltv = (TextView) findViewById(R.id.modeltv);
		TextView getBrachTimeTv = (TextView) findViewById(R.id.getBrachTimeTv);
		TextView returnBrachTimeTv = (TextView) findViewById(R.id.returnBrachTimeTv);
		TextView getBrachTv = (TextView) findViewById(R.id.getBrachTv);
		TextView returnBrachTv = (TextView) findViewById(R.id.returnBrachTv);
		CarInfoBean carInfo = evaluateOrder.getCarinfo();

		// The options show default_car while the image loads, for an empty URI, and on failure.
		ImageLoader.getInstance().displayImage(carInfo.getCarFile(), carImg, options);

		unitPricetv.setText(carInfo.getUnitPrice() + "元/时");
		String activePrice = carInfo.getActivePrice();
		// A non-empty activity price is shown and the unit price is struck through; OR-ing the
		// flag keeps the other paint flags.
		if (activePrice != null && !"".equals(activePrice)) {
			activePricetv.setText(activePrice + "元/时");
			activePricetv.setVisibility(View.VISIBLE);
			unitPricetv.getPaint().setFlags(unitPricetv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
		} else {
			activePricetv.setVisibility(View.GONE);
			// Only the strike-through flag is cleared; other paint flags are kept.
			unitPricetv.getPaint().setFlags(unitPricetv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); // 取消删除线
		}
		dayPricetv.setText(carInfo.getDayPrice() + "元");
		carNumPricetv.setText(carInfo.getPlateNum());// 设置车牌号
		carseriestv.setText(carInfo.getCarseries());
		modeltv.setText(carInfo.getModel()); // 设置车辆型号

		// 设置取还车时间
		getBrachTimeTv.setText(evaluateOrder.getStart());
		returnBrachTimeTv.setText(evaluateOrder.getEnd());

		// 设置取车网点
		getBrachTv.setText(evaluateOrder.getGetBranchName());
		// 设置还车网点
		returnBrachTv.setText(evaluateOrder.getReturnBranchName());
	}

	/**
	 * 设置保证金订单信息
	 * 
	 * @param evaluateOrder
	 */
	private void setEvaluateInfo(EvaluateOrder evaluateOrder) {
		TextView timeDepositTv = (TextView) findViewById(R.id.timeDepositTv);
		TextView mileageDepositTv = (TextView) findViewById(R.id.mileageDepositTv);
		TextView dispatchDepositTv = (TextView) findViewById(R.id.dispatchDepositTv);
		TextView yajinTv = (TextView) findViewById(R.id.yajinTv);
		TextView yjtotalpayTv = (TextView) findViewById(R.id.yjtotalpayTv);
		String price_unit_zh = Util.getResouceStr(R.string.price_unit_zh);

		// A missing or empty deposit counts as 0. df rounds it to two decimals, so "12.345"
		// shows as 12.35 (HALF_EVEN).
		String timeDeposit = df.format(parseDeposit(evaluateOrder
				.getTimeDeposit()));
		timeDepositTv.setText(timeDeposit + price_unit_zh);
		String mileageDeposit = df.format(parseDeposit(evaluateOrder
				.getMileageDeposit()));
		mileageDepositTv.setText(mileageDeposit + price_unit_zh);
		String dispatchDeposit = df.format(parseDeposit(evaluateOrder
				.getDispatchDeposit()));
		dispatchDepositTv.setText(dispatchDeposit + price_unit_zh);
		String damageDeposit = df.format(parseDeposit(evaluateOrder
				.getDamageDeposit()));
		String peccancyDeposit = df.format(parseDeposit(evaluateOrder
				.getPeccancyDeposit()));

		if (timeDeposit == null || timeDeposit.equals("")) {
			timeDeposit = "0.00";
		}

		if (mileageDeposit == null || mileageDeposit.equals("")) {
			mileageDeposit = "0.00";
		}

		if (dispatchDeposit == null || dispatchDeposit.equals("")) {
			dispatchDeposit = "0.00";
		}

		if (damageDeposit == null || damageDeposit.equals("")) {
			damageDeposit = "0";
		}

		if (peccancyDeposit == null || peccancyDeposit.equals("")) {
			peccancyDeposit = "0";
		}
		// Damage and peccancy deposits make up the yajin figure; for example, 1000 and 500 show as
		// 1500.00.
		double yajin = Double.parseDouble(damageDeposit)
				+ Double.parseDouble(peccancyDeposit);
		String yajinStr = df.format(yajin);
		yajinTv.setText(yajinStr + price_unit_zh);
		// For example, time 10, mileage 20 and dispatch 5 plus yajin 1500 give a total of 1535.00.
		total = Double.parseDouble(timeDeposit)
				+ Double.parseDouble(mileageDeposit)
				+ Double.parseDouble(dispatchDeposit) + yajin;
		String totalStr = df.format(total);

		yjtotalpayTv.setText(totalStr + price_unit_zh);

		// The formatted total becomes the deposit sent on submit. The caller must assign
		// submintEvaluateOrder first, or this call fails on null.
		submintEvaluateOrder.setDeposit(totalStr);
	}

	/**
	 * Null or "" counts as 0. Any other non-numeric text makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	private double parseDeposit(String value) {
		if (value == null || value.equals("")) {
			return 0;
		}
		return Double.parseDouble(value);
	}

	/**
	 * 处理网络结果
	 */
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		switch (msg.arg1) {
		case 10016:// 预估订单
			Response response = (Response) msg.obj;
			if (100 == response.code) {
				EvaluateOrder evaluateOrder2 = response.evaluateOrder;
				// Assigned before setEvaluateInfo runs, because that method calls setDeposit on
				// this object.
				submintEvaluateOrder = evaluateOrder2;
				UtilLog.log(">>预估订单结果：>", evaluateOrder2 + "");
				setEvaluateInfo(evaluateOrder2);
			} else {
				super.responseErrorMsg(msg);
			}
			break;
		case 10017:// 订单提交
			Response responseOrderSubmit = (Response) msg.obj;
			if (responseOrderSubmit.code == 100) {
				Toast.makeText(UIOrderSubmit.this, "订单提交成功!", 2)
						.show();
				jumpToPage(UIMyOrder.class, null, true);
			} else if (responseOrderSubmit.code == 103) {// 余额不足
				OrderSubmit orderSubmit = responseOrderSubmit.orderSubmit;
				String deposit = orderSubmit.getDeposit();// 总的费用

				String usefull = orderSubmit.getUsefull();// 可用余额

				double deposit_d = 0;

				double usefull_d = 0;
				if (usefull != null && !usefull.equals("")) {
					usefull_d = Double.parseDouble(usefull);
				}

				if (deposit != null && !deposit.equals("")) {
					deposit_d = Double.parseDouble(deposit);
				}

				double needMoney = deposit_d - usefull_d;

				// "#.00" always keeps two decimals but drops a leading zero, so 379.5 becomes
				// "379.50" and 0.5 becomes ".50".
				String str_needMoney = new DecimalFormat("#.00")
						.format(needMoney);

				Bundle bundle = new Bundle();
				bundle.putString("orderSubmit_deposit",
						str_needMoney);
				// The shortfall travels in the bundle under "orderSubmit_deposit", and the message
				// shows the raw balance string.
				DialogUtil.exitDialog(this, 2, null, "当前可用余额："+usefull+"元"+"\r\n还需充值 "+str_needMoney+" 元，请先前往充值", bundle);

			} else if (responseOrderSubmit.code == 101) {// 提交失败
				Toast.makeText(UIOrderSubmit.this, "订单提交失败!",
						2).show();
			} else {
				super.responseErrorMsg(msg);
			}
			break;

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
		// what 99 cancels the pending request on action; other values are ignored.
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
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
		Bundle bundle = null;
		switch (v.getId()) {

		case R.id.priceDetailTv:
			bundle = new Bundle();
			// Passes only the car id from the intent's order to the price-detail page.
			bundle.putString("carId", evaluateOrder.getCarId());
			jumpToPage(Html5PriceDetailActivity.class, bundle, true,
					UIOrderSubmit.GOPAY, false);
			break;
		case R.id.orderSubmitBtn:
			// The submit button does nothing but show a toast until the estimate has arrived.
			if (submintEvaluateOrder == null) {
				Toast.makeText(UIOrderSubmit.this, "预付款费用尚未计算完成", 2).show();
				break;
			}
			// Finals.user must be set. The remaining fields come from the intent's order, because
			// the estimate reply is the object that gets submitted.
			submintEvaluateOrder.setUid(Finals.user.getId());
			submintEvaluateOrder.setCarId(evaluateOrder.getCarId());
			submintEvaluateOrder.setStart(evaluateOrder.getStart());
			submintEvaluateOrder.setEnd(evaluateOrder.getEnd());
			submintEvaluateOrder.setGetBranch(evaluateOrder.getGetBranch());
			submintEvaluateOrder.setReturnBranch(evaluateOrder
					.getReturnBranch());
			submitOrder(submintEvaluateOrder);
			UtilLog.log("订单提交", submintEvaluateOrder.toString());
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_help:
			Bundle helpBundle = new Bundle();
			helpBundle.putInt("help_type", 4);
			jumpToPage(UIHelpDetail.class, helpBundle, false);
			break;
		}
	}
}
