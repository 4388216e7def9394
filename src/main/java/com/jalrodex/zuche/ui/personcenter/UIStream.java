/*
 * Shows the signed-in user's account flow records in a pull-to-refresh list, fetched 20 per page.
 * create takes an optional initial total and record list from the intent extras, builds the top
 * bar and a PAction tied to handler p_h, then sets up the list and its adapter. Pull-down, pull-up
 * and setType each call accountDetails with the user id, type, page size and page number. The
 * reply comes back through responseJSONTaskMsg, which appends the flows to streamList (the list
 * given to the adapter), while failures roll pageNumber back.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.Stream;
import com.jalrodex.zuche.model.bean.StreamBean;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.StreamAdapter;
import com.jalrodex.zuche.ui.pubView.StreamPopwindow;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;

/**
 * 我的流水界面
 */
public class UIStream extends UIParent implements View.OnClickListener {
	private TextView top_title;
	private PullToRefreshListView list_stream;
	private ArrayList<Stream> streamList = new ArrayList<Stream>();
	private StreamAdapter adapter;
	private User user;
	/**
	 * Flow category sent with each request; setType documents 1 to 4.
	 */
	private int type = 1;
	/**
	 * Record count reported by the server, overwritten on every successful reply and checked
	 * before asking for another page.
	 */
	protected int total;
	/**
	 * One-based page index; pull-up raises it before requesting and responseErrorMsg lowers it
	 * again on failure.
	 */
	private int pageNumber = 1;
	protected boolean isReFresh;

	@Override
	protected void create() {
		setContentView(R.layout.activity_uimy_stream);

		Intent intent = getIntent();

		if (intent != null) {
			Bundle bundle = intent.getExtras();

			if (bundle != null && bundle.containsKey("total")) {
				total = bundle
						.getInt("total");

				Log.d(TAG, "--------->>total="+total);
			}

			if (bundle != null && bundle.containsKey("flows")) {
				// The passed list replaces the empty one, so the adapter built in initSetData
				// shows these rows before any request is made.
				streamList=(ArrayList<Stream>) bundle.getSerializable("flows");

				UtilLog.log(">>streamList>>", streamList.size()+"");
			}

		}

		topBarView = new TopBarView(UIStream.this,
				findViewById(R.id.top_bar), "全部流水", null);
		user=Finals.user;
		action = new PAction(p_h);
		initView();
		initSetData();
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}

	private void initView() {
		top_title = (TextView) topBarView.view.findViewById(R.id.top_title);
		top_title.setOnClickListener(UIStream.this);
		top_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.stream_down), null);
		list_stream = (PullToRefreshListView) findViewById(R.id.list_stream);
		list_stream.setMode(PullToRefreshBase.Mode.BOTH);
		list_stream.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isReFresh=true;
				// Replies are appended rather than replacing rows, so the list is cleared first;
				// otherwise page 1 would be added after the rows already shown.
				streamList.clear();				
				adapter.notifyDataSetChanged();
				UtilLog.log("下拉刷新", streamList.size()+"");
				pageNumber=1;
				 
				action.accountDetails(user.getId(),type+"","20", "1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isReFresh=true;	
				//每页数量为20个
				UtilLog.log("上拉加载更多", streamList.size()+"");
				UtilLog.log("上拉加载total", total+"");
				Log.d(TAG, "--------->>streamList.size()="+streamList.size());	
				Log.d(TAG, "--------->>total="+total);		
				
				// With total 40, a list of 41 rows stops here, while a list of exactly 40 rows
				// still requests the next page.
				if (streamList.size()>total) {
					Util.tipToaskShort(UIStream.this, "当前已经是加载的所有数据了！");
					adapter.notifyDataSetChanged();
					list_stream.onRefreshComplete();
					return;
				}
				// Raised before the call so the request asks for the following page; a failed
				// request brings it back down.
				pageNumber+=1;
				Log.d(TAG, "--------->>pageNumber="+pageNumber);
				action.accountDetails(user.getId(),type+"","20", pageNumber+"");

			}
		});
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response result = (Response) msg.obj;

		// A what of 100 is handled as a reply; any other value goes to the error path, and the
		// dialog is hidden in both cases.
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10012:// 刷新
				StreamBean sTreamBean=result.sTreamBean;
				total=sTreamBean.getTotal();
				UtilLog.log(">>total>>", total+"");
				UtilLog.log(">>sTreamBean.getFlows().size()>>", sTreamBean.getFlows().size()+"");
				if (streamList!=null&&sTreamBean!=null) {
					
					// Rows accumulate across pages; clearing is done by pull-down and setType
					// before page 1 is requested.
					streamList.addAll(sTreamBean.getFlows());
				}
				
				UtilLog.log("获取数据", streamList.size()+"");
				adapter.notifyDataSetChanged();
				// Only pull gestures set this flag, and it ends their refresh animation; the
				// setType load shows a progress dialog instead.
				if (isReFresh) {
					list_stream.onRefreshComplete();
					
				}
				break;

			default:
				break;
			}
		} else {
			responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
		// Undoes the pull-up increment, keeping the page at 1 or above, so the next pull asks for
		// the same page again.
		if (pageNumber>1) {
			pageNumber-=1;
		}
		list_stream.onRefreshComplete();
		
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		// Message 99 cancels the pending action and stops the refresh indicator.
		case 99:
			if (action != null) {
				action.canlce();
				list_stream.onRefreshComplete();
			}			
			break;
		}
	}

	private void initSetData() {		
		adapter = new StreamAdapter(streamList, UIStream.this);
		list_stream.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			UIStream.this.finish();
			break;
		case R.id.top_title:
			adapter.notifyDataSetChanged();
			// The popup gets the current type, and the title arrow flips to the up icon while it
			// is open.
			StreamPopwindow popWindow = new StreamPopwindow(UIStream.this,type);
			popWindow.showAsDropDown(findViewById(R.id.top_bar));
			top_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.stream_up), null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化数据
	 * @param type 1是全部流水，2是充值流水，3是提现流水，4是消费流水
	 */
	public void setType(int type) {
		this.type=type;
		switch (type) {
		case 1:			
			topBarView.setTopTitle("全部流水");
			break;
		case 2:
			topBarView.setTopTitle("充值流水");
			break;
		case 3:
			topBarView.setTopTitle("提现流水");
			break;
		case 4:
			topBarView.setTopTitle("消费流水");
			break;

		default:
			break;
		}
		top_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.stream_down), null);
		if (streamList!=null) {
			streamList.clear();
			adapter.notifyDataSetChanged();
		}
		pageNumber=1;
		showProgressDialog("正在加载，请稍候...", true, p_h);
		action.accountDetails(user.getId(),type+"","20", "1");

	}
}
