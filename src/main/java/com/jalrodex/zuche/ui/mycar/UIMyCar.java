/*
 * Shows the logged-in user's current rental order and lets them honk, open doors, close doors and
 * return the car. Each resume asks PAction for the current order, and every reply comes back
 * through responseJSONTaskMsg, keyed by msg.what (100 success, 101 failure, 102/103/107 other
 * outcomes) and msg.arg1 (which request it was). A successful order reply sends a silent type "1"
 * controlcmd to the car terminal and asks for car info, whose reply replaces prices and picture.
 * The type field remembers the last command, so the 20001 reply can choose its toast. A
 * CommonThread counts down to the order start and posts to timeHandler, which enables the
 * return-car button at zero.
 */
package com.jalrodex.zuche.ui.mycar;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParentLocation;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonThread;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

public class UIMyCar extends UIParentLocation implements View.OnClickListener {
	private TextView activePricetv;
	private TextView dayPricetv;
	private TextView unitPricetv;
	private TextView carNumtv;
	private TextView carseriestv;
	private TextView modeltv;
	private TextView getBrachTimeTv;
	private TextView returnBrachTimeTv;
	private TextView getBrachTv;
	private TextView returnBrachTv;
	private ImageView carImg;
	private FrameLayout mycar_mingdilayout,mycar_opendoorlayout,mycar_closedoorlayout,mycar_returncarlayout;
	private Button gochoosecarBtn;
	private CarInfoBean curCarInfo;
	/**
	 * Command code of the last controlcmd: "1" authentication, "10" honk, "11" open door, "12"
	 * close door; the 20001 success branch reads it to pick the toast.
	 */
	private String type;
	private Button go2Btn;
	/**
	 * Set true when a 20001 reply carries code 100 and false on code 101; a successful 10071 reply
	 * forwards the open-door command only while this is true.
	 */
	private boolean isControlcmd;
	private ImageView  returnCarIMg;
	private OrderBean currentOrderInfo;//当前订单
	/**
	 * Created on the first order reply that is still before its start time, restarted on later
	 * ones, and halted in destroy or when the countdown reaches zero.
	 */
	private CommonThread timeThread;
	private  final static String IMG_TAG="UIMyCar";
	private DisplayImageOptions options;
	private RelativeLayout relativeLayout_mycar_noinfo;
	private ScrollView scrollview_root;
	/**
	 * Shown at the start of initDatas and hidden by showViews once the order reply (success or
	 * failure) arrives.
	 */
	private RelativeLayout rlyLoading = null;
	/**
	 * True while a user-triggered command is waiting for its reply, so failure replies toast only
	 * for those and not for the silent type "1" authentication.
	 */
	private boolean isCmdAction = false;
	
	@Override
	protected void create() {
		setContentView(R.layout.ui_main_mycar);
		
		// The default_car drawable stands in while loading, for an empty URI and on failure;
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_car) // 設置圖片在加載期間顯示的圖片
		.showImageForEmptyUri(R.drawable.default_car)// 設置圖片Uri爲空或是錯誤的時候顯示的圖片
		.showImageOnFail(R.drawable.default_car) // 設置圖片加載/解碼過程中錯誤時候顯示的圖片
		.cacheInMemory(true)// 設置下載的圖片是否緩存在內存中
		.cacheOnDisk(true)// 設置下載的圖片是否緩存在SD卡中
		.considerExifParams(true) // 是否考慮JPEG圖像EXIF參數（旋轉，翻轉）
		.build();// 构建完成
		
		initView();
		
		// The location client lives in the application object; resume starts it and stop stops it.
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		
		setTempcoor("bd09ll");
		
		initLocation( mLocationClient );
	}
	
	/**
	 * 初始化调用接口：已登录时获取当前订单，否则跳转登录页
	 */
	private void initDatas()
	{
		// Runs on every resume, so the order is reloaded each time the screen returns to the
		// front, with a fresh PAction bound to p_h.
		rlyLoading.setVisibility(View.VISIBLE);
		action=new PAction(p_h);
		if(Finals.user!=null  )
		{
			//获取当前订单
			showProgressDialog("", "正在获取订单信息，请稍等....",true,p_h);
			action.orderinfo(Finals.user.getId());
		}else{ //未登录
			// Not logged in: the login page is opened with "from_2logtin" set to "only_finish",
			// and no order request is sent.
			Bundle  bundle=new Bundle();
			bundle.putString("from_2logtin", "only_finish");
			this.jumpToPage(UILogin.class,bundle,false);
		}
		// Clears the text fields right away; the order reply fills them again.
		setViewData(null);
	}
	
	
	private void initView(){
		topBarView=new TopBarView(this, findViewById(R.id.top_bar),getResources().getString(R.string.main_title5) , true, false);
		mycar_mingdilayout=(FrameLayout) this.findViewById(R.id.mycar_mingdilayout);
		mycar_opendoorlayout=(FrameLayout) this.findViewById(R.id.mycar_opendoorlayout);
		mycar_closedoorlayout=(FrameLayout) this.findViewById(R.id.mycar_closedoorlayout);
		mycar_returncarlayout=(FrameLayout) this.findViewById(R.id.mycar_returncarlayout);
		go2Btn=(Button) this.findViewById(R.id.go2Btn);
		returnCarIMg=(ImageView) this.findViewById(R.id.returnCarIMg);
		
		mycar_mingdilayout.setOnClickListener(this);
		mycar_opendoorlayout.setOnClickListener(this);
		mycar_closedoorlayout.setOnClickListener(this);
		mycar_returncarlayout.setOnClickListener(this);
		go2Btn.setOnClickListener(this);
		carNumtv=(TextView) this. findViewById(R.id.carNumPricetv);
		carseriestv=(TextView) this.findViewById(R.id.carseriestv);
		
		unitPricetv=(TextView) this.findViewById(R.id.unitPricetv);
		activePricetv=(TextView) this.findViewById(R.id.activePricetv);
		dayPricetv=(TextView) this.findViewById(R.id.dayPricetv);
		modeltv=(TextView) this.findViewById(R.id.modeltv);
		
		getBrachTimeTv=(TextView) this.findViewById(R.id.getBrachTimeTv);
		returnBrachTimeTv=(TextView) this.findViewById(R.id.returnBrachTimeTv);
		getBrachTv=(TextView) this.findViewById(R.id.getBrachTv);
		returnBrachTv=(TextView) this.findViewById(R.id.returnBrachTv);
		carImg=(ImageView) this.findViewById(R.id.carImg);
		
		gochoosecarBtn=(Button) this.findViewById(R.id.gochoosecarBtn);
		 
		gochoosecarBtn.setVisibility(View.GONE);
		
		relativeLayout_mycar_noinfo= (RelativeLayout) findViewById(R.id.relativeLayout_mycar_noinfo);
		scrollview_root = (ScrollView) findViewById(R.id.scrollview_root);
		rlyLoading = (RelativeLayout) findViewById(R.id.relativeLayout_mycar_unloading);
		
		findViewById(R.id.imageView_takeNet).setVisibility(View.GONE);
		findViewById(R.id.imageView_backNet).setVisibility(View.GONE);
		
	}
	
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		UtilLog.log(">>responseJSONTaskMsg>msg.arg1 >", msg.arg1+"");
		if(msg.what==100)
		{//成功
			Response  response=(Response) msg.obj;
			switch (msg.arg1) {
				case 10014://当前订单 
					// Hides the loading panel and shows either the empty-order panel or the scroll
					// view, depending on whether an order came back.
					showViews(response.currentOrderInfo!=null);
					currentOrderInfo=response.currentOrderInfo;
					if (currentOrderInfo!=null){
						
						// Example: start at 10:00, now 9:57, three minutes left, so the car is
						// usable; at 9:50 ten minutes are left and the toast is shown.
						if (!isCarCouldBeUsed()) {
							Util.tipToaskShort(UIMyCar.this, getResources().getString(R.string.car_couldnot_used));
						}
						// Before the start time, returning is disabled and the countdown is seeded
						// with the minutes still left.
						if(!hasOrderTimeReached()){
							mycar_returncarlayout.setEnabled(false);
							returnCarIMg.setEnabled(false);
							
							String sTime = currentOrderInfo.getEffectTime();
							//订单开始时间 
							long  compareMin=TimeUitl.compareMin(TimeUitl.getCurrentTime(),sTime, "yyyy-MM-dd HH:mm");
							int time = (int) compareMin;
							
							if (timeThread == null) {
								timeThread = new CommonThread(timeHandler, time);
								timeThread.start();
							} else {
								// A finished thread needs its flags reset before reStart can run
								// it again.
								if (timeThread.isDead) {
									timeThread.isStop = false;
									timeThread.isDead = false;
								    timeThread.isRun=true;
								}
								timeThread.reStart();
							}
							
							
						}else{
							mycar_returncarlayout.setEnabled(true);
							returnCarIMg.setEnabled(true);
						}
					}
					
					setViewData(currentOrderInfo);
					//获取当前订单时 ，获取车辆信息   订单返回车辆id
					if(currentOrderInfo!=null && currentOrderInfo.getCarId()!=null && !"".equals(currentOrderInfo.getCarId()) ){
						if (isCarCouldBeUsed()) {
						type="1";
						showProgressDialog("", "正在认证，请稍等....",true,p_h);
						PAction.CAR_HOST="http://"+currentOrderInfo.getIp()+"/sarmonitor/controlcmdAction.do?method=ccpcmd";  
						action.controlcmd(currentOrderInfo.getCarId(), type,currentOrderInfo.getId());
						UtilLog.log(">>>currentOrderInfo", currentOrderInfo+"");
					   }
					}
					// Car info is requested for any order, even one without a car id.
					if (currentOrderInfo!=null) {
						action.getCarInfo(currentOrderInfo.getCarId());
					}
					break;
				case 10032://车辆信息
					curCarInfo=response.carInfo;
					updateCurrOrderCarInfo(curCarInfo);
					break;
				case 10071://获取车辆坐标后发送车载指令
					// Reply to getCarCoordinate from the open-door click. The early return skips
					// the final hideProgressDialog, so the dialog stays up until the 20001 reply
					// to the forwarded command.
					if(isControlcmd){//如果验证成功，发送当前命令
						isCmdAction = true;
						action.controlcmd(currentOrderInfo.getCarId(), type,currentOrderInfo.getId());
						return;
					}
					Util.tipToaskShort(this, getResources().getString(R.string.nocar_validation_noconn));
					break;
				case 20001://车机端通讯接口
						int code = response.code;//车辆端通讯，认证结果返回
						hideProgressDialog();
						
						// Code 100 means the terminal accepted the command and marks the car as
						// authenticated; code 101 clears that flag; any other code changes
						// nothing.
						if(100==code){
							isControlcmd=true;
							if(type.equals("1")){//认证时不提示
							}else if(type.equals("10")){//如果操作鸣笛
								isCmdAction = false;
								Toast.makeText(UIMyCar.this, "鸣笛成功", Toast.LENGTH_SHORT).show();
							}else if(type.equals("11")){//"11":开门 12：关门
								isCmdAction = false;
								Toast.makeText(UIMyCar.this, "开门成功", Toast.LENGTH_SHORT).show();
							}else if (type.equals("12")){//如果操作关门
								isCmdAction = false;
						    		Toast.makeText(UIMyCar.this, "关门成功", Toast.LENGTH_SHORT).show();
								}
				    		}else if (101 == code) {
				    			isControlcmd = false;
							}
					break;
				default:
					break;
			}
		}else if(msg.what==101)
		{//失败 
			// A terminal failure toasts only when a user command was waiting; either way the
			// pending flag is cleared.
			if(msg.arg1 == 20001){//车机通讯接口 ，异常直接给提示
				if (isCmdAction) {
					Util.tipToaskShort(UIMyCar.this,"网络异常或车辆行驶中无法使用此功能");
				}
				isCmdAction = false;
				UtilLog.log(">>>",  "101表示车载终端接口 不正常响应");
			}else if(msg.arg1 == 10014){//当前订单
				showViews(false);
			}
		}else if(msg.what==102){
			if(msg.arg1 == 20001){
				Util.tipToaskShort(this, getResources().getString(R.string.car_couldnot_used));
			}else if(msg.arg1 == 10071){//车辆闭锁与开锁时判断
				Util.tipToask(this,"距离车辆过远");
			}
		}else if(msg.what==103){
			if(msg.arg1 == 20001){
				Util.tipToask(this, "已还车");
			}
		}else if(msg.what==107){
			if(msg.arg1 == 10071){//车辆闭锁与开锁时判断
				Util.tipToask(this, "定位异常");
			}
		}else if(isCmdAction)
		{//操作车辆接口失败
			isCmdAction = false;
			Util.tipToask(UIMyCar.this,"网络异常或车辆行驶中无法使用此功能");
		}else{
			super.responseErrorMsg(msg);
		}
		// Every branch except the early return in 10071 ends here, so the dialog is closed.
		hideProgressDialog();
	}
	/**
	 * 设置显示当前订单数据，为空时清空数据
	 * @param orderInfo 当前订单
	 */
	private void setViewData(OrderBean orderInfo) {
		// All three price fields first show the order's total price with "元"; the 10032 car-info
		// reply later overwrites them with hourly and daily prices. The null branch clears text
		// only and leaves the image and panel visibility as they were.
		if (orderInfo!=null) {
			ImageLoader.getInstance().displayImage(orderInfo.getCarFile(),carImg,options);
			
			unitPricetv.setText(orderInfo.getTotalPrice()+ "元");
			activePricetv.setText(orderInfo.getTotalPrice()+ "元");
			
			dayPricetv.setText(orderInfo.getTotalPrice()+"元");
			
			carNumtv.setText(orderInfo.getPlateNum());
			carseriestv.setText(orderInfo.getCarseries());
			modeltv.setText(orderInfo.getModel());
			getBrachTimeTv.setText(TimeUitl.formatDate(orderInfo.getEffectTime()));
			returnBrachTimeTv.setText(TimeUitl.formatDate(orderInfo.getNewReturnTime()));
			getBrachTv.setText(orderInfo.getTakeNetName());
			returnBrachTv.setText(orderInfo.getBackNetName());
			
			relativeLayout_mycar_noinfo.setVisibility(View.GONE);
			scrollview_root.setVisibility(View.VISIBLE);
		}else{//清空数据 
			unitPricetv.setText("");
			activePricetv.setText("");
			dayPricetv.setText("");
			carNumtv.setText("");
			carseriestv.setText("");
			modeltv.setText("");
			getBrachTimeTv.setText("");
			returnBrachTimeTv.setText("");
			getBrachTv.setText("");
			returnBrachTv.setText("");
		}
	}
	
	/**
	 * 当前订单中车辆信息更改 图片 和 价格
	 */
	private void updateCurrOrderCarInfo(CarInfoBean carInfo){
		if(carInfo!=null){
			String str_new_hourcost ="";
			if(carInfo.getActivePrice()!=null)
			str_new_hourcost=carInfo.getActivePrice();
			String str_old_hourcost ="";
			if(carInfo.getUnitPrice()!=null)
			str_old_hourcost=carInfo.getUnitPrice();
			unitPricetv.setText(str_old_hourcost+ "元/时");
			if(str_new_hourcost!=null  && !"".equals(str_new_hourcost)){
				activePricetv.setText(str_new_hourcost + "元/时");
				activePricetv.setVisibility(View.VISIBLE);
				// The strike-through bit is OR-ed onto the existing paint flags so that other
				// flags are kept; the else branch masks it off the same way.
				unitPricetv.getPaint().setFlags(unitPricetv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				activePricetv.setVisibility(View.GONE);
				unitPricetv.getPaint().setFlags(unitPricetv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); 
			}
			
			String str_daycost ="";
			if(carInfo.getDayPrice()!=null)
			str_daycost =carInfo.getDayPrice();
			dayPricetv.setText(str_daycost+"元");
			String str_carname = "";
			if(carInfo.getCarseries()!=null)
			str_carname = carInfo.getCarseries();
			carseriestv.setText(str_carname);
			String str_carargs = "";
			if(carInfo.getModel()!=null)
				str_carargs = carInfo.getModel();
			modeltv.setText(str_carargs);
			
			String str_carNumPiricetv="";
			if(carInfo.getPlateNum()!=null)
			str_carNumPiricetv=carInfo.getPlateNum();
			carNumtv.setText(str_carNumPiricetv);
			
			String pictureUrl="";
			if(carInfo.getCarFile()!=null)
			pictureUrl=carInfo.getCarFile();
			if(pictureUrl!=null && !"".equals(pictureUrl)){
				ImageLoader.getInstance().displayImage(pictureUrl,carImg,options);
			}
		}
	}
	
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}
	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		// 99 cancels the request in flight, if an action exists.
		case 99://取消请求
			if(action!=null)
			action.canlce();
			break;
		default:
			break;
		}
	}
	@Override
	protected void resume()
	{
		initDatas();
		if ( mLocationClient != null )
			mLocationClient.start();
	}
	@Override
	protected void stop(){
		if ( mLocationClient != null )
			mLocationClient.stop();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go2Btn:
			jumpToPage(UIFenShiMain.class,null,false);
			break;
		case R.id.mycar_mingdilayout://鸣笛
			// isFastDoubleClick drops rapid repeat taps. Each car command first checks for an
			// order, then for the five-minute window, and tips the user if either check fails.
			if(!CommonUtil.isFastDoubleClick()){
				if (currentOrderInfo==null || isCarCouldBeUsed()) {
					if(currentOrderInfo!=null){
						showProgressDialog("操作中...",true,null);
						type="10";//10：鸣笛
						isCmdAction = true;
						action.controlcmd(currentOrderInfo.getCarId(), type,currentOrderInfo.getId());
					}else{
						Util.tipToaskShort(UIMyCar.this, "您没有当前车辆信息！");
					}
				}else {
					Util.tipToaskShort(UIMyCar.this, getResources().getString(R.string.car_couldnot_used));
				}
			}
			break;
		case R.id.mycar_opendoorlayout://开门 11开门 12关门
			if(!CommonUtil.isFastDoubleClick()){
		    	if (currentOrderInfo==null || isCarCouldBeUsed()) {
		    		if(currentOrderInfo!=null){
		    			showProgressDialog("操作中...",true,null);
						type="11";//11：开门
						// Opening the door takes two steps: the car's position is checked against
						// the phone's Lbsy/Lbsx first, and the command goes out only after a 10071
						// success. That is why isCmdAction is set there and not here. This path
						// also reads Finals.user, so it expects a logged-in user.
						action.getCarCoordinate(currentOrderInfo.getCarId(),Finals.Lbsy+"",Finals.Lbsx+"",Finals.user.getId(),currentOrderInfo.getId(),Finals.user.getPhone(),"open");
		    		}else{
						Util.tipToaskShort(UIMyCar.this, "您没有当前车辆信息！");
					}
				}
		    	else {
					Util.tipToaskShort(UIMyCar.this, getResources().getString(R.string.car_couldnot_used));
				}
			}
			break;
		case R.id.mycar_closedoorlayout://关门
			if(!CommonUtil.isFastDoubleClick()){
				if (currentOrderInfo==null || isCarCouldBeUsed()) {
					if(currentOrderInfo!=null){
						showProgressDialog("操作中...",true,null);
						isCmdAction = true;
						type="12";//12：关门
						action.controlcmd(currentOrderInfo.getCarId(), type,currentOrderInfo.getId());
					}else{
						Util.tipToaskShort(UIMyCar.this, "您没有当前车辆信息！");
					}
				}
				else {
					Util.tipToaskShort(UIMyCar.this, getResources().getString(R.string.car_couldnot_used));
				}
			}
			break;
		case R.id.mycar_returncarlayout://还车
			if(!CommonUtil.isFastDoubleClick()){
				// No time check happens here; the button's enabled state, set by the order reply
				// and timeHandler, decides whether the click can happen.
				if(currentOrderInfo!=null ){
					
						Bundle  mBundle=new Bundle();
						mBundle.putSerializable("currentOrderInfo", currentOrderInfo);
						jumpToPage(UIReturnCar.class,mBundle, false);
				}else{
					Util.tipToaskShort(UIMyCar.this, "您没有当前订单，无需还车");
				}
			}
			break;
		case R.id.top_back:
			this.finish();
			break;
		case R.id.top_action:
			DialogUtil.callPhone(this, null, null, null, null);
			break;
		default:
			break;

		}
	}
	
	@Override
	protected void activityResult(int requestCode, int resultCode,
			Intent data) {
		super.activityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void destroy() {
		super.destroy();
        // Stops the countdown so it no longer posts to timeHandler after the screen is gone.
        if (timeThread != null) {
			timeThread.halt();
			timeThread = null;
		}
	}
	
	/**
	 * Example: start at 10:00 and now 10:00 gives zero minutes left, so this returns true. It
	 * expects currentOrderInfo to be non-null.
	 */
	private boolean hasOrderTimeReached(){
		
		String sTime = currentOrderInfo.getEffectTime();
		long  compareMin=TimeUitl.compareMin(TimeUitl.getCurrentTime(),sTime, "yyyy-MM-dd HH:mm");
		
		UtilLog.log(">>compareMin>>离订单开始时间",compareMin+"");
		
		if(compareMin <=0 )
			return true;
		else
			return false;
	}
	
	
	/**
	 * Allows use from five minutes before the start onward. Like hasOrderTimeReached it
	 * dereferences currentOrderInfo; the click handlers check for null first.
	 */
	private boolean isCarCouldBeUsed(){
		String sTime = currentOrderInfo.getEffectTime();
		long  compareMin=TimeUitl.compareMin(TimeUitl.getCurrentTime(),sTime, "yyyy-MM-dd HH:mm");
		
		if(compareMin <=5 )
			return true;
		else
			return false;
	}
	
	/**
	 * msg.obj holds the remaining count as a decimal string from CommonThread. A value of zero or
	 * less halts the thread, and exactly zero enables the return-car controls.
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilLog.log(">>>>>>>>>>>", "timeHandler");
			
			
			long secondsSTime = Long.parseLong((String) (msg.obj));
			if(secondsSTime<=0 && timeThread!=null){
				timeThread.halt();
			}
			UtilLog.log(">>>>>>>>>>>", secondsSTime + "");
			
			if(secondsSTime==0){
				mycar_returncarlayout.setEnabled(true);
				returnCarIMg.setEnabled(true);
			}else{
				mycar_returncarlayout.setEnabled(false);
				returnCarIMg.setEnabled(false);
			}
		}
	};
	
	private void askIfToCall(String message){
		
	}
	
	/**
	 * Called from both the success and the failure reply for the order request, so the loading
	 * panel never stays up after the reply arrives.
	 */
	private void showViews(boolean hasOrder) 
	{
		rlyLoading.setVisibility(View.GONE);
		if(hasOrder)
		{
			relativeLayout_mycar_noinfo.setVisibility(View.GONE);
			scrollview_root.setVisibility(View.VISIBLE);
		}else{
			relativeLayout_mycar_noinfo.setVisibility(View.VISIBLE);
			scrollview_root.setVisibility(View.GONE);
		}
		
	}
}
