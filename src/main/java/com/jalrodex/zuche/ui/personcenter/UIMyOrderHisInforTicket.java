/*
 * Lets the user request an invoice for a settled order passed in the "curOrderBean" extra. The
 * screen shows the order number and amount and pre-fills the user's phone. submit checks the
 * fields in order, builds an Invoice and sends it through PAction. responseJSONTaskMsg closes the
 * screen on success, and the error and cancel paths only clear the progress dialog or cancel the
 * request.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.Invoice;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.Util;

/**
 * 申请发票：结算完成的订单（extra "curOrderBean"），填写抬头和邮寄信息后提交
 */
public class UIMyOrderHisInforTicket extends UIParent implements View.OnClickListener {

	/**
	 * Must be present in the Intent, because create reads it without checking for null.
	 */
	private OrderBean curOrderBean;
	/**
	 * The invoice amount. It falls back to "0.00" when the order has no total price.
	 */
	private String price;

	private EditText et_invoice_title;
	private EditText et_invoice_name;
	private EditText et_invoice_phone;
	private EditText et_invoice_address;

	@Override
	protected void create() {
		setContentView(R.layout.activity_uimy_order_historder_ticket);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "申请发票", null);
		action = new PAction(p_h);

		curOrderBean = (OrderBean) getIntent().getSerializableExtra("curOrderBean");
		// 开票金额为订单的消费金额
		price = curOrderBean.getTotalPrice() == null ? "0.00" : curOrderBean.getTotalPrice();

		TextView tv_invoice_orderno = (TextView) findViewById(R.id.tv_invoice_orderno);
		TextView tv_invoice_price = (TextView) findViewById(R.id.tv_invoice_price);
		et_invoice_title = (EditText) findViewById(R.id.et_invoice_title);
		et_invoice_name = (EditText) findViewById(R.id.et_invoice_name);
		et_invoice_phone = (EditText) findViewById(R.id.et_invoice_phone);
		et_invoice_address = (EditText) findViewById(R.id.et_invoice_address);
		Button btn_invoice_submit = (Button) findViewById(R.id.btn_invoice_submit);
		btn_invoice_submit.setOnClickListener(this);

		tv_invoice_orderno.setText(curOrderBean.getOrderNum());
		// For example, "35.00" is shown as "35.00元".
		tv_invoice_price.setText(price + "元");
		if (Finals.user != null) {
			// Only pre-filled. The user can change it, and submit checks it again.
			et_invoice_phone.setText(Finals.user.getPhone());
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
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_invoice_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in screen order, and only the first failing field is reported.
	 */
	private void submit() {
		String title = et_invoice_title.getText().toString().trim();
		String name = et_invoice_name.getText().toString().trim();
		String phone = et_invoice_phone.getText().toString().trim();
		String address = et_invoice_address.getText().toString().trim();
		if ("".equals(title)) {
			Util.tipToaskShort(this, "请输入发票抬头!");
			return;
		}
		if ("".equals(name)) {
			Util.tipToaskShort(this, "请输入收件人!");
			return;
		}
		if (!CommonUtil.isPhoneNumber(phone)) {
			Util.tipToaskShort(this, "手机号格式有错误!");
			return;
		}
		if ("".equals(address)) {
			Util.tipToaskShort(this, "请输入邮寄地址!");
			return;
		}
		hideSoftKeyboard();

		Invoice invoice = new Invoice();
		// Requires a signed-in user in Finals.user.
		invoice.setUid(Finals.user.getId());
		invoice.setUserName(name);
		invoice.setAddress(address);
		invoice.setPhone(phone);
		invoice.setTitle(title);
		invoice.setPrice(price);
		// The order is identified by its id here. The order number is only shown on screen.
		invoice.setOrderId(curOrderBean.getId());
		// The dialog can be cancelled. Cancelling sends message 99 through p_h, and
		// responseOtherMsg then cancels the request.
		showProgressDialog("正在提交发票申请...", true, p_h);
		action.addInvoice(invoice);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// Only the reply to addInvoice is handled here.
		if (msg.arg1 == PAction.ADDINVOICE) {
			if (msg.what == 100) {
				Response response = (Response) msg.obj;
				// The server's message is preferred, with a fixed text when it sends none.
				Util.tipToaskShort(this, response.message != null ? response.message : "发票申请已提交");
				finish();
			} else {
				super.responseErrorMsg(msg);
			}
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		// A failed request also clears the progress dialog.
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		// 99：取消进度框时取消请求
		if (msg.what == 99 && action != null) {
			action.canlce();
		}
	}
}
