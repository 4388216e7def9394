/*
 * Lets the user redeem a coupon code. Pressing the exchange button checks that the code is
 * non-empty, then sends it with the user id through PAction. The reply for request 10043 either
 * opens a CouponPopwindow under the top bar with the server message, or shows that message inline
 * in t_msg. Other ids open the user's coupons, the coupon help page (type 6) or a phone dialog.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.pubView.CouponPopwindow;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;

/**
 * 兑换优惠劵
 */
public class UIExchangeCoupon extends UIParent implements View.OnClickListener{
	private Button b_exchange;
	private EditText e_code;
	private TextView t_msg;
	private CouponPopwindow popWindow;
	@Override
	protected void create() {
		setContentView(R.layout.activity_uimy_exchangecoupon);
		initView();
		initData();
	}
	@Override
	protected void resume() {
		
	}
	@Override
	protected void stop() {
		
	}
	public void initView(){
		topBarView=new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.main_title6), true, true);
		b_exchange = (Button) findViewById(R.id.b_exchange);
		e_code = (EditText) findViewById(R.id.e_code);
		t_msg = (TextView) findViewById(R.id.t_msg);
		b_exchange.setOnClickListener(this);
	}
	public void initData(){
		action = new PAction(p_h);
	}
	
	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.b_exchange:					//兑换
			// Clears any earlier error before a new attempt so a stale message is not shown
			// alongside the new result.
			t_msg.setVisibility(View.GONE);
			// Only an empty code is rejected locally; whitespace-only input is sent as is.
			if(e_code.getText().toString().length()==0){
				Toast.makeText(getApplicationContext(), "兑换码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				hideSoftKeyboard();
				showProgressDialog("正在加载，请稍候...", true, p_h);
				// Requires Finals.user to be non-null; the reply arrives with arg1 10043.
				action.exchangeCoupon(Finals.user.getId(), e_code.getText().toString());
			}
			break;
		case R.id.b_my:							//我的优惠劵
			jumpToPage(UIMyCoupon.class, null, false);
			break;
		case R.id.b_about:						//关于优惠劵
			b.putInt("help_type", 6);
			jumpToPage(UIHelpDetail.class, b, false);
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_help: //help
			b.putInt("help_type", 6);
			jumpToPage(UIHelpDetail.class, b, false);
			break;
		case R.id.top_action://def phone num
			DialogUtil.callPhone(UIExchangeCoupon.this, null, null, null, null);
			break;
		default:
			break;
		}
	}
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		if(msg.what == 100){
			switch(msg.arg1){
			case 10043:
				Response response =(Response) msg.obj;
				// A reply can arrive as a success message (what 100) yet carry a code other than
				// 100; that case shows the server message inline instead of the popup.
				if(response.code == 100){
					t_msg.setVisibility(View.GONE);
					popWindow =new CouponPopwindow(this, response.message,null);
					popWindow.showAsDropDown(topBarView.view); 
				}else{
					t_msg.setVisibility(View.VISIBLE);
					t_msg.setText(response.message);
				}
				break;
			}
		}else if(msg.what == 101){
			Response response =(Response) msg.obj;
			super.responseErrorMsg(msg);
			if(msg.arg1 == 10043){
				t_msg.setVisibility(View.VISIBLE);
				t_msg.setText(response.message);
			}
		} else{
			super.responseErrorMsg(msg);
		}
		// Runs for every reply so the progress dialog opened in onClick is always dismissed.
		hideProgressDialog();
	}
	
	@Override
	protected void responseCancleMsg(Message msg) {
		super.responseCancleMsg(msg);
	}
	
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}
}
