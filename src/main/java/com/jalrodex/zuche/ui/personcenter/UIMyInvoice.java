/*
 * Lists the user's invoices and shows an empty-state panel with a link to order history when there
 * are none. The adapter is bound once in create to the invoiceList field. Each resume creates a
 * new PAction and requests the list. The reply replaces the list contents in place and notifies
 * the adapter, then the empty panel is shown or hidden by the resulting size.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.InvoiceListBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.InvoiceAdapter;
import com.jalrodex.zuche.ui.pubView.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class UIMyInvoice extends UIParent implements View.OnClickListener {

	private ListView list_invoice;
	private InvoiceAdapter adapter;
	public PAction action;
	private LinearLayout linearLayout_noinfo;
	private TextView textView_go_myorder;

	// 存储发票记录的List
	private List<InvoiceListBean> invoiceList = new ArrayList<InvoiceListBean>();

	@Override
	protected void create() {
		setContentView(R.layout.pc_myinvoice_list);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.personcenter_myfapiao), null);

		linearLayout_noinfo = (LinearLayout) findViewById(R.id.linearLayout_noinfo);
		textView_go_myorder = (TextView) findViewById(R.id.textView_go_myorder);
		textView_go_myorder.setOnClickListener(this);
		list_invoice = (ListView) findViewById(R.id.lvmyinvoice);
		adapter = new InvoiceAdapter(invoiceList, this);
		list_invoice.setAdapter(adapter);
	}

	@Override
	protected void resume() {
		initData();
	}

	@Override
	protected void stop() {

	}

	private void initData() {
		// A new PAction on every resume replaces the one that responseOtherMsg cancels.
		action = new PAction(p_h);
		showProgressDialog("正在加载，请稍候...", true, p_h);
		// Requires Finals.user to be set; UIMe opens this page only when it is.
		action.myInvoice(Finals.user.getId(), "20", "1");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.top_back:
				this.finish();
				break;
			case R.id.textView_go_myorder:
				Bundle bundle = new Bundle();
				// Passes from_2myinvoice set to only_history to UIMyOrder.
				bundle.putString("from_2myinvoice", "only_history");
				jumpToPage(UIMyOrder.class, bundle, false);// 跳转到订单
				break;
			default:
				break;
		}
	}

	// 消息响应
	@Override
	protected void responseJSONTaskMsg(Message msgs) {
		super.responseJSONTaskMsg(msgs);
		if (msgs.what == 100) {
			switch ((msgs.arg1)) {
				case 10021:// 我的发票列表
					Response response = (Response) msgs.obj;
					// Cleared before refilling so that a repeated resume does not duplicate
					// entries. A null list in the reply leaves it empty, which makes
					// linearLayout_noinfo visible.
					invoiceList.clear();
					if (response.invoiceList != null) {
						invoiceList.addAll(response.invoiceList);
					}
					adapter.notifyDataSetChanged();
					if (invoiceList.size() > 0) {
						linearLayout_noinfo.setVisibility(View.GONE);
					} else {
						linearLayout_noinfo.setVisibility(View.VISIBLE);
					}
					break;
			}
		} else {
			// Replies with any other what go to the overridden responseErrorMsg, which also hides
			// the dialog.
			responseErrorMsg(msgs);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msgs) {
		super.responseErrorMsg(msgs);
		hideProgressDialog();
	}

	/**
	 * 取消当前请求
	 */
	@Override
	protected void responseOtherMsg(Message msgs) {
		switch (msgs.what) {
			case 99:
				if (null != action)
					action.canlce();
				break;
		}
	}
}
