/*
 * Shows the logged-in user's account amounts and the first few account flows, with links to
 * top-up, withdrawal and the full flow list. Each resume sends two PAction requests, one for the
 * account summary and one for the flow details, under a single progress dialog. The replies arrive
 * separately in responseJSONTaskMsg, keyed by arg1, and each handled reply hides the dialog, so
 * whichever comes first closes it. The flow list and its total are kept in fields so the more row
 * can hand them to UIStream. Without Finals.user the page sends the user to UILogin instead.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.MyAccount;
import com.jalrodex.zuche.model.bean.Stream;
import com.jalrodex.zuche.model.bean.StreamBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.StreamAdapter;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pay.UIPay;
import com.jalrodex.zuche.ui.pay.UITiXian;
import com.jalrodex.zuche.ui.pubView.TopBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UIMyAccount extends UIParent implements View.OnClickListener {

	private ListView listView;

	/**
	 * Full flow list from the last 10012 reply. It stays null until that reply arrives, and it is
	 * passed whole to UIStream even though at most four rows are shown here.
	 */
	private ArrayList<Stream> flows;

	private int streamTotal;

	private RelativeLayout relativeLayout_more;

	@Override
	protected void create() {
		setContentView(R.layout.myaccount_main);

		initView();
		// Created after the views. getData reuses it for both requests, and responseOtherMsg uses
		// it to cancel.
		action = new PAction(p_h);
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.personcenter_myaccount), false);

		TextView chongzhiTv = (TextView) findViewById(R.id.chongzhiTv);
		TextView tixianTv = (TextView) findViewById(R.id.tixianTv);

		listView = (ListView) findViewById(R.id.listView_record);

		relativeLayout_more = (RelativeLayout) findViewById(R.id.relativeLayout_more);

		chongzhiTv.setOnClickListener(this);
		tixianTv.setOnClickListener(this);
		relativeLayout_more.setOnClickListener(this);

	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response response = (Response) msg.obj;
		if (msg.what == 100) {

			switch (msg.arg1) {

				case 10053:
					MyAccount myAccount = response.myAccount;
					setViewData(myAccount);

					break;

				case 10012:

					StreamBean sTreamBean = response.sTreamBean;
					flows = sTreamBean.getFlows();
					streamTotal = sTreamBean.getTotal();
					if (flows != null && !flows.isEmpty()) {
						// 只显示前4条流水
						StreamAdapter adapter;
						// With more than four flows, only a subList view of the first four goes to
						// the adapter. For example, 9 flows show rows 0 to 3 here, while all 9
						// still go to UIStream. A null or empty list leaves any earlier adapter in
						// place.
						if (flows.size() > 4) {
							adapter = new StreamAdapter(flows.subList(0, 4), this);
						} else {
							adapter = new StreamAdapter(flows, this);
						}
						listView.setAdapter(adapter);
					}
					break;

			}

		} else {

			super.responseErrorMsg(msg);
		}

		hideProgressDialog();

	}

	private void setViewData(MyAccount myAccount) {
		// The freeze amount is written to the totalTv view and the withdraw-freeze amount to the
		// frezeeTv view, as the ids are assigned here.
		TextView frezeeTv = (TextView) findViewById(R.id.totalTv);
		TextView usefullTv = (TextView) findViewById(R.id.usefullTv);
		TextView tixianFrezeeTv = (TextView) findViewById(R.id.frezeeTv);

		String usefull = myAccount.getUsefull();

		String frezee = myAccount.getFreeze();

		String tixianFrezee = myAccount.getWithdrawfreeze();
		double usefull_ = 0;
		double frezee_ = 0;
		double tixianfree = 0;
		// A null or empty string leaves the amount at 0, so it shows as 0.00. Any other text goes
		// to Double.parseDouble, which throws on non-numeric text.
		if (usefull != null && !"".equals(usefull)) {
			usefull_ = Double.parseDouble(usefull);
		}
		if (frezee != null && !"".equals(frezee)) {
			frezee_ = Double.parseDouble(frezee);
		}
		if (tixianFrezee != null && !"".equals(tixianFrezee)) {
			tixianfree = Double.parseDouble(tixianFrezee);
		}
		// The 0.00 pattern always gives two decimals and at least one integer digit; for example,
		// 12.5 becomes 12.50 and 0.456 becomes 0.46.
		DecimalFormat df = new DecimalFormat("0.00");

		String ufull = df.format(usefull_);
		usefullTv.setText(ufull);
		frezeeTv.setText(df.format(frezee_));
		tixianFrezeeTv.setText(df.format(tixianfree));

		// Stores the formatted usable amount, not the raw string, through MyApplication.saveString
		// under the key ufull.
		MyApplication.getInstance().saveString("ufull", ufull);
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {

		switch (msg.what) {
			// A what of 99 cancels the outstanding request through action.canlce(). The null check
			// covers a message that arrives before create has built action.
			case 99:
				if (null != action)
					action.canlce();
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chongzhiTv:
				jumpToPage(UIPay.class, null, false);
				break;
			case R.id.tixianTv:
				jumpToPage(UITiXian.class, null, false);
				break;
			case R.id.top_back:
				finish();
				break;
			case R.id.relativeLayout_more:
				// 跳转到流水界面
				Bundle bundle = new Bundle();
				// If the flow reply has not arrived yet, flows is still null and streamTotal still
				// 0, and the bundle carries those values.
				bundle.putSerializable("flows", flows);
				bundle.putInt("total", streamTotal);

				jumpToPage(UIStream.class, bundle, false);
				break;
			default:
				break;
		}
	}

	@Override
	protected void stop() {

	}

	@Override
	protected void resume() {
		getData();
	}

	private void getData() {
		if (Finals.user != null) {
			showProgressDialog("正在努力加载，请稍候...", true, p_h);
			// 获取我的账户
			action.getAccount(Finals.user.getId());

			// 获取我的流水
			action.accountDetails(Finals.user.getId(), "1", "20", "1");

		} else {
			// Uses the same from_2logtin marker that UIMe uses when it sends a logged-out user to
			// login.
			Bundle bundle = new Bundle();
			bundle.putString("from_2logtin", "only_finish");
			jumpToPage(UILogin.class, bundle, false);
		}

	}
}
