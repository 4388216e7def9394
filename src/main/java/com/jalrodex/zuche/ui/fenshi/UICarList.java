/*
 * Lists rental cars for the pickup site passed in through the launching Intent, loading them 20
 * per page with pull-down refresh and pull-up paging. initView must run before initData, because
 * initData fills the header views and fires the first request through a PAction built on the
 * handler p_h. Results come back to responseJSONTaskMsg, which appends them to the cars list
 * behind CarListAdapter and records the server's total. responseErrorMsg rolls the page back after
 * a failure. The city is fixed to 南京 and the spinner is disabled, so a search never changes city.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;

/**
 * 选择汽车列表
 */
public class UICarList extends UIParent implements View.OnClickListener {

	private PullToRefreshListView carListView;
	private CarListAdapter carListAdapter;
	private RelativeLayout nocartiplayout;
	private RelativeLayout cxtx_rl;
	private LinearLayout qucheinfo;
	private Spinner cityspinner;
	/**
	 * Empty until initData copies the matching Intent extra; a missing key leaves the empty
	 * string.
	 */
	protected String chooseGetCarSiteId = ""; // 取车网点id
	protected String chooseGetBranchName = ""; // 取车网点名称
	protected String getTime = ""; // 取车时间
	protected String returnTime = ""; // 还车时间
	private Button getBranchBtn;
	private TextView huanche_timeTv;
	private TextView quche_timeTv;
	private boolean isShowUsesCarInfo = false;
	/**
	 * 1-based page index sent with each request; raised on pull-up, reset on pull-down and lowered
	 * again after an error.
	 */
	protected int pageNumber = 1;
	private ArrayList<CarInfoBean> cars = new ArrayList<CarInfoBean>();
	/**
	 * Set on the first pull; it suppresses the progress dialog and triggers onRefreshComplete, and
	 * nothing in this class sets it back to false.
	 */
	protected boolean isReFresh;
	/**
	 * Server-side car count from the last result, compared with cars.size() to decide whether
	 * another page exists.
	 */
	protected int total;

	@Override
	protected void create() {
		setContentView(R.layout.ui_main_fenshi_carlist);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null&&bundle.containsKey("chooseGetCarSiteId"))
				chooseGetCarSiteId = bundle.getString("chooseGetCarSiteId");
			if(bundle!=null&&bundle.containsKey("chooseGetBranchName"))
				chooseGetBranchName = bundle.getString("chooseGetBranchName");
			if(bundle!=null&&bundle.containsKey("getTime"))
				getTime = bundle.getString("getTime");
			if(bundle!=null&&bundle.containsKey("returnTime"))
				returnTime = bundle.getString("returnTime");
		}
		action = new PAction(p_h);
		// The first request asks for page 1 with page size 20 and no brand filter.
		selectCarsByCondition(chooseGetCarSiteId, "南京", null, "20", pageNumber+"");
		cityspinner.setAdapter(new CityAdapter(this));
		cityspinner.setSelection(0);
		cityspinner.setEnabled(false);
		getBranchBtn.setText(chooseGetBranchName);
		quche_timeTv.setText(getTime);
		huanche_timeTv.setText(returnTime);
	}

	private void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(
				R.string.fs_choosecarlist), true, true);
		nocartiplayout = (RelativeLayout) findViewById(R.id.nocartiplayout);
		cxtx_rl = (RelativeLayout) findViewById(R.id.cxtx_rl);
		qucheinfo = (LinearLayout) findViewById(R.id.qucheinfo);
		cityspinner = (Spinner) findViewById(R.id.cityspinner);
		getBranchBtn = (Button) findViewById(R.id.chooose_site);
		quche_timeTv = (TextView) findViewById(R.id.quche_time);
		huanche_timeTv = (TextView) findViewById(R.id.huanche_time);
		carListView = (PullToRefreshListView) findViewById(R.id.carListView);
		carListView.setMode(PullToRefreshBase.Mode.BOTH);
		carListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isReFresh = true;
				// Emptying the list before refetching page 1 keeps old rows from being appended a
				// second time.
				cars.clear();
				if(carListAdapter!=null) carListAdapter.notifyDataSetChanged();
				UtilLog.log("下拉刷新", cars.size()+"");
				pageNumber = 1;
				selectCarsByCondition(chooseGetCarSiteId, "南京", null, "20", pageNumber+"");
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isReFresh = true;
				UtilLog.log("上拉加载更多", cars.size()+"");
				// E.g. total 45 with 40 loaded asks for the next page; with 45 loaded the toast
				// shows and the pull indicator is closed here because no request will finish it.
				if(cars.size()<total){
					pageNumber++;
					selectCarsByCondition(chooseGetCarSiteId, "南京", null, "20", pageNumber+"");
				}else{
					Util.tipToaskShort(UICarList.this, "当前已经是加载的所有数据了！");
					carListView.onRefreshComplete();
				}
			}

		});
		cxtx_rl.setOnClickListener(this);
	}

	private void selectCarsByCondition(String branchId, String city, String brand, String pagesize, String pagenumber) {
		// The blocking dialog appears only for loads that are not pull-driven, not while a pull
		// indicator is already visible.
		if(!isReFresh) showProgressDialog("", "正在努力加载数据....", true, p_h);
		action.selectCarsByCondition(branchId, city, brand, pagesize, pagenumber);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// Only what 100 with arg1 10029 is handled as a car list; any other what goes to the error
		// path.
		if(msg.what==100){
			switch(msg.arg1){
			case 10029:
				Response response = (Response)msg.obj;
				ArrayList<CarInfoBean> carsList = response.cars;
				// Each page is appended, and the adapter is given this same list object and
				// afterwards only notified, so it shows every page loaded so far; the empty tip
				// appears only when no car has been loaded at all.
				cars.addAll(carsList);
				total = response.carInfoListModel.getTotalNumber();
				if(cars!=null&&!cars.isEmpty()){
					if(carListAdapter==null){
						carListAdapter = new CarListAdapter(this, cars);
						carListView.setAdapter(carListAdapter);
					}else{
						carListAdapter.notifyDataSetChanged();
					}
					carListView.setVisibility(View.VISIBLE);
					nocartiplayout.setVisibility(View.GONE);
				}else{
					carListView.setVisibility(View.GONE);
					nocartiplayout.setVisibility(View.VISIBLE);
				}
				if(isReFresh) carListView.onRefreshComplete();
				UtilLog.log(">>responseJSONTaskMsg>", cars.toString());
				break;
			}
		}else{
			responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
		// Undoing the increment lets the next pull-up retry the failed page, e.g. a failed page 3
		// leaves 2, so the next pull asks for 3 again.
		if(pageNumber>1) pageNumber--;
		carListView.onRefreshComplete();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		case 99:
			if (action != null) {
				// what 99 calls canlce on the action and closes any open pull indicator.
				action.canlce();
				carListView.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	protected void stop() {
	}

	@Override
	protected void resume() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_action:
			DialogUtil.callPhone(this, null, null, null, null);
			break;
		case R.id.top_help:
			Bundle bundle = new Bundle();
			bundle.putInt("help_type", 3);
			jumpToPage(UIHelpDetail.class, bundle, false);
			break;
		case R.id.top_back:
			finish();
			break;
		// Tapping the pickup info area closes this screen, the same as back.
		case R.id.cxtx_rl:
			finish();
			break;
		}
	}
}
