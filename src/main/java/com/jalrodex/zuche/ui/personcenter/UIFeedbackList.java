/*
 * Lists the current user's feedback tickets in pages of 20, with pull-to-refresh at both ends, and
 * lets the user submit a new ticket. loadFeedbackPage uses firstPage either to restart at page 1
 * or to advance pageIndex. onSuccessMessage then replaces or appends the returned page and toggles
 * between the empty and list layouts. Tapping a row opens UIFeedbackDetails for a result, and when
 * that result reports needupdate 1, only that row is marked read locally. A successful submission,
 * or AppState.needRefresh on resume, reloads from page 1.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.common.AppState;
import com.jalrodex.zuche.common.NavState;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.FeedbackBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.adapter.FeedbackAdapter;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.pubView.TitleBar;

import java.util.ArrayList;

/**
 * @Description: 我的反馈列表页
 * 
 */
public class UIFeedbackList extends BaseActivity implements View.OnClickListener {
	private TextView submitView;
	private LinearLayout noFeedbackLayout = null;// 无反馈布局
	private LinearLayout haveFeedbackLayout = null;// 有反馈布局
	private PullToRefreshListView listView = null;
	/**
	 * 1-based number of the last requested page.
	 */
	private int pageIndex = 1;
	/**
	 * true reloads page 1 and replaces the list; false requests the next page and appends it.
	 */
	boolean firstPage = true;
	/**
	 * true while a list request is pending, so failures and cancels know to stop the refresh
	 * animation; cleared after each success message.
	 */
	private boolean loading = true;
	ArrayList<FeedbackBean> feedbackList = new ArrayList<FeedbackBean>();
	private BaseAdapter feedbackAdapter = null;

	
	/**
	 * 标记已读item
	 */
	private void markItemRead(int position){
		// The position comes from the details result; -1 means none was passed, and nothing
		// changes.
		if(position >= 0 && feedbackList != null){
			FeedbackBean item = feedbackList.get(position);
			item.setRead("1");
			feedbackList.set(position, item);
			
			refreshAdapter();
		}
	}

	private void loadFeedbackPage(boolean showDialog) {
		if (apiRequest != null) {
			loading = true;
			// E.g. after pages 1 and 2 have loaded, a pull from the end requests page 3, while a
			// pull from the start resets to page 1.
			if (firstPage) {
				pageIndex = 1;
			} else {
				pageIndex++;
			}
			if(showDialog){
				showProgressDialog("", true, handler);
			}
			// An empty uid is sent when no user is logged in.
			String uid = "";
			if(Finals.user != null ){
				uid = Finals.user.getId();
			}
			// Only the user id, the page size 20 and the page number are filled; the other
			// arguments are sent empty.
			apiRequest.requestFeedbackList(uid, "", "", "", "", "", "20", String.valueOf(pageIndex));
		}
	}

	private void bindViews() {
		titleBar = new TitleBar(this,
				findViewById(R.id.top_bar),
				getResources().getString(R.string.title_feed_back),false, false);
		noFeedbackLayout = (LinearLayout) findViewById(R.id.ly_no_feedback);
		haveFeedbackLayout = (LinearLayout) findViewById(R.id.ly_have_feedback);
		listView = (PullToRefreshListView) findViewById(R.id.lstv_feed_back);
		if (listView != null) {
			submitView = (TextView) findViewById(R.id.tv_feecback_submit);
			// BOTH allows pulling from either end; a pull from the start reloads page 1 and a pull
			// from the end loads the next page.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(
							getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					firstPage = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START;
					loadFeedbackPage(false);
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// PullToRefreshListView counts its header row, so list positions are shifted
					// by one: position 1 is feedbackList index 0, and any position up to size maps
					// inside the list.
					if(position <= feedbackList.size()){
						position = position-1;
						FeedbackBean feedback = feedbackList.get(position);
						
						Bundle myBundle=new Bundle();
						myBundle.putSerializable("feedback_info", feedback);
						myBundle.putInt("pos_select", position);
						openPageForResult(UIFeedbackDetails.class, myBundle, true, UIFeedbackList.this);
					}
					
				}
			});
			
			if(submitView != null){
				submitView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						submitNewFeedback();
					}
				});
			}
		}
	}

	private void initListData() {
		apiRequest = new ApiRequest(handler);
		loadFeedbackPage(true);
	}
	
	/**
	 * 提交反馈请求
	 */
	private void submitNewFeedback(){
		if(apiRequest != null){
			String loadingMsg = getResources().getString(R.string.msg_loading_process);
			showProgressDialog(loadingMsg, true, handler);
			// Unlike loadFeedbackPage, this reads Finals.user without a null check, so a user must
			// be logged in.
			apiRequest.sendFeedbackRequest("", "1", Finals.user.getId(), "1");
		}
	}

	private void refreshAdapter() {
		// The adapter is created on the first data and only notified afterwards, because it is
		// built around the same feedbackList instance that is cleared and appended in place.
		if (feedbackAdapter == null) {
			feedbackAdapter = new FeedbackAdapter(this,
					feedbackList);
			listView.setAdapter(feedbackAdapter);
		} else {
			feedbackAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResultAction(int requestCode, int resultCode, Intent data) {
		super.onActivityResultAction(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null){
			int needUpdate = data.getIntExtra("needupdate",0);
			if(needUpdate == 1){
				markItemRead(data.getIntExtra("pos_select",-1));
			}
		}
	}
	/**
	 * 成功
	 */
	@Override
	protected void onSuccessMessage(Message msg) {
		super.onSuccessMessage(msg);
		dismissProgressDialog();
		if (msg.what == 100) {
			Response rsp = (Response)msg.obj;
			if (msg.arg1 == 10074) {
				listView.onRefreshComplete();
				ArrayList<FeedbackBean> feedbackPageList = rsp.lstFeedback;
				// An empty or missing page leaves the list untouched. On page 1 it switches to the
				// no-feedback layout; on a later page the current rows stay shown.
				if (feedbackPageList != null && feedbackPageList.size() > 0 && feedbackList != null) {
					if (firstPage) {
						feedbackList.clear();
					}
					feedbackList.addAll(feedbackPageList);
					noFeedbackLayout.setVisibility(View.GONE);
					haveFeedbackLayout.setVisibility(View.VISIBLE);
					refreshAdapter();
				} else {
					if (firstPage) {
						noFeedbackLayout.setVisibility(View.VISIBLE);
						haveFeedbackLayout.setVisibility(View.GONE);
					}
				}
			}else if(msg.arg1 == 10075){
				// In this page only submitNewFeedback sends the feedback request, so its success
				// restarts the list from page 1 with a dialog.
				firstPage = true;
				loadFeedbackPage(true);
				
			}
		} else {
			super.onFailureMessage(msg);
		}
		loading = false;
	}

	@Override
	protected void onFailureMessage(Message msg) {
		super.onFailureMessage(msg);
		dismissProgressDialog();
		// The refresh animation is stopped only when a list request was pending.
		if (loading && listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onTaskMessage(Message msg) {
		super.onTaskMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
		case 99:
			if (apiRequest != null) {
				apiRequest.cancel();
				if (loading) {
					listView.onRefreshComplete();
				}
			}
			break;
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.ui_feedback_list);
		bindViews();
		initListData();
	}

	@Override
	protected void onResumeAction() {
		// The global flag is reset before reloading, so each set triggers one reload of page 1.
		if(AppState.needRefresh){
			AppState.needRefresh = false;
			firstPage = true;
			loadFeedbackPage(true);
		}

	}

	@Override
	protected void onPauseAction() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// Sets the shared NavState.target to 2 before opening UIMain, instead of just
			// finishing.
			NavState.target = 2;
			openPage(UIMain.class, null, true);
			break;
		case R.id.top_action:
			submitNewFeedback();
			break;
		}
	}

}
