/*
 * Shows the current user's coupon usage records in a list, with the total amount saved. create
 * builds the views, then initData creates the PAction bound to handler p_h and requests the
 * records. Replies come back through responseJSONTaskMsg, which refills the list, recomputes the
 * total and hides the progress dialog. Tapping a record that has an order id requests that order,
 * and its reply opens the order detail page.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.CouponHistory;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.CouponHistoryAdapter;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券history
 */
public class UICouponHistory extends UIParent implements View.OnClickListener{
	private ListView list_history;			//优惠劵使用记录表
	private TextView t_total;			//优惠劵总金额
	
	/**
	 * The adapter is built over this exact list instance, so updates must clear and refill it in
	 * place rather than reassign it, or the list view stops seeing changes.
	 */
	private List<CouponHistory>	couponRecordList = new ArrayList<CouponHistory>();	//优惠劵使用过的记录
	private CouponHistoryAdapter myAdapter;													//优惠劵使用历史记录适配器
	
	private UICouponHistory mContext;
	
	@Override
	protected void create() {
		mContext = this ;
		setContentView(R.layout.activity_uimy_couponhistory);
		initView();
		initData();
	}
	/**
	 * 初始化组件
	 */
	private void initView(){
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.youhuiquan_userecord), true, true);
		
		list_history = (ListView) findViewById(R.id.list_history);
		
		myAdapter = new CouponHistoryAdapter(couponRecordList, this);
		
		list_history.setAdapter(myAdapter);
		
		list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes couponRecordList directly, which matches the adapter rows
				// because both share the same list.
				String str_order_id = couponRecordList.get(position).getOrderId() ;
				UtilLog.log(">>>>","点击使用记录中的第："+position+"项，并跳转到相应的订单详情页面,str_order_id="+str_order_id);
				// Records with a null or empty order id do nothing on tap; otherwise the reply
				// arrives with arg1 10015.
				if(str_order_id != null && !"".equals(str_order_id)){
					showProgressDialog("正在加载，请稍候...", true, p_h);
					action.getOrderInfo(str_order_id);
				}
			}
		});
		
		t_total = (TextView) findViewById(R.id.t_total);
		t_total.setText("0.00");
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		action = new PAction(p_h);
		//请求网络，获取使用过的优惠劵的记录
		showProgressDialog("正在加载，请稍候...", true, p_h);
		// Requires Finals.user to be non-null; the reply arrives with arg1 10045.
		action.getCouponUseRecord(Finals.user.getId(), "", "");	//传空，获取该用户的相关记录
	}
	/* (non-Javadoc)
	 * @see com.jalrodex.zuche.ui.UIParent#resume()
	 */
	@Override
	protected void resume() {
		
	}
	/* (non-Javadoc)
	 * @see com.jalrodex.zuche.ui.UIParent#stop()
	 */
	@Override
	protected void stop() {
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Bundle b = new Bundle() ;
		// Handles the top bar's back, help and phone ids; help type 6 is also the help page the
		// exchange screen opens.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_help: //help
			b.putInt("help_type", 6);
			jumpToPage(UIHelpDetail.class, b, false);
			break;
		case R.id.top_action://def phone num
			DialogUtil.callPhone(UICouponHistory.this, null, null, null, null);
			break;
		default:
			break;
		}
	}
	
	@Override
	 protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// what 100 marks a successful reply and arg1 tells which request it answers; anything else
		// goes to the parent's error handling, and the dialog is hidden in every case at the end.
		if(msg.what == 100){
			switch (msg.arg1) {
			case 10045:
				Response response = (Response)msg.obj ;
				// A null or empty list leaves the old rows and total untouched and only shows a
				// toast.
				if(response.couponRecordList != null && response.couponRecordList.size()>0){
					couponRecordList.clear();
					couponRecordList.addAll(response.couponRecordList);
					myAdapter.notifyDataSetChanged();
					// Sums savemoney over all records, skipping null or empty values; for example
					// "5" and "12.5" give 17.5, shown as "17.50".
					double dou_sum = 0.0 ;
					for (CouponHistory coupon : couponRecordList) {
						String str_price = coupon.getSavemoney();
						if(str_price!=null && !"".equals(str_price)){
							double dou_price = Double.parseDouble(str_price);
							dou_sum+= dou_price;
						}
					}
					DecimalFormat format = new DecimalFormat("0.00");
					t_total.setText( ""+ format.format(dou_sum));
				}else{
					Util.tipToaskShort(mContext, "您没有使用过的优惠券！");
				}
				break; 
			case 10015:
				response = (Response)msg.obj ;
				OrderBean orderInfo = response.orderInfo ;
				// A null orderInfo means the reply carried no usable order, so the user gets a
				// toast and stays on this page.
				if(orderInfo!=null){
					Bundle bundle = new Bundle();
					// The order goes to the detail page as a Serializable under the key
					// "hist_order_info".
					bundle.putSerializable("hist_order_info", orderInfo);
					jumpToPage(UIMyOrderHisInfor.class, bundle, false);
				}else{
					Util.tipToaskShort(mContext, "当前订单信息残缺");
				}
				break;
			default:
				break;
			}
		}else{
			super.responseErrorMsg(msg);
		}
		hideProgressDialog() ;
	}
	
	@Override
	protected void responseCancleMsg(Message msg) {
		super.responseCancleMsg(msg);
	}
	
	@Override
	protected void responseErrorMsg(Message msg) {
		// Hides the dialog here too, so a failed request does not leave the spinner showing.
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}
}
