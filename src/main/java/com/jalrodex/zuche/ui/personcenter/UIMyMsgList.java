/*
 * Shows the signed-in user's messages as a paged, pull-to-refresh list. Pulling down clears the
 * list and reloads page 1, while pulling up requests the next page and appends it. Tapping an item
 * sends status "2" for it and opens a detail dialog. Confirming a long-press delete sends status
 * "3". Every reply arrives through the handler given to PAction and is routed in
 * responseJSONTaskMsg. A successful status update (arg1 10041, code 100) clears the list and
 * reloads page 1, so the list always shows the server's current state.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.MyMsg;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.MsgListAdapter;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的消息
 */
public class UIMyMsgList extends UIParent implements OnClickListener {
	private LinearLayout myMessageLl = null;
	private PullToRefreshListView myMessagesLv = null;
	private LinearLayout emptyMsgLl = null;
	private MsgListAdapter mAdapter = null;
	private List<MyMsg> mList = new ArrayList<MyMsg>();
	/**
	 * Page to request next; pull-down resets it to 1 and pull-up increments it before loading.
	 */
	private int pageNumber = 1;
	/**
	 * Chooses the toast wording when a load returns no rows: first load versus further pages.
	 */
	private boolean isLoadMore = false;
	private String msgStatus = "2";
	/**
	 * Once a status update has been sent this stays true in this class, so later loads skip the
	 * progress dialog.
	 */
	private boolean isRefreshMsgStatus = false;
	/**
	 * Tells the status-update reply whether to show the deletion toast.
	 */
	private boolean isDelete = false;

	@Override
	protected void create() {
		setContentView(R.layout.ui_personcenter_my_msg_list);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.my_message_title), false);
		action = new PAction(p_h);

		myMessageLl = (LinearLayout) findViewById(R.id.ll_my_message);
		myMessagesLv = (PullToRefreshListView) findViewById(R.id.lv_my_messages);
		mAdapter = new MsgListAdapter(mList, this);
		myMessagesLv.setAdapter(mAdapter);
		emptyMsgLl = (LinearLayout) findViewById(R.id.ll_empty_message);

		// 下拉刷新、上拉加载更多
		myMessagesLv.setMode(Mode.BOTH);
		myMessagesLv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				if (null != mList && !mList.isEmpty()) {
					// Cleared before loading because replies are appended with addAll, so old rows
					// would otherwise be duplicated.
					mList.clear();
				}
				pageNumber = 1;
				loadingDatas(pageNumber);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				pageNumber++;
				loadingDatas(pageNumber);
			}
		});
		// 列表项长按操作
		myMessagesLv.getRefreshableView().setOnItemLongClickListener(
				new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapter,
							View view, int i, long l) {
						boolean isConsumed = false;
						try {
							if (mList != null && !mList.isEmpty()) {
								confirmDelete(mList,i);
							}
							// The long press is reported consumed even when the list is empty; it
							// stays false only if showing the dialog throws.
							isConsumed = true;
						} catch (Exception e) {
						}
						return isConsumed;
					}
				});
		// 列表项点击标记为已读
		myMessagesLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != mList && !mList.isEmpty()) {
					isRefreshMsgStatus = true;
					isDelete = false ;
					msgStatus = "2";
					// Click positions start one above list indexes here, so position 1 maps to
					// mList index 0.
					updateDatas(mList.get(position - 1).getId(), msgStatus);

					showInfoDialog(mList.get(position - 1));
				}
			}
		});
	}
	/**
	 * 确认删除消息
	 */
	private void  confirmDelete(final List<MyMsg> list, final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	      builder.setTitle("提示");  
	      builder.setMessage("您确定要删除这条信息吗？");  
	       
	      builder.setPositiveButton("确定",  
	              new DialogInterface.OnClickListener() {  
	                  @Override  
	                  public void onClick(DialogInterface dialog, int which) {  
	                  	isRefreshMsgStatus = true;
						isDelete = true;
						msgStatus = "3";
						// Uses the same minus-one offset as the click handler, reading from mList
						// rather than the passed list.
						updateDatas(mList.get(position - 1).getId(), msgStatus);
	                  }  
	              });  
	        
	      builder.setNegativeButton("取消",  
	              new DialogInterface.OnClickListener() {  
	                  @Override  
	                  public void onClick(DialogInterface dialog, int which) {  
	                      dialog.dismiss();  
	                  }  
	              });  
	    AlertDialog dialog = builder.create();  
	    dialog.show(); 
	}
	/**
	 * 显示消息详情
	 * 
	 * @param myMsg
	 */
	private void showInfoDialog(MyMsg myMsg) {
		View msgDetailView = LayoutInflater.from(this).inflate(
				R.layout.layout_popupwindow_my_msg_info, null);
		if (null != myMsg) {
			TextView titleTv = (TextView) msgDetailView
					.findViewById(R.id.tv_title);
			titleTv.setText(myMsg.getType());
			TextView contentTv = (TextView) msgDetailView
					.findViewById(R.id.tv_content);
			contentTv.setText(myMsg.getContent());
			AlertDialog.Builder build = null;
			// On API 14 and above, the builder is created with a theme argument; older devices use
			// the default constructor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				build = new AlertDialog.Builder(this, 3);
			} else {
				build = new AlertDialog.Builder(this);
			}
			build.setView(msgDetailView);
			AlertDialog dialog = build.create();
			dialog.show();
		}
	}

	/**
	 * 获取消息列表
	 * 
	 * @param pageNum
	 */
	private void loadingDatas(int pageNum) {
		// Without a signed-in user nothing is requested and no dialog appears.
		if (Finals.user != null) {
			if (!isRefreshMsgStatus) {
				showProgressDialog("正在加载数据...", false, p_h);
			}
			// The page number is sent as a string along with the user's phone.
			action.getMyMessage(Finals.user.getPhone(), pageNum + "");
		}
	}

	private void updateDatas(String msgId, String msgStatus) {
		// Empty ids or statuses are silently dropped, so no reply and no reload follow.
		if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(msgStatus)) {
			action.setMessageReaded(msgId, msgStatus);
		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		// Hidden first so the dialog from loadingDatas is closed on both success and error
		// replies.
		hideProgressDialog();
		// A what of 100 means success; arg1 then names the request: 10040 for the list, 10041 for
		// a status update.
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10040:
				Response response = (Response) msg.obj;
				// Appends the page's rows, so a pull-up adds page 2 below page 1.
				mList.addAll(response.messageList);
				if (null != mList && !mList.isEmpty()) {
					setDatas(mList);
					myMessageLl.setVisibility(View.VISIBLE);
					emptyMsgLl.setVisibility(View.GONE);
				} else {
					if (!isLoadMore) {
						Util.tipToaskShort(this, "没有数据！");
					} else {
						Util.tipToaskShort(this, "没有更多数据！");
					}
					// The refresh indicator must be stopped here because setDatas, which normally
					// stops it, is not called on this branch.
					myMessagesLv.onRefreshComplete();
					myMessageLl.setVisibility(View.GONE);
					emptyMsgLl.setVisibility(View.VISIBLE);
				}
				break;
			case 10041:
				Response Response = (Response) msg.obj;
				if (Response.code == 100) {
					if (null != mList || !mList.isEmpty()) {
						mList.clear();
					}
					// A status change reloads from page 1, dropping any further pages already
					// loaded.
					pageNumber = 1;
					loadingDatas(pageNumber);
					if (isDelete) {
						Util.tipToaskShort(this, "删除成功！");
					} 
				}
				break;
			default:
				break;
			}
		} else {
			super.responseErrorMsg(msg);
			// Stops the pull indicator so the list does not stay stuck in its refreshing state.
			myMessagesLv.onRefreshComplete();
		}
	}

	private void setDatas(List<MyMsg> list) {
		// Passes the adapter the same list object it was built with, then refreshes the rows.
		mAdapter.setMsgList(list);
		mAdapter.notifyDataSetChanged();
		myMessagesLv.onRefreshComplete();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
		myMessagesLv.onRefreshComplete();
		myMessageLl.setVisibility(View.GONE);
		emptyMsgLl.setVisibility(View.VISIBLE);
	}

	@Override
	protected void resume() {
		// Loads only when nothing is shown, so returning to the screen keeps the already loaded
		// pages.
		if (mList.isEmpty()) {
			loadingDatas(pageNumber);
		}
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
		default:
			break;
		}
	}
}
