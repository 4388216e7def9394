/*
 * Shows the details of one Coupon passed in the intent extra "couponInfo". initData turns each
 * text field into a trimmed string or "", maps the numeric type to a label, and shows a date range
 * or "不限". It then uses iscountinue, type and usetype to choose which remaining-amount row
 * viewsShowOrHide makes visible, and builds a usable-time line. initView must run before initData
 * because initData writes into the views it finds. viewsShowOrHide looks up the six row layouts
 * once and caches them in fields.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.Coupon;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;

/**
 * 优惠券详情页面
 ***************************************************
 */
public class UICouponDetail extends UIParent implements View.OnClickListener {
	
	/**
	 * Holds this activity; initData reads the intent through it.
	 */
	private UICouponDetail mContext;
	
	private static final String TAG = UICouponDetail.class.getSimpleName();

	private TextView textView_couponname, textView_couponno, textView_coupontype,
			textView_couponstart, textView_couponend, textView_couponto,
			textView_couponarea, textView_couponmodel,
			textView_couponleftnum, textView_coupondesc,
			textView_couponlefttime,
			textView_lefttimevalue, textView_leftcash,
			textView_leftmileage, textView_leftmileagevalue,textView_couponcanusetime;

	/**
	 * Row containers stay null until the first viewsShowOrHide call looks them up and caches them.
	 */
	private RelativeLayout couponLeffNum = null,couponLeftTime = null,couponLeftTimeValue = null,couponLeftCash = null,couponLeftMileage = null,couponLeftMileageValue = null;
	
	private Coupon couponInfo;
	
	/**
	 * Two decimal places for hours and yuan amounts, e.g. "2.5" becomes "2.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	
	@Override
	protected void create() {
		mContext=this;
		setContentView(R.layout.activity_uimy_coupon_detail);
		initView();
		initData();
	}

	private void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "优惠券详情", true,true);
		textView_couponname = (TextView) findViewById(R.id.textView_couponname);
		textView_couponno = (TextView) findViewById(R.id.textView_couponno);
		textView_coupontype = (TextView) findViewById(R.id.textView_coupontype);
		textView_couponstart = (TextView) findViewById(R.id.textView_couponstart);
		textView_couponend = (TextView) findViewById(R.id.textView_couponend);
		textView_couponto = (TextView) findViewById(R.id.textView_couponto);
		textView_couponarea = (TextView) findViewById(R.id.textView_couponarea);
		textView_couponmodel = (TextView) findViewById(R.id.textView_couponmodel);
		textView_couponleftnum = (TextView) findViewById(R.id.textView_couponleftnum);
		textView_coupondesc = (TextView) findViewById(R.id.textView_coupondesc);
		
		textView_couponlefttime = (TextView) findViewById(R.id.textView_couponlefttime);
		textView_lefttimevalue = (TextView) findViewById(R.id.textView_lefttimevalue);
		textView_leftcash = (TextView) findViewById(R.id.textView_leftcash);
		textView_leftmileage = (TextView) findViewById(R.id.textView_leftmileage);
		textView_leftmileagevalue = (TextView) findViewById(R.id.textView_leftmileagevalue);
		textView_couponcanusetime = (TextView) findViewById(R.id.textView_couponcanusetime);
	}

	private void initData() {
		// If the extra is missing, couponInfo is null, every string stays "", and the condition
		// rows keep their layout visibility.
		couponInfo = (Coupon) mContext.getIntent().getParcelableExtra("couponInfo");
		String str_coupon_name = "", str_coupon_no = "", str_coupon_type = "", str_coupon_start = "", str_coupon_end = "", str_coupon_area = "", str_coupon_model = "", str_coupon_desc = "";
		// 优惠券
		if (couponInfo != null) {
			UtilLog.log(">>initData>>", couponInfo.toString());
			// Each nullable field becomes "" or its trimmed text, so the checks further down only
			// need to test for empty.
			if (couponInfo.getName() == null) {
				str_coupon_name = "";
			} else {
				str_coupon_name = couponInfo.getName().toString().trim();
			}
			if (couponInfo.getNo() == null) {
				str_coupon_no = "";
			} else {
				str_coupon_no = couponInfo.getNo().toString().trim();
			}
			int int_coupon_type = couponInfo.getType();
			// Types 1 to 4 get a label; any other value leaves the type text empty.
			if (int_coupon_type == 1) {
				str_coupon_type = "时长费抵用券";
			} else if (int_coupon_type == 2) {
				str_coupon_type = "里程费抵用券";
			} else if (int_coupon_type == 3) {
				str_coupon_type = "时长里程费抵用券";
			} else if (int_coupon_type == 4) {
				str_coupon_type = "现金抵用券";
			}
			if (couponInfo.getStartdate() == null) {
				str_coupon_start = "";
			} else {
				str_coupon_start = couponInfo.getStartdate().toString().trim();
			}
			if (couponInfo.getEnddate() == null) {
				str_coupon_end = "";
			} else {
				str_coupon_end = couponInfo.getEnddate().toString().trim();
			}
			if (couponInfo.getArea() == null) {
				str_coupon_area = "";
			} else {
				str_coupon_area = couponInfo.getArea().toString().trim();
			}
			if (couponInfo.getModel() == null) {
				str_coupon_model = "";
			} else {
				str_coupon_model = couponInfo.getModel().toString().trim();
			}
			if (couponInfo.getRemarks() == null) {
				str_coupon_desc = "";
			} else {
				str_coupon_desc = couponInfo.getRemarks().toString().trim();
			}
		}
		textView_couponname.setText(str_coupon_name);
		textView_couponno.setText(str_coupon_no);
		textView_coupontype.setText(str_coupon_type);
		textView_couponstart.setText(str_coupon_start);
		textView_couponend.setText(str_coupon_end);
		
		// The range is shown only when both dates exist. If either is empty, e.g. a start date
		// with an empty end, "不限" replaces the "至" separator and both date views are hidden.
		if (str_coupon_start == null || "".equals(str_coupon_start) || str_coupon_end == null || "".equals(str_coupon_end)) {
			textView_couponto.setText("不限");
			textView_couponstart.setVisibility(View.GONE);
			textView_couponend.setVisibility(View.GONE);
		} else {
			textView_couponstart.setText(str_coupon_start);
			textView_couponend.setText(str_coupon_end);
			textView_couponto.setText("至");
		}
		if (str_coupon_area == null || "".equals(str_coupon_area)) {
			textView_couponarea.setText("不限");
		} else {
			textView_couponarea.setText(str_coupon_area);
		}
		if (str_coupon_model == null || "".equals(str_coupon_model)) {
			textView_couponmodel.setText("不限");
		} else {
			textView_couponmodel.setText(str_coupon_model);
		}
		// Without a coupon the value is -1, so neither branch below runs and the usable-time row
		// is hidden by the final else.
		int isContinue = couponInfo == null ? -1 : couponInfo.getIscountinue();
		// 不连续使用
		if (isContinue == 0) {
			// For iscountinue 0 only the remaining-count row is shown, with "次" appended to the
			// number.
			viewsShowOrHide(true, false, false, false, false, false);
			textView_couponleftnum.setText(couponInfo.getLeftnum() + "次");
		} else if (isContinue == 1) {
			// 连续使用
			int type = couponInfo.getType();
			// 时长费抵用券
			if (type == 1) {
				// A type 1 coupon shows hours left for usetype "1" or money left for usetype "2";
				// any other usetype leaves all rows as they were.
				String useType = couponInfo.getUsetype();
				// 剩余时长
				if (useType != null && useType.equals("1")) {
					viewsShowOrHide(false, false, true, false, false, false);
					String lefttime = couponInfo.getLefttime();
					if(lefttime==null || lefttime.equals("")) {
						lefttime = "0";
					}
					// An empty lefttime is treated as "0" and shown as "0.00小时"; "2.5" shows as
					// "2.50小时".
					textView_couponlefttime.setText(df.format(Double.valueOf(lefttime)) + "小时");
				} else if (useType != null && useType.equals("2")) {
					viewsShowOrHide(false, false, false, true, false, false);
					String lefttimevalue = couponInfo.getLefttimevalue();
					if(lefttimevalue==null || lefttimevalue.equals("")) {
						lefttimevalue = "0";
					}
					lefttimevalue = df.format(Double.valueOf(lefttimevalue));
					textView_lefttimevalue.setText(lefttimevalue + "元");
				}
			} else if (type == 2) {
				// 里程费抵用券
				String useType = couponInfo.getUsetype();
				// 剩余里程
				if (useType != null && useType.equals("3")) {
					viewsShowOrHide(false, false, false, false, true, false);
					String leftmileage = couponInfo.getLeftmileage();
					if(leftmileage==null || leftmileage.equals("")) {
						leftmileage = "0";
					}
					// Mileage is shown as received, with no decimal formatting, e.g. "120" becomes
					// "120里".
					textView_leftmileage.setText(leftmileage + "里");
				} else if (useType != null && useType.equals("4")) {
					viewsShowOrHide(false, false, false, false, false, true);
					String leftmileagevalue = couponInfo.getLeftmileagevalue();
					if(leftmileagevalue==null || leftmileagevalue.equals("")) {
						leftmileagevalue = "0";
					}
					leftmileagevalue = df.format(Double.valueOf(leftmileagevalue));
					textView_leftmileagevalue.setText(leftmileagevalue + "元");
				}
			} else if (type == 3) {
				// A type 3 coupon shows both the hours row and the mileage row, formatted as in
				// the single cases.
				viewsShowOrHide(false, false, true, false, true, false);
				String lefttime = couponInfo.getLefttime();
				if(lefttime==null || lefttime.equals("")) {
					lefttime = "0";
				}
				String leftmileage = couponInfo.getLeftmileage();
				if(leftmileage==null || leftmileage.equals("")) {
					leftmileage = "0";
				}
				textView_couponlefttime.setText(df.format(Double.valueOf(lefttime)) + "小时");
				textView_leftmileage.setText(leftmileage + "里");
			} else if (type == 4) {
				// A type 4 coupon shows only the cash row, e.g. "15" becomes "15.00元".
				viewsShowOrHide(false, true, false, false, false, false);
				String leftcash = couponInfo.getLeftcash();
				if(leftcash==null || leftcash.equals("")) {
					leftcash = "0";
				}
				leftcash = df.format(Double.valueOf(leftcash));
				textView_leftcash.setText(leftcash + "元");
			}
		}
		// The usable-time line is built only for iscountinue 1. It is the weekday text followed by
		// " start-end" when both times are present, e.g. weekday "Mon" with 08:00 and 18:00 gives
		// "Mon 08:00-18:00". Without a weekday the line begins with a space.
		if (isContinue == 1) {
			String weekday = couponInfo.getWeekday();
			String starttime = couponInfo.getStarttime();
			String endtime = couponInfo.getEndtime();

			Log.d(TAG, "--------->>weekday="+weekday);
			Log.d(TAG, "--------->>starttime="+starttime);
			Log.d(TAG, "--------->>endtime="+endtime);
			
			StringBuffer showTime = new StringBuffer();
			if (!TextUtils.isEmpty(weekday)) {
				showTime.append(weekday);
			} 
			if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
				showTime.append(" ").append(starttime).append("-")
						.append(endtime);
			}

			// If neither the weekday nor the two times were added, the buffer is empty and the
			// whole usable-time row is hidden.
			if (!TextUtils.isEmpty(showTime)) {
				textView_couponcanusetime.setText(showTime.toString());
			} else {
				findViewById(R.id.rl_couponcanusetime).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.rl_couponcanusetime).setVisibility(View.GONE);
		}
		textView_coupondesc.setText(str_coupon_desc);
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
		case R.id.top_back:// 顶部返回按钮
			this.finish();// 结束当前activity
			break;
		case R.id.top_help:
			Bundle bundle = new Bundle();
			bundle.putInt("help_type", 6);
			jumpToPage(UIHelpDetail.class, bundle, false);
			break;
		case R.id.top_action:
			DialogUtil.callPhone(this,null,null,null,null);
			break;
		}
	}

	// 显示、隐藏相关组件
	private void viewsShowOrHide(boolean showLeftNum, boolean showLeftCash,
			boolean showLeftTime, boolean showLeftTimeValue,
			boolean showLeftMileage, boolean showLeftMileageValue) {
		// Each row is looked up only while its field is null, so repeated calls reuse the cached
		// layouts.
		if (couponLeffNum == null) {
			couponLeffNum = (RelativeLayout) findViewById(R.id.rl_couponleftnum);
		}
		if (couponLeftTime == null) {
			couponLeftTime = (RelativeLayout) findViewById(R.id.rl_couponlefttime);
		}
		if (couponLeftTimeValue == null) {
			couponLeftTimeValue = (RelativeLayout) findViewById(R.id.rl_lefttimevalue);
		}
		if (couponLeftCash == null) {
			couponLeftCash = (RelativeLayout) findViewById(R.id.rl_leftcash);
		}
		if (couponLeftMileage == null) {
			couponLeftMileage = (RelativeLayout) findViewById(R.id.rl_leftmileage);
		}
		if (couponLeftMileageValue == null) {
			couponLeftMileageValue = (RelativeLayout) findViewById(R.id.rl_leftmileagevalue);
		}

		// Each flag controls exactly one row: true makes it visible, false sets GONE so the row
		// takes no space.
		if (showLeftNum) {
			couponLeffNum.setVisibility(View.VISIBLE);
		} else {
			couponLeffNum.setVisibility(View.GONE);
		}

		if (showLeftCash) {
			couponLeftCash.setVisibility(View.VISIBLE);
		} else {
			couponLeftCash.setVisibility(View.GONE);
		}

		if (showLeftTime) {
			couponLeftTime.setVisibility(View.VISIBLE);
		} else {
			couponLeftTime.setVisibility(View.GONE);
		}

		if (showLeftTimeValue) {
			couponLeftTimeValue.setVisibility(View.VISIBLE);
		} else {
			couponLeftTimeValue.setVisibility(View.GONE);
		}

		if (showLeftMileage) {
			couponLeftMileage.setVisibility(View.VISIBLE);
		} else {
			couponLeftMileage.setVisibility(View.GONE);
		}

		if (showLeftMileageValue) {
			couponLeftMileageValue.setVisibility(View.VISIBLE);
		} else {
			couponLeftMileageValue.setVisibility(View.GONE);
		}
	}
}
