/*
 * A screen for changing an existing rental order. It reads the order and its car from the
 * launching Intent and shows them, then lets the user pick new pick-up and return times on wheel
 * views and a new return site through UIChooseSite. It checks the picks and asks PAction to price
 * the change. Replies come back through responseJSONTaskMsg: a priced change opens a confirm
 * dialog whose OK button submits it, and a shortfall sends the user to top up. curOrderBean,
 * evaluateUpdateOrder and textView_netId are the state shared between the validation step, the
 * reply handler and the confirm dialog.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.model.biz.EvaluateUpdateOrder;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.fenshi.CityAdapter;
import com.jalrodex.zuche.ui.fenshi.UIChooseSite;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DateUtil;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;

public class UIMyOrderModify extends UIParent implements View.OnClickListener {

	/**
	 * Request code passed to jumpToPage when opening the site picker and matched again in
	 * activityResult.
	 */
	private static final int CHOOOSE_SITE = 10000;

	private TextView textView_takeCarNet; // 取车网点
	private TextView textView_takeCarTime; // 取车时间
	private Spinner cityspinner;
	private TextView textView_returnCarNet; // 还车网点
	/**
	 * Holds the return site id rather than its name: it starts as the order's back-net value and
	 * is replaced by the chosen site's id, and both submit paths read it as the return site.
	 */
	private TextView textView_netId;
	private TextView textView_returnCarTime; // 还车时间
	/**
	 * These flags make initWheelTimeFour run at most once per wheel view, so later taps only show
	 * the dialog again.
	 */
	private boolean isInitGetCarTime = false;
	private boolean isInitReturnCarTime = false;
	private ImageView imageView_carImg; // 车辆图片
	private TextView textView_carNumPricetv; // 车牌号
	private TextView textView_carArgs; // 车型
	private TextView textView_carName; // 车系
	private TextView textView_daycost; // 日租费用
	private TextView textView_old_hourcost; // 原价
	private TextView textView_new_hourcost; // 现价
	/**
	 * Each time field gets its own inflated wheel layout, so the pick-up and return pickers never
	 * share a view.
	 */
	private View mDateViewGet = null;
	private View mDateViewReturn = null;

	private TextView textView_modify_opt;

	private OrderBean curOrderBean;
	private CarInfoBean carInfo; // 保存当前车辆当时时间信息

	/**
	 * The last estimate from a successful price request; the confirm dialog's OK button reads its
	 * deposit fields when it submits.
	 */
	private EvaluateUpdateOrder evaluateUpdateOrder;

	private UIMyOrderModify mContext;
	DisplayImageOptions options;

	private void initAllWidgets() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "修改订单", "返回");
		topBarView.hideAction();
		// Inflated without a parent because these views are only placed inside a dialog later.
		mDateViewGet = LayoutInflater.from(this).inflate(R.layout.layout_wheel_four, null);
		mDateViewReturn = LayoutInflater.from(this).inflate(R.layout.layout_wheel_four, null);

		cityspinner = (Spinner) findViewById(R.id.cityspinner);
		cityspinner.setAdapter(new CityAdapter(UIMyOrderModify.this));
		cityspinner.setSelection(0);
		cityspinner.setEnabled(false);
		textView_takeCarNet = (TextView) findViewById(R.id.textView_takeCarNet);
		textView_takeCarTime = (TextView) findViewById(R.id.textView_takeCarTime);
		
		cityspinner = (Spinner) findViewById(R.id.cityspinner);
		textView_returnCarNet = (TextView) findViewById(R.id.textView_returnCarNet);
		
		textView_netId = (TextView) findViewById(R.id.textView_netId);
		textView_returnCarTime = (TextView) findViewById(R.id.textView_returnCarTime);

		imageView_carImg = (ImageView) findViewById(R.id.carImg);
		textView_carNumPricetv = (TextView) findViewById(R.id.carNumPricetv);
		textView_carArgs = (TextView) findViewById(R.id.modeltv);

		textView_modify_opt = (TextView) findViewById(R.id.textView_modify_opt);

		textView_carName = (TextView) findViewById(R.id.carseriestv);
		textView_new_hourcost = (TextView) findViewById(R.id.activePricetv);
		textView_old_hourcost = (TextView) findViewById(R.id.unitPricetv);
		textView_daycost = (TextView) findViewById(R.id.dayPricetv);

		// mContext is set in create before this method runs; if it were still null here, no click
		// listener would be registered.
		textView_takeCarTime.setOnClickListener(mContext);
		textView_returnCarTime.setOnClickListener(mContext);
		textView_modify_opt.setOnClickListener(mContext);
		textView_returnCarNet.setOnClickListener(mContext);
		
		// action is built over p_h, the same object later passed to showProgressDialog, and its
		// replies reach this class through the response methods below.
		action = new PAction(p_h);
	}

	@Override
	protected void create() {
		// Order matters: mContext must exist before initAllWidgets wires listeners, and options
		// must exist before initDatas loads the car image.
		mContext = this;
		setContentView(R.layout.activity_uimy_order_curorder_modify);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car)
				.showImageOnFail(R.drawable.default_car).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		initAllWidgets();
		initDatas();
	}

	private void initDatas() {
		// Both extras must be present, because each is dereferenced by the log call straight after
		// it is read.
		curOrderBean = (OrderBean) mContext.getIntent().getSerializableExtra(
				"curOrderBean");
		UtilLog.log(">>curOrderBean>>", curOrderBean.toString());
		// Order fields are shown first; updateCurrOrderCarInfo then overwrites the price, name,
		// model, plate and image views with the car's own values.
		updateCurrOrder(curOrderBean);

		carInfo = (CarInfoBean) mContext.getIntent().getSerializableExtra(
				"curCarInfo");
		UtilLog.log(">>carInfo>>", carInfo.toString());
		updateCurrOrderCarInfo(carInfo);
	}

	/**
	 * Reads the curOrderBean field, which initDatas has set to the same object it passes in.
	 */
	private void updateCurrOrder(OrderBean orderBean) {
		String str_tackNet = curOrderBean.getTakeNet() == null ? ""
				: curOrderBean.getTakeNetName();
		textView_takeCarNet.setText(str_tackNet);
		String str_tackTime = curOrderBean.getEffectTime() == null ? ""
				: curOrderBean.getEffectTime();
		// The effect time is normalised by formatDate and then cut to minutes for display;
		// checkToModify appends ":00" again before comparing.
		str_tackTime = DateUtil.StringToString(TimeUitl.formatDate(str_tackTime),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
		textView_takeCarTime.setText(str_tackTime);
		textView_netId.setText(curOrderBean.getBackNet());
		String str_returnTime = curOrderBean.getNewReturnTime() == null ? ""
				: curOrderBean.getNewReturnTime();
		UtilLog.log(">>str_returnTime>>", str_returnTime);
		str_returnTime = TimeUitl.formatDate(str_returnTime);
		UtilLog.log(">>str_returnTime>>", str_returnTime);
		str_returnTime = DateUtil.StringToString(str_returnTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
		textView_returnCarTime.setText(str_returnTime);
		String backNetName = curOrderBean.getBackNetName();
		textView_returnCarNet.setText(backNetName);

		String str_carNumPiricetv = curOrderBean.getPlateNum() == null ? ""
				: curOrderBean.getPlateNum();
		textView_carNumPricetv.setText(str_carNumPiricetv);

		String str_carImg = curOrderBean.getCarFile() == null ? ""
				: curOrderBean.getCarFile();
		// With no image path the loader is not called, and the view keeps its current drawable.
		if (str_carImg != null && !"".equals(str_carImg)) {
			ImageLoader.getInstance().displayImage(str_carImg, imageView_carImg,
					options);
		}

		String str_carName = curOrderBean.getCarseries() == null ? ""
				: curOrderBean.getCarseries();
		textView_carName.setText(str_carName);

		String str_unitCost = (curOrderBean.getTimeCost() == null ? ""
				: curOrderBean.getTimeCost());
		textView_new_hourcost.setText(str_unitCost + "元/小时");

		String str_lastCost = (curOrderBean.getLateCost() == null ? ""
				: curOrderBean.getTimeCost());
		textView_old_hourcost.setText(str_lastCost + "元/小时");

		String str_dayCost = (curOrderBean.getTimeCost() == null ? ""
				: curOrderBean.getTimeCost());
		textView_daycost.setText(str_dayCost + "元");

		String carArgs = curOrderBean.getModel() == null ? ""
				: curOrderBean.getModel();
		textView_carArgs.setText(carArgs);

	}

	@Override
	protected void resume() {

	}

	/**
	 * Does nothing when carInfo is null, so the order's values from updateCurrOrder stay on
	 * screen.
	 */
	private void updateCurrOrderCarInfo(CarInfoBean carInfo) {
		if (carInfo != null) { // 车辆信息显示
			String str_new_hourcost = null;
			String str_old_hourcost = null;

			if (carInfo.getActivePrice() == null
					|| carInfo.getActivePrice().equals("")) {
				str_new_hourcost = "";
			} else {
				str_new_hourcost = carInfo.getActivePrice();
			}
			if (carInfo.getUnitPrice() == null
					|| carInfo.getUnitPrice().equals("")) {
				str_old_hourcost = "";
			} else {
				str_old_hourcost = carInfo.getUnitPrice();
			}
			textView_old_hourcost.setText(str_old_hourcost + "元/时");
			// With an active price, it is shown and the unit price is struck through. For example,
			// "25" and "30" show "25元/时" next to a struck "30元/时". Otherwise the active price is
			// hidden and only the strike-through flag is cleared.
			if (str_new_hourcost != null && !"".equals(str_new_hourcost)) {
				textView_new_hourcost.setText(str_new_hourcost + "元/时");
				textView_new_hourcost.setVisibility(View.VISIBLE);
				textView_old_hourcost.getPaint().setFlags(
						textView_old_hourcost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				textView_new_hourcost.setVisibility(View.GONE);
				textView_old_hourcost.getPaint().setFlags(textView_old_hourcost.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			String str_daycost = carInfo.getDayPrice() == null ? "" : carInfo
					.getDayPrice();
			textView_daycost.setText(str_daycost + "元");

			String str_carname = carInfo.getCarseries() == null ? ""
					: carInfo.getCarseries();
			textView_carName.setText(str_carname);
			String str_carargs = carInfo.getModel() == null ? "" : carInfo
					.getModel();
			textView_carArgs.setText(str_carargs);

			String str_carNumPiricetv = carInfo.getPlateNum() == null ? ""
					: carInfo.getPlateNum();
			textView_carNumPricetv.setText(str_carNumPiricetv);

			String str_carImg = carInfo.getCarFile() == null ? "" : carInfo
					.getCarFile();
			if (str_carImg != null && !"".equals(str_carImg)) {
				ImageLoader.getInstance().displayImage(str_carImg,
						imageView_carImg, options);
			}
		}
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
		case R.id.textView_takeCarTime:
			// The wheel view is set up on the first tap only and shown on every tap.
			if (!isInitGetCarTime) {
				initWheelTimeFour(mDateViewGet, textView_takeCarTime, true);
				isInitGetCarTime = true;
			}
			showWheelDialog(mDateViewGet);
			break;
		case R.id.textView_returnCarTime:
			if (!isInitReturnCarTime) {
				initWheelTimeFour(mDateViewReturn, textView_returnCarTime,
						false);
				isInitReturnCarTime = true;
			}
			showWheelDialog(mDateViewReturn);
			break;
		case R.id.textView_returnCarNet:
			// Without GPS the site picker is not opened; Util.setGPSMethod is called and the click
			// ends there.
			if (!Util.isGPSOpen(UIMyOrderModify.this)) {
				Util.setGPSMethod(UIMyOrderModify.this);
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putString("sitetype", "1");
			// Asks the picker for sites of type "1" and expects a result under CHOOOSE_SITE,
			// handled in activityResult.
			jumpToPage(UIChooseSite.class, bundle, true, CHOOOSE_SITE, false);

			break;
		case R.id.textView_modify_opt:
			checkToModify();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks return site, pick-up time and return time in that order and stops at the first
	 * failure with a toast. Only when all pass is the progress dialog shown and a price request
	 * sent.
	 */
	private void checkToModify() {
		
		String str_backNet = (String) textView_netId.getText();
		if (str_backNet == null || "".equals(str_backNet)) {
			Util.tipToaskShort(mContext, "还车网点未选择，请选择！");
			return;
		}
		str_backNet = str_backNet.toString().trim();

		String str_startTime = (String) textView_takeCarTime.getText();
		if (str_startTime == null || "".equals(str_startTime)) {
			Util.tipToaskShort(mContext, "取车时间未选择，请选择！");
			return;
		}
		// Display text is in yyyy-MM-dd HH:mm, so ":00" is appended to match the comparison
		// pattern: a value ending in 09:30 becomes one ending in 09:30:00.
		str_startTime = str_startTime.toString().trim() + ":00";
		long mins = TimeUitl.compareMin(curOrderBean.getEffectTime(),
				str_startTime, "yyyy-MM-dd HH:mm:ss");
		UtilLog.log("UIMyOrderModify ...", "取车相差分钟数" + mins);

		// A positive difference against the order's effect time is rejected, while zero or a
		// negative value passes.
		if (mins > 0) {
			Util.tipToaskShort(mContext, "取车时间只可提前");
			return;
		}

		String str_endTime = (String) textView_returnCarTime.getText();
		if (str_endTime == null || "".equals(str_endTime)) {
			Util.tipToaskShort(mContext, "还车时间未选择，请选择！");
			return;
		}
		str_endTime = str_endTime.toString().trim() + ":00";
		long mins1 = TimeUitl.compareMin(curOrderBean.getReturnTime(),
				str_endTime, "yyyy-MM-dd HH:mm:ss");
		UtilLog.log("UIMyOrderModify ...", "相差分钟数" + mins1);
		// Here the rule is reversed: a negative difference against the order's return time is
		// rejected, and zero or a positive value passes.
		if (mins1 < 0) {
			Util.tipToaskShort(mContext, "还车时间只可延后");
			return;
		}

		// The progress dialog is hidden again by responseJSONTaskMsg or responseErrorMsg when the
		// reply arrives.
		showProgressDialog("正在处理，请稍候...", false, p_h);
		action.computeModifyOrder(curOrderBean.getId(), str_backNet,
				str_startTime, str_endTime);
	}
	

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		if (msg.what == 100) {
			if (msg.arg1 == 10050) { // 计算订单返回，需额外支付预付款
				Response resp = (Response) msg.obj;
				// Kept in the field rather than a local because the confirm dialog's OK button
				// reads it later.
				evaluateUpdateOrder = resp.evaluateUpdateOrder;
				if (evaluateUpdateOrder != null) {
					String usefull = evaluateUpdateOrder.getUsefull();
					String addDeposit = evaluateUpdateOrder.getAddDeposit();
					UtilLog.log(">>addDeposit>>", addDeposit);
					String msg_info = "修改订单需额外支付预付款" + addDeposit + "元，当前账户可用余额为"
							+ usefull + "元，是否确认修改？";
					openConfirmDialog(null, msg_info);
					
				}
			} else if(msg.arg1 == 10064){ //提交修改订单成功，返回
				Util.tipToaskShort(mContext, "修改成功");
				finish();
			} 
		} else if (msg.what == 101) {
			if (msg.arg1 == 10050) { // 计算订单返回，需额外支付预付款
				if(msg.obj!=null){
					Response resp = (Response) msg.obj;
					// This local shadows the field, so a shortfall reply leaves the last
					// successful estimate in place.
					EvaluateUpdateOrder evaluateUpdateOrder = resp.evaluateUpdateOrder;
					if (evaluateUpdateOrder != null) { // 余额不足，显示充值

						if (evaluateUpdateOrder != null) {
							String str_usablemoney = evaluateUpdateOrder
									.getUsefull();
							String deposit = evaluateUpdateOrder.getDeposit();
							double usefull_d = 0d;
							double deposit_d = 0d;
							if (str_usablemoney != null
									&& !str_usablemoney.equals("")) {
								usefull_d = Double.parseDouble(str_usablemoney);
							}
							if (deposit != null && !deposit.equals("")) {
								deposit_d = Double.parseDouble(deposit);
							}
							// The amount to top up is deposit minus usable balance: deposit "500"
							// and balance "120.5" give 379.5, formatted as "379.50". Empty strings
							// count as 0, and amounts under 1 format without a leading zero, so
							// 0.5 gives ".50".
							double needMoney = deposit_d - usefull_d;
							DecimalFormat df = new DecimalFormat("#.00");
							String str_needMoney = df.format(needMoney);

							Bundle bundle = new Bundle();
							bundle.putString("orderSubmit_deposit", str_needMoney);

							String msg_info = "修改订单需额外支付预付款"
									+ str_needMoney + "元，当前账户可用余额为"
									+ str_usablemoney + "元，请先前往充值";
							// The bundle carries the top-up amount under "orderSubmit_deposit" for
							// DialogUtil.exitDialog to use.
							DialogUtil.exitDialog(mContext,
									2, null, msg_info,
									bundle);
						}

					} else {
						Util.tipToaskShort(mContext, "余额不足，请充值");
					}
				}
			} else if (msg.arg1 == 10064) {
				if(msg.obj!=null){
					Response resp = (Response) msg.obj;
					// Same shortfall handling as the price request, applied to a reply to the
					// submit itself.
					EvaluateUpdateOrder evaluateUpdateOrder = resp.evaluateUpdateOrder;
					if (evaluateUpdateOrder != null) { // 余额不足，显示充值

						if (evaluateUpdateOrder != null) {
							String str_usablemoney = evaluateUpdateOrder
									.getUsefull();
							String deposit = evaluateUpdateOrder.getDeposit();

							double usefull_d = 0d;
							double deposit_d = 0d;
							if (str_usablemoney != null
									&& !str_usablemoney.equals("")) {
								usefull_d = Double.parseDouble(str_usablemoney);
							}
							if (deposit != null && !deposit.equals("")) {
								deposit_d = Double.parseDouble(deposit);
							}
							double needMoney = deposit_d - usefull_d;
							DecimalFormat df = new DecimalFormat("#.00");
							String str_needMoney = df.format(needMoney);

							Bundle bundle = new Bundle();
							bundle.putString("orderSubmit_deposit",
									str_needMoney);

							String msg_info = "修改订单需额外支付预付款"
									+ str_needMoney + "元，当前账户可用余额为"
									+ str_usablemoney + "元，请先前往充值";
							DialogUtil.exitDialog(mContext,
									2, null, msg_info,
									bundle);
						}
					} else {
						Util.tipToaskShort(mContext, "余额不足，请充值");
					}
				}
				
			}
		} else if (msg.what == 102) {
			if (msg.arg1 == 10050) { // 还车时间只可延后
				Util.tipToaskShort(mContext, "还车时间只可延后");
			} 
		} else if (msg.what == 101) {
			if (msg.arg1 == 10050) { // 取车时间只可提前
				Util.tipToaskShort(mContext, "取车时间只可提前");
			} 
		}else if (msg.what == 104) {
			// Shows a fixed blocking dialog instead of a toast for this outcome.
			if (msg.arg1 == 10050) { // 不可修改订单
				openErrorDialog(mContext);
			} 
		} else {
			// Any other msg.what is passed to the parent's error handling.
			super.responseErrorMsg(msg);
		}
		// Runs after every branch, so the progress dialog opened before the request is always
		// closed.
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		// Network or parse errors also close the progress dialog, so it does not stay on screen
		// after a failed request.
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	
	
	
	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		// Code 99 is handled by cancelling the pending request on action, if one exists.
		case 99: //取消请求
			if(action !=null){
				action.canlce();
			}
			break;
		}
	}
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks are ignored, leaving the current return site unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOOSE_SITE: // 选点回来
				if (data != null
						&& data.getExtras() != null
						&& data.getExtras().getSerializable("site_choose") != null) {

					Site site = (Site) data.getExtras().getSerializable(
							"site_choose");

					// The name goes to the visible field and the id to textView_netId, which both
					// submit paths read as the return site.
					textView_returnCarNet.setText(site.getName());
					textView_netId.setText(site.getId());
				}
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Not cancelable, and its only button is a negative button with no listener, so tapping it
	 * just closes the dialog.
	 */
	private void openErrorDialog(Context ctx) {
		String msg = "订单开始前半小时内不可修改，若有特殊情况可电联客服400-0123-456。";

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
				.setMessage(msg).setCancelable(false);
		builder.setNegativeButton("返回", null);
		builder.create().show();
	}
	
	
	/**
	 * Builds a dialog from dialog_tip_layout; a null title hides the title view. OK submits the
	 * change using the stored estimate, and Cancel only closes the dialog.
	 */
	private void openConfirmDialog(String dialog_title,
			String dialog_content) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_tip_layout, null);
		final Button okBtn = (Button) layout.findViewById(R.id.okBtn);
		final Button cancelBtn = (Button) layout.findViewById(R.id.cancelBtn);

		TextView textView_dialog_title = (TextView) layout
				.findViewById(R.id.textView_dialog_title);

		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}
		TextView textView_dialog_content = (TextView) layout
				.findViewById(R.id.textView_dialog_content);
		textView_dialog_content.setText(dialog_content);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				mContext);

		final android.app.AlertDialog alertloginOutDialog = builder.create();
		alertloginOutDialog.show();
		// The custom layout is set on the window after show(), so it replaces the content the
		// AlertDialog builds when shown.
		alertloginOutDialog.getWindow().setContentView(layout);
		okBtn.setText(mContext.getResources().getString(
				R.string.app_text_confirm));

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertloginOutDialog.dismiss();
				// Each deposit figure comes from the estimate stored by the 10050 success branch,
				// which is the only path that opens this dialog.
				String deposit = evaluateUpdateOrder.getDeposit();
				String addDeposit = evaluateUpdateOrder.getAddDeposit();
				String timeDeposit = evaluateUpdateOrder
						.getTimeDeposit();
				String mileageDeposit = evaluateUpdateOrder
						.getMileageDeposit();
				String dispatchDeposit = evaluateUpdateOrder
						.getDispatchDeposit();
				
				// The times are sent as the visible text, without the ":00" that checkToModify
				// appended for the price request.
				String str_backNet = (String) textView_netId.getText();
				String str_startTime = (String) textView_takeCarTime.getText();
				String str_endTime = (String) textView_returnCarTime.getText();
				
				// The same progress handling applies: the 10064 reply or an error closes it.
				showProgressDialog("正在处理，请稍候...", false, p_h);
				action.modifyOrder(
						curOrderBean.getId(), str_backNet, str_startTime, str_endTime, 
						deposit, addDeposit,
						timeDeposit, mileageDeposit,
						dispatchDeposit);
				
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertloginOutDialog.dismiss();
			}
		});
	}
	
	
	
	
}
