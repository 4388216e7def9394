/*
 * Confirms an hourly rental for one car before the order goes to the submit screen. create reads
 * the car, an optional past order, the pickup site and both times from the intent extras, fills
 * the price and site views, then asks the server for the car's booked slots. When those arrive
 * (reply 10031), three timelines for today, tomorrow and the day after are drawn and kept in
 * orderTimeBean. Pressing confirm checks login, a 15-minute lead and overlap with booked slots,
 * then queries the profile. Its reply (10009) posts message 101, which runs doChecked; that
 * validates times, sites and identity status before opening UIOrderSubmit with an EvaluateOrder.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.bean.OrderTimeBean;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.biz.EvaluateOrder;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DateUtil;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.Arrays;

/**
 * 分时 确定订单
 */
public class UICarOrder extends UIParent implements View.OnClickListener {
	/**
	 * Built once in create and reused for every car image load, so a missing or failed image falls
	 * back to default_car.
	 */
	private DisplayImageOptions options;
	private TextView topUserInfoLab;
	private LinearLayout usesCarInfoLayout;
	private LinearLayout todayLayout;
	private LinearLayout tomorrowLayout;
	private LinearLayout aftertomorrowLayout;
	/**
	 * Whether the usage-info block is expanded; the topUserInfoLab click toggles it and resume
	 * reapplies it.
	 */
	private boolean isShowUsesCarInfo = true;
	private Button getBranchBtn,returnBranchBtn;
	private TextView quche_timeTv, huanche_timeTv;// 取车时间 和 还车时间 
	
	/**
	 * Request code for the return-site chooser, matched in activityResult.
	 */
	private static final int RETURNBRANCH = 1111;
	private static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	
	protected String getTime;// 取车时间,yyyy-MM-dd hh:mm
	protected String returnTime;// 还时间,yyyy-MM-dd hh:mm
	protected String chooseGetCarSiteId;// 选择取车网点ID
	protected String chooseGetBranchName;// 选择取车网点名称
	private String chooseRetrunCarSiteId;// 选择还车网点ID
	private String chooseReturnBranchName;// 选择还车网点名称
	/**
	 * Static, so it is shared by every instance and only overwritten when the extras carry
	 * "goFrom"; otherwise a value from an earlier launch stays in effect.
	 */
	public static String goFrom;
	/**
	 * Set only by the profile reply; doChecked reads its status for the identity check.
	 */
	private User user;
	/**
	 * Stays null until reply 10031 arrives; the confirm handler re-requests it when still null
	 * instead of checking overlaps.
	 */
	private OrderTimeBean orderTimeBean;//查询订单的时间
	/**
	 * Inflated in create but wired to its text view only on the first tap, guarded by
	 * isInitGetCarTime.
	 */
	private View mDateViewGet = null;
	private View mDateViewReturn = null;
	/**
	 * Keeps initWheelTimeFour to one run per wheel view; isInitReturnCarTime does the same for the
	 * return wheel.
	 */
	private boolean isInitGetCarTime = false;
	private boolean isInitReturnCarTime = false;
	/**
	 * Refreshed in doChecked as the reference "now" for the date-range checks.
	 */
	String currentTime="";
	
	/**
	 * Required: setCarPriceInfo, selectOrderTimeByCarId and doChecked all dereference it without a
	 * null check.
	 */
	private CarInfoBean carlist_carInfo;	// 车辆一个型号的详细信息,Serializable
	/**
	 * Read only when goFrom is "orderListAgain", to prefill and submit the past order's sites.
	 */
	private OrderBean hist_order_info;	// 历史订单的对象,Serializable

	/**
	 * The order of steps matters: extras are read before any view is filled, the site info is
	 * applied after the buttons get their default text so a past order can override it, and action
	 * is created before the slot query that uses it.
	 */
	@Override
	protected void create() {
		setContentView(R.layout.ui_main_fenshi_order);
		// 设置图片加载，显示参数，在显示图片之前，使用这个设置显示的参数
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_car)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_car) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();// 构建完成

		// 导航标题栏
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.order), true, true);

		topUserInfoLab = (TextView) findViewById(R.id.topUserInfoLab);
		// 读取传入的车辆、历史订单、网点和时间
		Intent intent = this.getIntent();
		// Every extra is optional; a missing key leaves the field null, and a null getTime or
		// returnTime gives an empty time label.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("carlist_carInfo")) {
				carlist_carInfo = (CarInfoBean) bundle.getSerializable("carlist_carInfo");
			}
			if (bundle != null && bundle.containsKey("hist_order_info")) {
				hist_order_info = (OrderBean) bundle.getSerializable("hist_order_info");
			}

			if (bundle != null && bundle.containsKey("goFrom")) {
				goFrom = bundle.getString("goFrom");
			}
			// The return site defaults to the pickup site, so ordering without opening the chooser
			// returns the car where it was taken.
			if (bundle != null && bundle.containsKey("chooseGetCarSiteId")) {
				chooseGetCarSiteId = bundle.getString("chooseGetCarSiteId");// ID
				chooseRetrunCarSiteId = chooseGetCarSiteId;
				UtilLog.log(">>chooseGetCarSiteId>>", chooseGetCarSiteId);
			}
			// The return-site name gets the same default as its id, keeping name and id in step.
			if (bundle != null && bundle.containsKey("chooseGetBranchName")) {
				chooseGetBranchName = bundle.getString("chooseGetBranchName");//名称
				chooseReturnBranchName = chooseGetBranchName;
			}
			if (bundle != null && bundle.containsKey("getTime")) {
				getTime = bundle.getString("getTime");
			}
			if (bundle != null && bundle.containsKey("returnTime")) {
				returnTime = bundle.getString("returnTime");
			}
		}
		// 城市
		Spinner cityspinner = (Spinner) findViewById(R.id.cityspinner);
		// Both city spinners are fixed to their first entry and disabled; only the return site can
		// be changed, through the chooser.
		cityspinner.setAdapter(new CityAdapter(this));
		cityspinner.setSelection(0);
		cityspinner.setEnabled(false);
		
		cityspinner = (Spinner) findViewById(R.id.cityReturnspinner);
		cityspinner.setAdapter(new CityAdapter(this));
		cityspinner.setSelection(0);
		cityspinner.setEnabled(false);

		getBranchBtn = (Button) findViewById(R.id.getBranchBtn);
		getBranchBtn.setText(chooseGetBranchName);
		
		returnBranchBtn = (Button) findViewById(R.id.returnBranchBtn);
		
		quche_timeTv = (TextView) findViewById(R.id.quche_time);
		huanche_timeTv = (TextView) findViewById(R.id.huanche_time);

		// Shows the pickup name because the return site defaults to the pickup site.
		returnBranchBtn.setText(chooseGetBranchName);
		
		quche_timeTv.setText(getTime);
		huanche_timeTv.setText(returnTime);
		
		Button orderSureBtn = (Button) findViewById(R.id.orderSureBtn);
		Button gochoosecarBtn = (Button) findViewById(R.id.gochoosecarBtn);
		// The change-car button is hidden on this screen.
		gochoosecarBtn.setVisibility(View.GONE);

		// 图片，型号
		usesCarInfoLayout = (LinearLayout) findViewById(R.id.usesCarInfo);
		
		todayLayout = (LinearLayout) findViewById(R.id.todayLayout);
		tomorrowLayout = (LinearLayout) findViewById(R.id.tomorrowLayout);
		aftertomorrowLayout = (LinearLayout) findViewById(R.id.aftertomorrowLayout);
		
		// Two separate inflations so the pickup and return wheels hold their own state.
		mDateViewGet = LayoutInflater.from(this).inflate(R.layout.layout_wheel_four, null);
		mDateViewReturn = LayoutInflater.from(this).inflate(R.layout.layout_wheel_four, null);
		
		// Runs after the default button texts are set, so a rebooked order's site names replace
		// them.
		setCarSiteInfo();

		setCarPriceInfo();

		topUserInfoLab.setOnClickListener(this);
		returnBranchBtn.setOnClickListener(this);
		huanche_timeTv.setOnClickListener(this);
		quche_timeTv.setOnClickListener(this);
		orderSureBtn.setOnClickListener(this);

		// Replies to action requests come back through p_h into responseJSONTaskMsg,
		// responseErrorMsg and responseOtherMsg.
		action = new PAction(p_h);
		// 根据当前车id查询可用的订单时间
		selectOrderTimeByCarId();
	}

	/**
	 * 车辆型号，显示图片，价格，车牌，车系，型号
	 */
	private void setCarPriceInfo() {
		// Assumes carlist_carInfo was passed; the labels append the unit suffixes themselves.
		ImageView carImg = (ImageView) findViewById(R.id.carImg);
		TextView unitPricetv = (TextView) findViewById(R.id.unitPricetv);
		TextView activePricetv = (TextView) findViewById(R.id.activePricetv);
		TextView dayPricetv = (TextView) findViewById(R.id.dayPricetv);
		TextView carNumPricetv = (TextView) findViewById(R.id.carNumPricetv);
		TextView carseriestv = (TextView) findViewById(R.id.carseriestv);
		TextView modeltv = (TextView) findViewById(R.id.modeltv);
		ImageLoader.getInstance().displayImage(carlist_carInfo.getCarFile(), carImg,
				options);// 显示图片
		// 显示 价格
		unitPricetv.setText(carlist_carInfo.getUnitPrice() + "元/时");
		String activePrice = carlist_carInfo.getActivePrice();
		// An active price counts as present only when non-null and non-empty; then the regular
		// unit price is struck through as the replaced price.
		if(activePrice != null && !"".equals(activePrice) ){
			activePricetv.setText(activePrice + "元/时");
			activePricetv.setVisibility(View.VISIBLE);
			unitPricetv.getPaint().setFlags(unitPricetv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		}else{
			activePricetv.setVisibility(View.GONE);
			// Clearing the bit explicitly leaves the unit price plain whenever no active price is
			// shown.
			unitPricetv.getPaint().setFlags(unitPricetv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); 
		}
		dayPricetv.setText(carlist_carInfo.getDayPrice() + "元");
		
		carNumPricetv.setText(carlist_carInfo.getPlateNum());// 车牌
		carseriestv.setText(carlist_carInfo.getCarseries());// 车系
		modeltv.setText(carlist_carInfo.getModel());// 型号
	}

	/**
	 * 车站信息
	 */
	private void setCarSiteInfo() {
		// Only a rebooking with a historical order changes the site labels and the default return site.
		if (goFrom != null && goFrom.equals("orderListAgain") && hist_order_info != null) {
			getBranchBtn.setText(hist_order_info.getTakeNetName());
			returnBranchBtn.setText(hist_order_info.getBackNetName());
			chooseRetrunCarSiteId = hist_order_info.getBackNet();
			chooseReturnBranchName = hist_order_info.getBackNetName();
		}
	}

	/**
	 * 查询车时间表
	 */
	private void selectOrderTimeByCarId() {
		// The dialog is tied to p_h; the reply handlers hide it again.
		showProgressDialog("", "正在努力加载数据....",
				true, p_h);
		action.selectOrderTimeByCarId(carlist_carInfo.getId());// 车id
	}

	/******************** DATA *************************/

	/**
	 * 当天、次日、后天    时间轴
	 * @param tLayout  当天 次日 后天容器
	 * @param using1   占用时间段
	 * @param checking1  审核中订单的时间段
	 */
	private void initTimeView(LinearLayout tLayout, String[] using1, String[] checking1){
		// Booked and under-review slots are merged so both are drawn in the same booked colour.
		String[] using = new String[ using1.length + checking1.length ];
		UtilLog.log("array.length=", using.length+"");
		for (int i = 0; i < using1.length; i++) {
			using[i] = using1[i];
		}
		for (int i = 0; i < checking1.length; i++) {
			UtilLog.log("i=", i+"");
			using[using1.length + i] = checking1[i];
		}
		Arrays.sort(using);
		
		// The day is 24 rows of 20 cells, each cell 3 minutes, giving 480 cells in tv, indexed by
		// hour * 20 + minute / 3.
		final int hourSum = 24; //小时时间轴
		final int minUnit = 20; // 时内刻度
		int minTime = 3;  // 每刻宽/多少分钟
		TextView[] tv = new TextView[hourSum * minUnit];

		// One params object serves both the hour rows and the cells: 30dp high with weight 1, so
		// cells share a row's width equally.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				Util.changeDipToPx(30.0f), 1.0f);
		int index = 0;
		// 时间刻度
		for (int i = 0; i < hourSum; i++) {  //24小时
			LinearLayout layoutChild = new LinearLayout(this);		
			layoutChild.setId(i);
			for (int j = 0; j < minUnit; j++) {  //时内分钟份数
				TextView timeTvChild = new TextView(this);
				timeTvChild.setId(index);
				timeTvChild.setBackgroundResource(R.drawable.shape_weizu_center_bg);
				// j % 20 is zero only for j == 0, so just the first cell of each hour gets the
				// separator drawable.
				if(j % minUnit == 0){
					timeTvChild.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tv_nav_sep), null);
				}
				tv[index++] = timeTvChild;
				layoutChild.addView(timeTvChild, j, pa);
			}
			tLayout.addView(layoutChild, i, pa);
		}
		
		//占用的时间段
		for (int i = 0; i < using.length; i++) {
			String compareTime = using[i];
			// Each slot string is read as "HH:mm-HH:mm"; null or empty entries are skipped.
			if(compareTime!=null && ! "".equals(compareTime) ){
				String[] hm = compareTime.split("-");
				String stime = hm[0];//开始时间
				String etime = hm[1];
				
				String[] sHM = stime.split(":");
				String[] eHM = etime.split(":");
				String shStr = sHM[0];
				String smStr = sHM[1];
				String ehStr = eHM[0];
				String emStr = eHM[1];
				
				int sh = Integer.parseInt(shStr);
				int sm = Integer.parseInt(smStr);
				int eh = Integer.parseInt(ehStr);
				int em = Integer.parseInt(emStr);
				
				// Left at 0 when the end is not after the start, making the colouring loop empty
				// for that slot.
				int s = 0;
				int e = 0;
				//结束时间大于开始时间才显示
				if( eh > sh || (eh == sh && em > sm)){ 
					// Worked example "09:30-11:00": s = 9*20 + 30/3 = 190 and e = 11*20 + 0/3 =
					// 220, so cells 190 to 219 (90 minutes) are coloured. Integer division rounds
					// minutes down to the 3-minute cell.
					s = sh * minUnit + sm / minTime;
					e = eh * minUnit + em / minTime;
				}
				
				UtilLog.log(">>>>using1>>>>", s+"--"+e);
				
				// The end cell is exclusive, so an end of "24:00" reaches index 479 at most.
				for (int j = s; j < e; j++) {
					tv[j].setBackgroundResource(R.drawable.shape_yizu_center_bg);
				}
			}
		}
	}
	
	/**
	 * Also handles the top bar's back, help and customer-service ids.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取车
		case R.id.quche_time:
			// The first tap wires the wheel to quche_timeTv (the true flag marks the pickup
			// wheel); later taps only show it again.
			if (!isInitGetCarTime) {
				initWheelTimeFour(mDateViewGet, quche_timeTv,true);
				isInitGetCarTime = true;
			}
			showWheelDialog(mDateViewGet);
			break;
			
		// 还车
		case R.id.huanche_time:
			if (!isInitReturnCarTime) {
				initWheelTimeFour(mDateViewReturn, huanche_timeTv ,false);
				isInitReturnCarTime = true;
			}
			showWheelDialog(mDateViewReturn);
			break;

		case R.id.topUserInfoLab: // 用车信息
			UtilLog.log(">>>>>", "点击用车信息，则隐藏取车信息，还车信息" + isShowUsesCarInfo);
			if (isShowUsesCarInfo) {
				topUserInfoLab.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_down), null);
				usesCarInfoLayout.setVisibility(View.GONE);
				isShowUsesCarInfo = false;
			} else {
				topUserInfoLab.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_up), null);
				usesCarInfoLayout.setVisibility(View.VISIBLE);
				isShowUsesCarInfo = true;
			}
			break;

		case R.id.orderSureBtn: // 提交订单
			// 检测登陆
			if (Finals.user == null) {
				// After login only finishes, the user is back here and has to press confirm again.
				Bundle bundleF = new Bundle();
				bundleF.putString("from_2logtin", "only_finish");
				jumpToPage(UILogin.class, bundleF, false);
				return;
			}
			
			// The time-format and lead-time check runs first; overlaps are checked only against
			// slots already loaded. On success, the profile query starts the second half of the
			// checks.
			if(isTimesValid()){
				if(orderTimeBean == null){ // the booked times never came: ask again
					selectOrderTimeByCarId();
				}else if( checkTimeUsable()){
					queryPersonalInfo();
				}else{
					Toast.makeText(this, "您选择的时间段不可预订", Toast.LENGTH_LONG).show();
				}
			}
			
			break;

		// sitetype "0" is passed to the chooser, whose Site comes back through activityResult
		// under RETURNBRANCH.
		case R.id.returnBranchBtn: // 去 选择还车网点
			Bundle rbundle = new Bundle();
			rbundle.putString("sitetype", "0");
			jumpToPage(UIChooseSite.class, rbundle, true, RETURNBRANCH, false);
			break;

		case R.id.top_back: // 返回
			finish();
			break;
		case R.id.top_help: // 帮助
			Bundle bundle = new Bundle();
			bundle.putInt("help_type", 4);
			jumpToPage(UIHelpDetail.class, bundle, false);
			break;
		case R.id.top_action: // 客服
			DialogUtil.callPhone(this, null, null, null, null);
			break;
		}

	}

	/**
	 * 查询个人信息
	 */
	private void queryPersonalInfo() {
		// The reply arrives as 10009 and continues in doChecked through message 101.
		if (Finals.user != null) {
			action.profileQuery(Finals.user.getId());
		}
	}

	/******************** UI ****************************/
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		// msg.what 100 marks a successful reply; msg.arg1 tells which request it answers.
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		if (msg.what == 100) {
			Response response = (Response) msg.obj;
			switch (msg.arg1) {
			case 10031: // 分时 查询占用的时间段
				orderTimeBean = response.orderTimeBean;
				UtilLog.log(">>responseJSONTaskMsg>", orderTimeBean+"" );
				// Rows are appended to the three containers, so each reply adds another set of 24
				// rows.
				initTimeView(todayLayout, orderTimeBean.getUsing1(), orderTimeBean.getChecking1());
				initTimeView(tomorrowLayout, orderTimeBean.getUsing2(), orderTimeBean.getChecking2());
				initTimeView(aftertomorrowLayout, orderTimeBean.getUsing3(), orderTimeBean.getChecking3());
				break;
			case 10009: // 个人信息
				if (response.user != null) {
					user = response.user;
					// Going through the handler rather than calling doChecked directly runs the
					// checks in responseOtherMsg after this reply is handled.
					p_h.sendEmptyMessage(101);
				}
				break;

			}
		} else {
			super.responseErrorMsg(msg);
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
		// 101 is posted only by the profile reply, so doChecked always runs with a fresh user.
		case 101: // 检测是否选择了取车和还车地点
			doChecked();
			break;
		case 99: // 取消请求
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	/**
	 * 检测是否选择了取车和还车地点
	 */
	private void doChecked() {
		// The labels are read again here because the wheels may have changed them since create.
		getTime = quche_timeTv.getText().toString();
		returnTime = huanche_timeTv.getText().toString();
		 
	     currentTime = TimeUitl.getCurrentTime();// 时间
	     // The first ten characters keep the date part, in the yyyy-MM-dd layout used here, of the
	     // day three days ahead.
	     String afterDay = DateUtil.addDay(currentTime, 3).substring(0, 10) ;
	     UtilLog.log(">>curNetTime>>", currentTime);
		 if(! TextUtils.isEmpty(getTime) && ! TextUtils.isEmpty(currentTime)){
			 // The pickup time, extended with seconds, is compared against midnight starting that
			 // day; a result of zero or less is rejected. The return check further down rejects
			 // only results below zero.
			 if (TimeUitl.compare(getTime + ":00", afterDay + " 00:00:00", "yyyy-MM-dd HH:mm:ss") <= 0) {
					Toast.makeText(UICarOrder.this, "只可选择3天内的订单", Toast.LENGTH_LONG)
							.show();
					return;
			 }
			 // Both times are compared with the current time using the minute pattern; a result of
			 // zero or less is rejected.
			 if(! TextUtils.isEmpty(getTime) && TimeUitl.compare(currentTime, getTime, YYYY_MM_DD_HH_MM) <= 0){
				 Toast.makeText(UICarOrder.this, "取车时间不能小于当前时间", Toast.LENGTH_LONG)
				 .show();
				 return;
			 }
		 }
		if(! TextUtils.isEmpty(returnTime) && ! TextUtils.isEmpty(currentTime)){
			if (! TextUtils.isEmpty(returnTime) && TimeUitl.compare(currentTime, returnTime, YYYY_MM_DD_HH_MM) <= 0) {
				 Toast.makeText(UICarOrder.this, "还车时间不能小于当前时间", Toast.LENGTH_LONG)
				 .show();
				 return;
			 }
			if (TimeUitl.compare(returnTime + ":00", afterDay + " 00:00:00", "yyyy-MM-dd HH:mm:ss") < 0) {
				Toast.makeText(UICarOrder.this, "只可选择3天内的订单", Toast.LENGTH_LONG)
							.show();
				return;
			}
		}

		if( ! TextUtils.isEmpty(getTime)&& ! TextUtils.isEmpty(returnTime)){
			// Branches on f: between 0 and 1 is refused as under one hour, above 72 as beyond
			// three days, and zero or below as a return not after pickup. For example, f = 0.5
			// gives the one-hour message, while f = 2 passes.
			float f = TimeUitl.compare(getTime, returnTime,
					"yyyy-MM-dd HH:mm");
			if (f > 0 && f < 1) {
				Toast.makeText(UICarOrder.this, "车辆预订不能少于1小时",
						Toast.LENGTH_LONG).show();
				return;
			}else if (f > 72) {
				Toast.makeText(UICarOrder.this, "只可选择3天内的订单",Toast.LENGTH_LONG).show();
				return;
			}else if (f == 0) {
				Toast.makeText(UICarOrder.this, "还车时间需大于取车时间",Toast.LENGTH_LONG).show();
				return;
			}else if (f < 0) {
				Toast.makeText(UICarOrder.this, "还车时间需大于取车时间",Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Site names are checked by the button text, so a missing name in the extras blocks the
		// order here.
		String getBranch = getBranchBtn.getText().toString();
		if (getBranch == null || "".equals(getBranch)) {
			Toast.makeText(UICarOrder.this, "请设置取车网点", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (getTime == null || "".equals(getTime)) {
			Toast.makeText(UICarOrder.this, "请设置取车时间", Toast.LENGTH_LONG).show();
			return;
		}
		String returnBrach = returnBranchBtn.getText().toString();
		if (returnBrach == null || "".equals(returnBrach)) {
			Toast.makeText(UICarOrder.this, "请设置还车网点", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (returnTime == null || "".equals(returnTime)) {
			Toast.makeText(UICarOrder.this, "请设置还车时间", Toast.LENGTH_LONG).show();
			return;
		}

		/************* 检测信息无误，查询个人开始 ****************************/
		String status = null;
		if (user != null) {
			status = user.getStatus();
		}
		// Status "1" (not verified), "2" (under review) and "4" (failed) stop the order; any other
		// value continues.
		if (status.equals("1")) {
			DialogUtil.exitDialog(this, 1, null, "您还未进行实名认证，请先完成实名认证。", null);
			return;
		} else if (status.equals("2")) {
			Toast.makeText(UICarOrder.this, "实名认证资料审核中",
					Toast.LENGTH_LONG).show();
			return;
		} else if (status.equals("4")) {
			DialogUtil.exitDialog(this, 1, null, "实名认证失败，请先完成实名认证。", null);
			return;
		}
		/************* 检测信息无误，查询个人结束 ****************************/
			EvaluateOrder eo = new EvaluateOrder();// 订单的信息
			// The start and end are taken from the labels, which hold the same values just
			// checked.
			eo.setCarId(carlist_carInfo.getId());// 车的ID，
			eo.setStart(quche_timeTv.getText().toString());// 取车和还车时间
			eo.setEnd(huanche_timeTv.getText().toString());
			// 判断是否是重新预定
			if (goFrom != null && goFrom.equals("orderListAgain")) {
				// When rebooking, pickup always comes from the past order, while the return site
				// is whatever chooseRetrunCarSiteId holds: the past order's return site or a newer
				// chooser pick.
				UtilLog.log(">setCarSiteInfo>hist_order_info>>", hist_order_info.toString());
				getBranchBtn.setText(hist_order_info.getTakeNetName());
				returnBranchBtn.setText(chooseReturnBranchName);
				eo.setGetBranch(hist_order_info.getTakeNet());
				eo.setReturnBranch(chooseRetrunCarSiteId);
				eo.setGetBranchName(hist_order_info.getTakeNetName());
				eo.setReturnBranchName(chooseReturnBranchName);
			}else{
				// The ids come from the extras, or for the return site from the chooser.
				eo.setGetBranch(chooseGetCarSiteId);// 取车网点
				eo.setReturnBranch(chooseRetrunCarSiteId);// 还车网点
				eo.setGetBranchName(chooseGetBranchName);// 取车网点名称
				eo.setReturnBranchName(chooseReturnBranchName);// 还车网点名称
			}
			eo.setCarinfo(carlist_carInfo);// 车，
			eo.setUid(Finals.user.getId());// 用户ID，
			Bundle bundle = new Bundle();
			bundle.putSerializable("EvaluateOrder", eo);
			UtilLog.log("确认订单评估单价EvaluateOrder", eo.toString());
			jumpToPage(UIOrderSubmit.class, bundle, false);
	}

	/**
	 * Reapplies the expand state when the screen comes back to the foreground.
	 */
	@Override
	protected void resume() {
		if (isShowUsesCarInfo) {
			usesCarInfoLayout.setVisibility(View.VISIBLE);
		} else {
			usesCarInfoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void stop() {
	}

	/**
	 * Anything but RESULT_OK, or a result without a "site_choose" Site, leaves the current return
	 * site unchanged.
	 */
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RETURNBRANCH: // 还车网点返回
				if (data != null && data.getExtras() != null
						&& data.getExtras().getSerializable("site_choose") != null) {
					Site site = (Site) data.getExtras().getSerializable("site_choose");
					returnBranchBtn.setText(site.getName());
					chooseRetrunCarSiteId = site.getId();
					chooseReturnBranchName = site.getName();
				}
				break;
			}
		}
	}
	/**
	 * 当天、次日、后天
	 */
	private boolean checkTimeUsable() {
		//当天、次日、后天
		boolean day1Enable = isTimeUsable(0, orderTimeBean.getUsing1(), orderTimeBean.getChecking1());
		// All three days are always evaluated; the ANDed result is true only when none of them
		// reports an overlap.
		boolean day2Enable = isTimeUsable(1, orderTimeBean.getUsing2(), orderTimeBean.getChecking2());
		boolean day3Enable = isTimeUsable(2, orderTimeBean.getUsing3(), orderTimeBean.getChecking3());
		
		// A booking is usable only if none of the three days has a slot overlapping the picked
		// period.
		return day1Enable && day2Enable && day3Enable;
	}
	/**
	 * 
	 * @param daySwitch 当天、次日、后天 0.当天1.次日2.后天
	 * @param using 占用时间段
	 * @param checking  审核中订单
	 * @return 预定时间不在时间段内，则可预订 
	 */
	private boolean isTimeUsable(int daySwitch, String[] using, String[] checking) {
		// These fields are overwritten from the labels, as in doChecked.
		getTime = quche_timeTv.getText().toString();
		returnTime = huanche_timeTv.getText().toString();
		
		// Same merge of booked and under-review slots as initTimeView, here used for overlap
		// tests.
		String[] array = new String[ using.length + checking.length ];
		for (int i = 0; i < using.length; i++) {
			array[i] = using[i];
		}
		for (int i = 0; i < checking.length; i++) {
			UtilLog.log("i=", i+"");
			array[using.length + i] = checking[i];
		}
		Arrays.sort(array);
		
		// Offset 0 is today, 1 tomorrow and 2 the day after, matching the day whose slot arrays
		// were passed in.
		String comparedDay = DateUtil.getCurrentDay()  ;
		//当天       次日        后天
		if (daySwitch == 1){
			comparedDay = DateUtil.addDay(comparedDay, 1);
		}else if(daySwitch == 2){
			comparedDay = DateUtil.addDay(comparedDay, 2);
		}
		
		boolean isTimeUsable = true;
		for (int i = 0; i < array.length; i++) {
			String compareTime = array[i];
			if(compareTime!=null && ! "".equals(compareTime) ){
				String[] hm = compareTime.split("-");
				// Each "HH:mm-HH:mm" slot becomes two full timestamps on the compared day, so a
				// slot is matched only on its own date.
				String compareStartTime = comparedDay + " " + hm[0];//开始时间
				String compareEndTime = comparedDay + " " + hm[1];//结束时间
				
				//选择的开始时间 或 结束时间 在占用时间段内，则预约不可用
				if(TimeUitl.isTimeBefore(getTime, compareEndTime) && TimeUitl.isTimeBefore(compareStartTime, getTime)  ){
					return false;
				}
				if(TimeUitl.isTimeBefore(returnTime, compareEndTime) && TimeUitl.isTimeBefore(compareStartTime, returnTime)  ){
					return false;
				}
				// Read with isTimeBefore(a, b) as a earlier than b, this is the general overlap
				// test: pickup before the slot ends and the slot starting before return. It also
				// catches a booking that encloses the slot, e.g. 09:00 to 13:00 against a 10:00 to
				// 12:00 slot.
				if(TimeUitl.isTimeBefore(getTime, compareEndTime) && TimeUitl.isTimeBefore(compareStartTime, returnTime)  ){
					return false;
				}
			}
		} 
		// Always true here; every conflict has already returned false.
		return isTimeUsable;
	}

	/**
	 * 取车时间须在当前时间15分钟之后
	 */
	private boolean isTimesValid(){
		// Both labels must pass DateUtil.isDate before the lead time is measured; otherwise the
		// user is asked to pick a date and time.
		boolean isTimesValid = false;
		String getCarTime = quche_timeTv.getText().toString();
		String returnCarTime = huanche_timeTv.getText().toString();
		if(DateUtil.isDate(getCarTime) && DateUtil.isDate(returnCarTime)){
			// A compareMin result under 15 between now and the pickup is refused, e.g. a pickup 10
			// minutes ahead shows the 15-minute message.
			if(TimeUitl.compareMin(TimeUitl.getCurrentTime1(), getCarTime, YYYY_MM_DD_HH_MM) < 15 ){
				Toast.makeText(UICarOrder.this, "亲，取车至少选择15分钟以后的时间哦", Toast.LENGTH_SHORT).show();
			}else{
				isTimesValid = true;
			}
		}else{
			Toast.makeText(UICarOrder.this, "请选择日期和时间", Toast.LENGTH_SHORT).show();
		}
		
		return isTimesValid;
	}
	
}
