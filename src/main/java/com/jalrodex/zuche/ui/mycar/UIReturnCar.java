/*
 * Runs the return-car step for the order passed in the intent extra "currentOrderInfo". The user
 * first locks the door with doCloseDoor. A successful lock reply (arg1 20001) starts
 * getSuitableCoupons, and the coupon reply (arg1 10047) decides through showReturnBtn whether
 * coupon choice or the confirm button is shown. A coupon picked in UIChooseCoupon comes back
 * through activityResult into choosedCoupon. confirmToReturn then sends it with the return
 * request, and success (arg1 10055) opens UIReturnCarSuccess. isDoorClosed carries the lock
 * outcome into the failure handling.
 */
package com.jalrodex.zuche.ui.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.Coupon;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;

import java.util.ArrayList;

/**
 * 确认还车页面
 */
public class UIReturnCar extends UIParent implements View.OnClickListener{

	private UIReturnCar 				mContext;
	
	private TextView 					couponName;
	private TextView 					goUseBtn;
	private TextView 					noUseBtn;
	private TextView 					hashcopontv;
	private TextView 					confirmBtn;
	private OrderBean					currentOrderInfo;
	private ArrayList<Coupon>			suitableCouponList;
	private Coupon						choosedCoupon;
	/**
	 * Matched in activityResult to pick out the reply from UIChooseCoupon.
	 */
	private final int 					REQUEST_CODE_CHOOSE_COUPON = 1;
	/**
	 * Becomes true only on a successful lock reply and is reset by each new lock attempt; after a
	 * failed return it decides whether confirm or the lock button is shown.
	 */
	private boolean						isDoorClosed = false;
	private TextView 					tvCloseDoor = null;
	
	
	@Override
	protected void create() {
		mContext = this;
		setContentView(R.layout.ui_mycar_returncar);
		initWidgets();
		initDatas();
		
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
		// PAction is built on the page handler p_h, the same handler the progress dialogs use, so
		// its replies reach responseJSONTaskMsg.
		action = new PAction(p_h);
		// Every request on this page uses this order's id, so the page needs this extra.
		currentOrderInfo = (OrderBean) UIReturnCar.this.getIntent().getSerializableExtra("currentOrderInfo");
	}

	
	// 初始化页面控件
	private void initWidgets() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.surereturncartitle), null);
		goUseBtn = (TextView) findViewById(R.id.gouseBtn);
		noUseBtn = (TextView) findViewById(R.id.nouseBtn);
		confirmBtn = (TextView) findViewById(R.id.confirmBtn);
		hashcopontv = (TextView) findViewById(R.id.hashcopontv);
		couponName = (TextView) findViewById(R.id.couponName);
		tvCloseDoor = (TextView) findViewById(R.id.btn_close_door);
		
		goUseBtn.setOnClickListener(this);
		noUseBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		tvCloseDoor.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtn:
			confirmToReturn();
			break;
		case R.id.nouseBtn:
			goUseBtn.setVisibility(View.GONE);
			noUseBtn.setVisibility(View.GONE);
			confirmBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.gouseBtn:
			// Cleared before opening the chooser, so a chooser closed without RESULT_OK leaves no
			// coupon selected.
			choosedCoupon = null;
			Bundle bundle_choose_coupon = new Bundle();
			bundle_choose_coupon.putString("id", currentOrderInfo.getId());
			jumpToPage(UIChooseCoupon.class, bundle_choose_coupon, true, REQUEST_CODE_CHOOSE_COUPON, false);
			break;
		case R.id.btn_close_door:
			doCloseDoor();
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends flag "1" with the coupon number when a coupon is chosen, otherwise "0" with an empty
	 * number; the reply is handled as arg1 10055.
	 */
	private void confirmToReturn() {
		showProgressDialog("亲，我们正在卖力的计算费用...", true, p_h);
		if (choosedCoupon != null) {
			action.returnCar(currentOrderInfo.getId(),
					currentOrderInfo.getUid(), "1", choosedCoupon.getNo(),
					Finals.user.getPhone(), "return");
		}else {
			action.returnCar(currentOrderInfo.getId(),
					currentOrderInfo.getUid(), "0", "", Finals.user.getPhone(), "return");
		}
		
	}

	/** 关闭车门
	 */
	private void doCloseDoor() {
		showProgressDialog("正在锁门...", true, p_h);
		// Reset so that only a later successful 20001 reply marks the door as locked.
		isDoorClosed = false;
		action.controlcmd(currentOrderInfo.getCarId(), "12", currentOrderInfo.getId());
	}
/*********************************** Handler Msg Responser *****************************/
	

	@Override
	protected void responseJSONTaskMsg(Message message) {
		super.responseJSONTaskMsg(message);
		// what 100 is the success branch; arg1 tells which request replied: 10047 coupons, 10055
		// return, 20001 door lock.
		if(message.what == 100){
			Response res = (Response) message.obj;
			if(message.arg1 == 10047){	
				suitableCouponList = res.suitableCouponList;
				if (suitableCouponList != null && suitableCouponList.size() > 0) {
					// For example, a list of 2 coupons shows the choice buttons; a null or empty
					// list shows only confirm.
					showReturnBtn(false);
				} else {
					showReturnBtn(true);
				}
			}else if (message.arg1 == 10055	) {
				Util.tipToaskShort(mContext, "还车成功");
				Bundle bundle = new Bundle();
				bundle.putSerializable("returnCarInfo", res.returnCarInfo);
				jumpToPage(UIReturnCarSuccess.class, bundle, true);
			}else if (message.arg1 == 20001	) {
				//关门成功
				isDoorClosed = true;
				tvCloseDoor.setVisibility(View.GONE);
				
				// Chains the flow as lock door, then fetch coupons, then confirm.
				getSuitableCoupons();
				// Returning skips the hideProgressDialog call at the end, so the dialog just
				// opened by getSuitableCoupons stays up until the coupon reply.
				return ;
			}
			
			
			
		}else {
			// Failed return: what 102 means too far from the branch, 107 a location error, and any
			// other code gets the default error handling.
			if(message.arg1 == 10055){
				if(message.what == 102){
					askIfToCall("距离网点过远，无法还车！", "若定位异常，请致电客服还车");
				}else if (message.what == 107 ) {
					askIfToCall("定位异常，请联系客服还车", null);
				}else {
					super.responseErrorMsg(message);
				}
				
				// After a failed return, coupon choice is hidden; confirm comes back only if the
				// door is already locked, otherwise the lock button is shown again.
				hashcopontv.setVisibility(View.GONE);
				goUseBtn.setVisibility(View.GONE);
				noUseBtn.setVisibility(View.GONE);
				
			//若车门已经锁上
				if(isDoorClosed){
					tvCloseDoor.setVisibility(View.GONE);
					confirmBtn.setVisibility(View.VISIBLE);
				}else {
					tvCloseDoor.setVisibility(View.VISIBLE);
					confirmBtn.setVisibility(View.GONE);
				}
			}else if (message.arg1 == 10047) {
				// Only what 101 falls back to confirm-only; other failure codes leave the buttons
				// as they are.
				if(message.what == 101){
					showReturnBtn(true);
				}
			}else if (message.arg1 == 20001) {
				// A failed lock leaves isDoorClosed false, so the lock button stays in place.
				if(message.what == 101){
					Util.tipToaskShort(this, "网络异常或车辆行驶中无法使用此功能");
				}else if (message.what == 103 ) {
					Util.tipToaskShort(this, "已还车");
				}
				
			}else {
				super.responseErrorMsg(message);
			}
			
		}
		// Closes the progress dialog on every path except the successful lock.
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
		// what 99 cancels the pending request; action is null until initDatas has run.
		case 99:
			if(action != null){
				action.canlce();
			}
			break;
		}
		
	}
	
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		super.activityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; other results keep choosedCoupon as cleared before the jump.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_COUPON:// 选择优惠券
				if (bundle != null) {
					choosedCoupon = bundle.getParcelable("choosedCoupon");
					hashcopontv.setVisibility(View.GONE);
					couponName.setVisibility(View.VISIBLE);
					couponName.setText("已选择优惠券：" + choosedCoupon.getName());
					goUseBtn.setVisibility(View.GONE);
					noUseBtn.setVisibility(View.GONE);
					confirmBtn.setVisibility(View.VISIBLE);
				}else {
					// An OK result with no extras clears the coupon and hides its name.
					choosedCoupon = null;
					couponName.setVisibility(View.GONE);
					Util.tipToaskShort(mContext, "您未选择任何优惠券");
				}
				break;
			default:
				break;
			}

		}
	}
     
	/**
	 * 弹出联系客服的对话框
	 */
	private void askIfToCall(String title, String call) {
		// title is the main text and call an optional second line; the location-error case passes
		// null.
		DialogUtil.callPhone(this, "联系客服", "知道了", title,call);
	}
	
	/**
	 * 获取可用优惠券
	 */
	private void getSuitableCoupons() {
		showProgressDialog("", "正在获取有效优惠券，请稍等...", true, p_h);
		action.getSuitableCoupon(currentOrderInfo.getId());
	}
	

	/**
	 * @param isReturnBtnShow true 只显示确认还车按钮，false 显示优惠券选择按钮
	 */
	private void showReturnBtn(boolean isReturnBtnShow) {
		// true shows only confirm; false shows the coupon text and both choice buttons and hides
		// confirm.
		if (isReturnBtnShow) {
			hashcopontv.setVisibility(View.GONE);
			goUseBtn.setVisibility(View.GONE);
			noUseBtn.setVisibility(View.GONE);
			confirmBtn.setVisibility(View.VISIBLE);
		} else {
            hashcopontv.setVisibility(View.VISIBLE);
			goUseBtn.setVisibility(View.VISIBLE);
			noUseBtn.setVisibility(View.VISIBLE);
			confirmBtn.setVisibility(View.GONE);
		}

	}
}
