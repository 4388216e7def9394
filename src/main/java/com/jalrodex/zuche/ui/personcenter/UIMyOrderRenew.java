/*
 * Shows the renewal screen for an unfinished rental order, where the user chooses extra rental
 * hours and confirms the extension. create reads the order from the intent and requests the car's
 * booked time slots; each resume requests renewal limits and the balance. The +/- buttons change
 * the duration in half-hour steps and ask the server for the deposit. Confirm either sends the
 * renewal or offers a recharge when the balance is short. Every server reply comes back through
 * responseJSONTaskMsg, which chooses its branch by the request code in arg1 and shares the deposit
 * strings, duration and flags with the click handlers.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.bean.OrderTimeBean;
import com.jalrodex.zuche.model.bean.RenewInfoBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pay.UIPay;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.DateUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * @Function: 我的订单--未完成订单--续订
 */

public class UIMyOrderRenew extends UIParent implements View.OnClickListener {

	/**
	 * Tag for the debug log written in resume.
	 */
	private static final String TAG = UIMyOrderRenew.class.getSimpleName();
	/**
	 * This activity itself, used as the click listener and as the Context for toasts and dialogs.
	 */
	private UIMyOrderRenew mContext;

	/** 实际续车时长(小时) **/
	private double dou_renewTime = 0;
	/** 标记最近一次调整续车时长是增加(true)还是减少(false)，请求失败时据此回退 **/
	private boolean isAddFlag = true;
	/** 标记最近一次押金请求是否由 +/- 调整续车时长触发 **/
	private boolean isStepMade = false;
	/**
	 * Two-decimal format for durations and amounts, e.g. 1.5 becomes "1.50"; the formatted
	 * duration is also the value sent to the server.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Cleared when the renewal info reports no renewable time; renewOptions refuses to renew while
	 * it is false.
	 */
	private boolean isRenewable = true;
	/**
	 * Lets resume skip the deposit request on its first call and send it on every later return,
	 * for example after UIPay.
	 */
	private boolean isFirstStart = true;
	private TextView textView_renew_confirm;
	private TextView textView_carNumPricetv;
	private ImageView imageView_carImg;
	private TextView textView_carName;
	private TextView textView_new_hourcost;
	private TextView textView_old_hourcost;
	private TextView textView_daycost;
	private TextView textView_carArgs;
	private TextView textView_returnTime;
	private TextView textView_maximum_renewTime;
	private TextView textView_renewTime;
	private Button button_add;
	private Button button_sub;
	private TextView textView_renew_deposit;
	private TextView textView_usable_balance;
	private OrderBean curOrderBean;
	private CarInfoBean carInfo;
	private RenewInfoBean renewInfo;
	/**
	 * Filled from positions 0 to 4 of the 10051 deposit reply: time deposit, mileage deposit, end
	 * time, usable balance, start time.
	 */
	private String str_startTime, str_endTime, str_timeDeposit,
			str_mileageDeposit, str_usefull;
	/**
	 * Containers for the today, tomorrow and day-after booking bars that initTimeView builds from
	 * the 10031 reply.
	 */
	private LinearLayout todayLayout, tomorrowLayout, aftertomorrowLayout;

	/**
	 * Image options built in create, so both update methods can load the car picture with a
	 * default image while loading, for an empty URI or on failure.
	 */
	DisplayImageOptions options;

	/**
	 * Uses findViewById, so it must run after setContentView; it registers mContext as the
	 * listener for confirm and the two step buttons.
	 */
	private void initAllWidgets() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "续订订单",
				"返回");
		topBarView.hideAction();
		textView_renew_confirm = (TextView) findViewById(R.id.textView_renew_confirm);
		imageView_carImg = (ImageView) findViewById(R.id.carImg);
		textView_carNumPricetv = (TextView) findViewById(R.id.carNumPricetv);
		textView_carName = (TextView) findViewById(R.id.carseriestv);
		textView_new_hourcost = (TextView) findViewById(R.id.activePricetv);
		textView_old_hourcost = (TextView) findViewById(R.id.unitPricetv);
		textView_daycost = (TextView) findViewById(R.id.dayPricetv);
		textView_carArgs = (TextView) findViewById(R.id.modeltv);
		textView_returnTime = (TextView) findViewById(R.id.textView_returnTime);
		textView_maximum_renewTime = (TextView) findViewById(R.id.textView_maximum_renewTime);
		textView_renewTime = (TextView) findViewById(R.id.textView_renewTime);
		button_add = (Button) findViewById(R.id.button_add);
		button_sub = (Button) findViewById(R.id.button_sub);
		textView_renew_deposit = (TextView) findViewById(R.id.textView_renew_deposit);
		textView_usable_balance = (TextView) findViewById(R.id.textView_usable_balance);
		todayLayout = (LinearLayout) findViewById(R.id.todayLayout);
		tomorrowLayout = (LinearLayout) findViewById(R.id.tomorrowLayout);
		aftertomorrowLayout = (LinearLayout) findViewById(R.id.aftertomorrowLayout);

		textView_renew_confirm.setOnClickListener(mContext);
		button_add.setOnClickListener(mContext);
		button_sub.setOnClickListener(mContext);
	}

	@Override
	protected void create() {
		// Must be set before initAllWidgets, which passes mContext as the click listener.
		mContext = this;
		setContentView(R.layout.activity_uimy_order_curorder_renew_new);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car)
				.showImageOnFail(R.drawable.default_car).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Requests made through this action report back through the handler p_h; their replies are
		// told apart by the code in msg.arg1.
		action = new PAction(p_h);
		initAllWidgets();
		// 获取订单信息
		curOrderBean = (OrderBean) mContext.getIntent().getSerializableExtra(
				"curOrderBean");
		// An empty bean until the 10052 reply replaces it.
		renewInfo = new RenewInfoBean();
		// Not cancelable; responseJSONTaskMsg hides it at the end of every reply.
		showProgressDialog("正在处理，请稍候...", false, p_h);
		// The reply, code 10031, fills the three-day booking bars.
		action.selectOrderTimeByCarId(curOrderBean.getCarId()); // 设置当前车辆预约时间信息
	}

	@Override
	protected void resume() {
		// Asked on every resume so the maximum renewal time and balance stay current (code 10052).
		action.getRenewFullInfo(curOrderBean.getUid(), curOrderBean.getCarId());

		// 获取车辆信息
		carInfo = (CarInfoBean) mContext.getIntent().getSerializableExtra(
				"curCarInfo");
		// carInfo is dereferenced here, so the intent must carry "curCarInfo".
		UtilLog.log(">>carInfo>>", carInfo.toString());
		// Car info goes first; updateCurrOrderBeanInfo then overwrites plate, series, model and
		// image with the order's values. It also reads prices from the carInfo field, so carInfo
		// must be assigned before it runs.
		updateCurrOrderCarInfo(carInfo);
		updateCurrOrderBeanInfo(curOrderBean);

		// On later resumes the deposit is fetched again with isStepMade false, so a failed request
		// does not roll back the duration.
		if (!isFirstStart) {
			Log.d(TAG, "--------->>isFirstStart" + isFirstStart);
			isStepMade = false;
			getRenewDeposit();
		}
		isFirstStart = false;
	}

	/** 填充OrderBean数据 **/
	private void updateCurrOrderBeanInfo(OrderBean curOrderBean) {
		// A null argument becomes an empty bean, so the fallback texts such as "无车牌" are shown
		// instead of failing.
		if (curOrderBean == null) {
			curOrderBean = new OrderBean();
		}
		// 车图片
		String str_carImg = curOrderBean.getCarFile() == null ? "" : curOrderBean
				.getCarFile();
		// The picture is only requested for a non-empty path; otherwise the view keeps its current
		// image.
		if (str_carImg != null && !"".equals(str_carImg)) {
			ImageLoader.getInstance().displayImage(str_carImg, imageView_carImg,
					options);
		}
		// 车牌号
		String str_carNumPiricetv = curOrderBean.getPlateNum() == null ? "无车牌"
				: curOrderBean.getPlateNum();
		textView_carNumPricetv.setText(str_carNumPiricetv);
		// 车系列
		String str_carName = curOrderBean.getCarseries() == null ? "无车名"
				: curOrderBean.getCarseries();
		textView_carName.setText(str_carName);
		// --------------------- 时租车规则 ---------------------
		// 时租费用
		String str_new_hourcost = carInfo.getActivePrice() == null ? ""
				: carInfo.getActivePrice();
		String str_old_hourcost = carInfo.getUnitPrice() == null ? ""
				: carInfo.getUnitPrice();
		textView_old_hourcost.setText(str_old_hourcost + "元/时");
		// 车活动价格
		if (str_new_hourcost == null || "".equals(str_new_hourcost)) {
			textView_new_hourcost.setVisibility(View.GONE);
			textView_old_hourcost.getPaint().setFlags(textView_old_hourcost.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			textView_new_hourcost.setText(str_new_hourcost + "元/时");
			textView_new_hourcost.setVisibility(View.VISIBLE);
			textView_old_hourcost.getPaint().setFlags(textView_old_hourcost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// 车型参数
		String str_carargs = curOrderBean.getModel() == null ? "无车型参数"
				: curOrderBean.getModel();
		textView_carArgs.setText(str_carargs);
		// 原订单还车时间
		String str_returnTime = TimeUitl.formatDate(curOrderBean
				.getNewReturnTime() == null ? "" : curOrderBean.getNewReturnTime());
		textView_returnTime.setText(str_returnTime);
		// 最长可续车时长
		textView_maximum_renewTime.setText("0小时0分钟");
		// 实际续车时长
		String str_renewTime = df.format(dou_renewTime);
		textView_renewTime.setText(str_renewTime);
		// 续车押金
		textView_renew_deposit.setText("0元");
		// 可用余额
		textView_usable_balance.setText("0.0元");
	}

	/** 填充CarInfoBean数据 **/
	private void updateCurrOrderCarInfo(CarInfoBean carInfo) {
		// With null car info nothing is changed, and the values already shown stay.
		if (carInfo != null) {
			// --------------------- 时租车规则 ---------------------
			// 时租费用
			String str_new_hourcost = carInfo.getActivePrice() == null ? ""
					: carInfo.getActivePrice();
			String str_old_hourcost = carInfo.getUnitPrice() == null ? "" : carInfo
					.getUnitPrice();
			textView_old_hourcost.setText(str_old_hourcost + "元/时");
			// 车活动价格
			if (str_new_hourcost == null || "".equals(str_new_hourcost)) {
				textView_new_hourcost.setVisibility(View.GONE);
				textView_old_hourcost.getPaint().setFlags(textView_old_hourcost.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				textView_new_hourcost.setText(str_new_hourcost + "元/时");
				textView_new_hourcost.setVisibility(View.VISIBLE);
				textView_old_hourcost.getPaint().setFlags(
						textView_old_hourcost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// --------------------- 日租车规则 ---------------------
			// 日租费用
			String str_daycost = carInfo.getDayPrice() == null ? "" : carInfo
					.getDayPrice();
			// Day price label, always with the 元 suffix even when the price is empty.
			textView_daycost.setText(str_daycost + "元");
			// 车系列
			String str_carname = carInfo.getCarseries() == null ? "" : carInfo
					.getCarseries();
			textView_carName.setText(str_carname);
			// 车型参数
			String str_carargs = carInfo.getModel() == null ? "" : carInfo
					.getModel();
			textView_carArgs.setText(str_carargs);
			// 车牌号
			String str_carNumPiricetv = carInfo.getPlateNum() == null ? ""
					: carInfo.getPlateNum();
			textView_carNumPricetv.setText(str_carNumPiricetv);
			// 车图片
			String carImg = carInfo.getCarFile() == null ? "" : carInfo
					.getCarFile();
			if (carImg != null && !"".equals(carImg)) {
				ImageLoader.getInstance().displayImage(carImg, imageView_carImg,
						options);
			}
		}

	}

	@Override
	protected void stop() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sub:
			// Taps that CommonUtil flags as fast repeats are ignored, so one tap sends at most one
			// deposit request.
			if (!CommonUtil.isFastDoubleClick()) {
				subRenewTimeOpt();
			}
			break;
		case R.id.button_add:
			if (!CommonUtil.isFastDoubleClick()) {
				addRenewTimeOpt();
			}
			break;
		case R.id.textView_renew_confirm:
			// Confirm is not filtered for double taps; renewOptions does its own checks.
			renewOptions();
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}

	/** 实际续车小时数,- */
	private void subRenewTimeOpt() {

		// The duration only goes down while it is positive, and it moves in half-hour steps, e.g.
		// 1.0 to 0.5. The flags mark a downward step, so a failed 10051 reply adds the half hour
		// back.
		if (dou_renewTime > 0) {
			dou_renewTime -= 0.5;
			String str_renewTime = df.format(dou_renewTime);
			textView_renewTime.setText(str_renewTime);
			isAddFlag = false;
			isStepMade = true;
			getRenewDeposit();
		} else {
			Util.tipToaskShort(mContext, "续订时长不可小于0");
		}
	}

	/** 实际续车小时数,+ */
	private void addRenewTimeOpt() {

		// The cap is the fixed 72 hours (24 × 3); from 71.5 one more step reaches 72.0 and further
		// taps only show the toast.
		if (dou_renewTime < 24.0 * 3) {
			dou_renewTime += 0.5;
			String str_renewTime = df.format(dou_renewTime);
			textView_renewTime.setText(str_renewTime);
			isAddFlag = true;
			isStepMade = true;
			getRenewDeposit();
		} else {
			Util.tipToaskShort(mContext, "续订时长不可超过最大可续订时长");
		}
	}

	/**
	 * 获取预约金额，并显示
	 */
	private void getRenewDeposit() {
		// The duration sent is the label text, so callers must update textView_renewTime before
		// calling; the reply arrives as code 10051.
		showProgressDialog("正在处理，请稍候...", false, p_h);
		action.computeRenewOrder(curOrderBean.getUid(), curOrderBean.getCarId(),
				textView_renewTime.getText().toString());
	}

	/**
	 * 确认续车
	 */
	private void renewOptions() {

		// The order of checks is: not renewable, then zero duration, then the amounts.
		if (!isRenewable) {
			Util.tipToaskShort(mContext, "当前订单不可续订！");
		} else if (dou_renewTime == 0) {
			Util.tipToaskShort(mContext, "续订时长为0，请添加！");

		} else {

			double dou_usable_balance = 0;

			double dou_renewDeposit = 0;
			// 将预约金额预计算
			if (StringUtils.isNotEmpty(str_timeDeposit)
					&& StringUtils.isNotEmpty(str_mileageDeposit)) {
				double dou_timeDeposit = Double.parseDouble(str_timeDeposit);
				double dou_mileageDeposit = Double.parseDouble(str_mileageDeposit);
				dou_renewDeposit = dou_timeDeposit + dou_mileageDeposit;
			}
			String str_renew_deposit = df.format(dou_renewDeposit);

			// With no balance received yet, the balance counts as 0.
			if (StringUtils.isNotEmpty(str_usefull))
				dou_usable_balance = Double.parseDouble(str_usefull);

			if (dou_usable_balance < 0 || dou_renewDeposit < 0) {
				Util.tipToaskShort(mContext, "当前金额数据不正确，请验证");
			} else {
				String str_renewTime = df.format(dou_renewTime);
				// When the balance covers the deposit, the renewal is sent with the order id, the
				// formatted start time and the three deposit strings. Otherwise the shortfall is
				// offered for recharge, e.g. balance 20 and deposit 42.5 give "22.50".
				if (dou_usable_balance - dou_renewDeposit >= 0) {
					showProgressDialog("正在处理，请稍候...", false, p_h);
					action.renewOrder(curOrderBean.getUid(), curOrderBean.getId(),
							str_renewTime, TimeUitl.formatDate(str_startTime),
							str_endTime, str_renew_deposit, str_mileageDeposit,
							str_timeDeposit);
				} else {
					double diff = dou_renewDeposit - dou_usable_balance;
					String format = df.format(diff);
					openConfirmDialog(mContext, "当前可用余额：" + str_usefull
							+ "元  \n可用余额不足，还需充值" + format + "元", format);
				}
			}

		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		// The parent handles the message first; this override then chooses by what (100 for
		// success, anything else as an error) and by arg1.
		super.responseJSONTaskMsg(msg);
		// 处理response
		if (msg.what == 100) {

			// --------code--10051--START ---获取押金金额-------
			if (msg.arg1 == 10051) {

				topBarView.hideAction();
				Response response = (Response) msg.obj;
				List<String> list = response.renewResult;
				// Only a list of exactly five values is taken; any other reply keeps the previous
				// strings but still redraws the labels.
				if (list != null && list.size() == 5) {
					str_timeDeposit = list.get(0);
					str_mileageDeposit = list.get(1);
					str_endTime = list.get(2);
					str_usefull = list.get(3);
					str_startTime = list.get(4);
				}
				// The displayed deposit is the same sum that renewOptions computes, e.g. 30 + 12.5
				// shows "42.50元".
				double dou_renewDeposit = 0;

				if (StringUtils.isNotEmpty(str_timeDeposit)
						&& StringUtils.isNotEmpty(str_mileageDeposit)) {
					double dou_timeDeposit = Double.parseDouble(str_timeDeposit);
					double dou_mileageDeposit = Double.parseDouble(str_mileageDeposit);
					dou_renewDeposit = dou_timeDeposit + dou_mileageDeposit;
				}

				textView_renew_deposit.setText(df.format(dou_renewDeposit) + "元");
				textView_usable_balance.setText(str_usefull + "元");
			}
			// --------code--10051--END -------

			// --------code--10020--START ---确认续车操作-------
			else if (msg.arg1 == 10020) {

				topBarView.hideAction();

				// The new return time is worked out locally from the old one plus the renewal
				// minutes, e.g. 1.5 hours adds 90 minutes.
				String str_returnTime = TimeUitl.formatDate(curOrderBean
						.getNewReturnTime() == null ? "" : curOrderBean.getNewReturnTime());

				String addMinute = DateUtil.addMinute(str_returnTime,
						(int) (dou_renewTime * 60));

				UtilLog.log(">>dou_renewTime>>", dou_renewTime + "");
				UtilLog
						.log(">>(int) dou_renewTime * 30>>", (int) (dou_renewTime * 60)
								+ "");
				UtilLog.log(">>str_returnTime>>", str_returnTime);
				UtilLog.log(">>addMinute>>", addMinute);

				Util.tipToaskShort(mContext, "续订成功  \n 订单还车时间为：" + addMinute);
				finish();
			}
			// --------code--10020--END --------
			// --------code--10052--START ---获取续车信息RenewInfoBean--------
			else if (msg.arg1 == 10052) {

				topBarView.hideAction();
				Response response = (Response) msg.obj;
				renewInfo = response.renewInfo;
				// A null renewInfo leaves the maximum time and balance labels unchanged.
				if (renewInfo != null) {
					// 车可续订时长
					String str_maxRenewTime = renewInfo.getTime();
					// An empty value or exactly "0小时0分钟" marks the order as not renewable and
					// greys the confirm button. The button stays clickable, but renewOptions
					// refuses.
					if (str_maxRenewTime == null || "".equals(str_maxRenewTime)
									|| "0小时0分钟".equals(str_maxRenewTime.trim())) {
						textView_maximum_renewTime.setText("0小时0分钟");
						isRenewable = false;
						textView_renew_confirm.setBackgroundColor(getResources().getColor(R.color.light_gray));
					} else {
						textView_maximum_renewTime.setText(str_maxRenewTime);
					}
					// 可用金额
					textView_usable_balance.setText(renewInfo.getUsefull() + "元");
				}

			}
			// --------code--10052--END ---------
			// --------code--10031--START ---获取车辆可预约日期-------
			else if (msg.arg1 == 10031) {
				// The bean holds, for each of three days, an array of "using" and an array of
				// "checking" time ranges.
				Response response = (Response) msg.obj;
				OrderTimeBean orderTimeBean = response.orderTimeBean;

				initTimeView(todayLayout, orderTimeBean.getUsing1(),
						orderTimeBean.getChecking1());
				initTimeView(tomorrowLayout, orderTimeBean.getUsing2(),
						orderTimeBean.getChecking2());
				initTimeView(aftertomorrowLayout, orderTimeBean.getUsing3(),
						orderTimeBean.getChecking3());
			}
			// --------code--10031--END -------

		}
		// 处理error
		else {

			// --------code--10051--START ---获取押金金额-------
			if (msg.arg1 == 10051) {
				// The +/- buttons change dou_renewTime and the label before the deposit request is
				// sent. If such a request fails, the half-hour step is undone in the opposite
				// direction, chosen by isAddFlag. This keeps the duration in line with the last
				// amount the server accepted.
				if (isStepMade && isAddFlag) {
					dou_renewTime -= 0.5;
					String str_renewTime = df.format(dou_renewTime);
					textView_renewTime.setText(str_renewTime);
				} else if (isStepMade) {
					dou_renewTime += 0.5;
					String str_renewTime = df.format(dou_renewTime);
					textView_renewTime.setText(str_renewTime);
				}
				// This calls the parent's error handler rather than this class's override; the
				// progress dialog is hidden once at the end of this method.
				super.responseErrorMsg(msg);
			}
			// --------code--10051--END --------
			// --------code--10020--START ---确认续车操作-------
			else if (msg.arg1 == 10020) {
				
				// Code 101 on the renew request is treated as a balance shortfall: the displayed
				// deposit minus the balance, e.g. "42.50元" with balance "20" gives 22.50.
				if (msg.what == 101) {
					// 押金显示文本带有单位，去掉后再解析
					String renew_deposit = textView_renew_deposit.getText().toString()
							.replace("元", "");
					// An empty deposit or balance counts as "0" so parseDouble gets a number.
					if (!StringUtils.isNotEmpty(renew_deposit)) {
						renew_deposit = "0";
					}

					if (!StringUtils.isNotEmpty(str_usefull)) {
						str_usefull = "0";
					}

					double diff = Double.parseDouble(renew_deposit)
							- Double.parseDouble(str_usefull);
					String format = df.format(diff);
					openConfirmDialog(mContext, "当前可用余额：" + str_usefull
							+ "元  \n可用余额不足，还需充值" + format + "元 ", format);

				} else {
					super.responseErrorMsg(msg);
				}

			} else { // 包括msg.arg1 == 10052 和其他
				super.responseErrorMsg(msg);
			}
			// --------code--10020--END --------
		}
		// Runs after every branch, success or error.
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		// For code 99 the pending action is cancelled through canlce.
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
		default:
			break;
		}
	}

	/** 续订余额不足弹框确认 **/
	private void openConfirmDialog(Context ctx, String msg, final String money) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
				.setMessage(msg)
				.setCancelable(false);

		builder.setNegativeButton("前往充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				bundle.putString("orderSubmit_deposit", money);
				jumpToPage(UIPay.class, bundle, false);
			}
		});

		builder.setPositiveButton("取消", null);
		builder.create().show();
	}
	/**  1.初始化预约时间时间布局  
     2.将已经预约时间单位变色    **/

    private void initTimeView(LinearLayout layout, String[] using,
			String[] checking) {
		// Each call adds 24 hour containers to the given layout, so it runs once per day bar from
		// the 10031 reply.
		int n;
		// 合并已预约的时间段并升序排列
		// 例：using = [0]00:00-10:00 , checking = [1] 20:00-24:00
		String[] array = new String[using.length + checking.length];
		UtilLog.log("array.length=", array.length + "");
		for (int i = 0; i < using.length; i++) {
			array[i] = using[i];
		}

		for (int i = 0; i < checking.length; i++) {
			UtilLog.log("i=", i + "");
			array[using.length + i] = checking[i];
		}

		// Sorting puts zero-padded "HH:MM-HH:MM" strings in order of start time.
		Arrays.sort(array);

		// 1.初始化预约时间时间布局
		// 2.将已经预约时间单位变色//0点到24点，每小时分为20个时间单位，每单位3分钟
		int tvFatherSum = 24;
		int tvChildUnit = 20;
		int minUnit = 3;
		int tvChildSum = tvFatherSum * tvChildUnit;

		// tv数组,保存一天的全部时间单位
		TextView tv[] = new TextView[tvChildSum];

		// Every unit and hour container takes weight 1 and 30dp height, so the units share the
		// width equally.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, Util.changeDipToPx(30), 1);

		n = 0;

		// n runs from 0 to 479 across all hours and serves both as the view id and as the index
		// into tv.
		for (int i = 0; i < tvFatherSum; i++) { // 循环加入24个子布局父容器

			LinearLayout layoutChild = new LinearLayout(this);
			layoutChild.setId(i);

			for (int j = 0; j < tvChildUnit; j++) {

				TextView timeTvChild = new TextView(this);
				timeTvChild.setId(n);
				timeTvChild.setBackgroundResource(R.drawable.shape_weizu_center_bg);
				// j % 20 is 0 only when j is 0, so the separator drawable marks the first unit of
				// each hour.
				if (j % tvChildUnit == 0) {
					timeTvChild.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.drawable.tv_nav_sep), null);
				}
				// 将每个时间单位存入数组
				tv[n] = timeTvChild;
				n++;
				layoutChild.addView(timeTvChild, j, pa);
			}

			layout.addView(layoutChild, i, pa);
		}

		// Each range colours the units from start up to but not including end, with minutes
		// rounded down to 3-minute units. For example, "08:30-10:00" gives start 8*20+10=170 and
		// end 200, so units 170 to 199 are coloured. "20:00-24:00" ends at 480, which reaches the
		// last index, 479.
		for (n = 0; n < array.length; n++) {

			String val = array[n];
			// Null or empty entries are skipped.
			if (val == null || "".equals(val))
				continue;
			String[] times = val.split("-");
			String stime = times[0];
			String etime = times[1];
			// 开始时间
			String[] sHM = stime.split(":");
			// 结束时间
			String[] eHM = etime.split(":");

			String shStr = sHM[0];
			String smStr = sHM[1];
			String ehStr = eHM[0];
			String emStr = eHM[1];

			int sh = Integer.parseInt(shStr);
			int sm = Integer.parseInt(smStr);
			int eh = Integer.parseInt(ehStr);
			int em = Integer.parseInt(emStr);
			int startIndex = 0;
			int endIndex = 0;
			// If the end hour is before the start hour, both indices stay 0 and nothing is
			// coloured.
			if (eh >= sh) {
				startIndex = sh * tvChildUnit + sm / minUnit;
				endIndex = eh * tvChildUnit + em / minUnit;
			}

			UtilLog.log(">>>>using1>>>>", startIndex + "--" + endIndex);

			for (int i = startIndex; i < endIndex; i++) {
				tv[i].setBackgroundResource(R.drawable.shape_yizu_center_bg);
			}
		}
	}
}
