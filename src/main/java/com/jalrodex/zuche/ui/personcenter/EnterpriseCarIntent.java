/*
 * Lists the enterprise car consultations of the signed-in user. create wires a ListView to an
 * EnterpriseCarIntentAdapter over mList, then initDatas asks PAction.selectCompanyConsult for the
 * user's id while a progress dialog shows. The reply reaches responseJSONTaskMsg, which either
 * appends the returned entries to mList and notifies the adapter, or shows a "no data" toast when
 * the list is null or empty.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.EnterpriseCarIntentBean;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.EnterpriseCarIntentAdapter;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseCarIntent extends UIParent implements View.OnClickListener {
	private ListView mListView = null;
	/**
	 * This same list object is given to the adapter, so rows appear only after it is changed in
	 * place and notifyDataSetChanged is called.
	 */
	private List<EnterpriseCarIntentBean> mList = new ArrayList<EnterpriseCarIntentBean>();
	private EnterpriseCarIntentAdapter mAdapter = null;
	private User mUser = null;
	@Override
	protected void create() {
		setContentView(R.layout.ui_personcenter_enterprise_car_intent);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.enterprise_car_intent_title),false);
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new EnterpriseCarIntentAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		// initDatas reads mUser.getId(); without a signed-in user the screen goes to UILogin.
		if(Finals.user != null){
			mUser = Finals.user;
		} else {
			jumpToPage(UILogin.class, new Bundle(), true);
			return;
		}
		initDatas();
	}

	@Override
	protected void resume() {
		
	}

	private void initDatas() {
		// The action is created only on the signed-in path, because create returns before
		// initDatas when there is no user.
		action = new PAction(p_h);
		showProgressDialog("", "正在加载数据...", false, p_h);
		action.selectCompanyConsult(mUser.getId());
	}

	@Override
	protected void stop() {

	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// Only what 100 is parsed; anything else goes to the error handler, and the progress
		// dialog is hidden on every path.
		if (msg.what == 100) {
			switch (msg.arg1) {
				case 10059:
					Response response = (Response) msg.obj;
					if (response.enterpriseCarIntentList == null || response.enterpriseCarIntentList.isEmpty()) {
						Toast.makeText(this, "没有数据！", Toast.LENGTH_SHORT).show();
					} else {
						// Entries are appended and mList is never cleared, so a second successful
						// load would repeat the rows already shown.
						mList.addAll(response.enterpriseCarIntentList);
						mAdapter.notifyDataSetChanged();
					}
				break;

				default:
					break;
			}
		} else {
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		// Errors also close the loading dialog so the screen is not left blocked.
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
		}
	}

}
