/*
 * Shows the user's messages, one row per MyMsg. Each row has a title taken from the message type,
 * a tip icon shown or hidden by status, the send time and the content; title and content are cut
 * to fixed lengths. setMsgList swaps the whole list and calls notifyDataSetChanged so the attached
 * list view rebinds. getView reuses rows through a ViewHolder in the view tag.
 */
package com.jalrodex.zuche.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.MyMsg;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {
	
	private List<MyMsg> msgList = null;
	private LayoutInflater inflater;
	
	public MsgListAdapter(List<MyMsg> msgList, Activity activity){
		super();
		this.msgList = msgList;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public List<MyMsg> getMsgList() {
		return msgList;
	}

	/**
	 * Replaces the list by reference and triggers a rebind; null is accepted, since getCount then
	 * returns zero.
	 */
	public void setMsgList(List<MyMsg> msgList) {
		this.msgList = msgList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.ui_personcenter_my_msg_list_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tipIv = (ImageView) convertView.findViewById(R.id.iv_item_tip);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyMsg myMsg = msgList.get(position);
		
		// Types of 8 or more characters keep their first 8 and gain "...", so a 10-character type
		// shows 8 characters plus the ellipsis; shorter ones show in full.
		String title = myMsg.getType();
		if (TextUtils.isEmpty(title)) {
			holder.titleTv.setText("");
		} else if (title.length() < 8) {
			holder.titleTv.setText(title);
		} else if (title.length() >= 8) {
			holder.titleTv.setText(TextUtils.substring(title, 0, 8) + "...");
		}
		
		// Status "1" shows the tip icon and "2" hides it; any other status does not change its
		// visibility.
		if (TextUtils.equals("1", myMsg.getStatus())) {
			holder.tipIv.setVisibility(View.VISIBLE);
		} else if(TextUtils.equals("2", myMsg.getStatus())) {
			holder.tipIv.setVisibility(View.GONE);
		}
		
		String time = myMsg.getSendtime();
		// Every dash in the send time becomes a slash; a null or empty time leaves the view's text
		// unchanged.
		if (!TextUtils.isEmpty(time)) {
			holder.timeTv.setText(time.replace("-", "/"));
		}
		
		String content = myMsg.getContent();
		// Content follows the same rule at 36 characters, e.g. a 40-character message shows its
		// first 36 characters followed by "...".
		if (TextUtils.isEmpty(content)) {
			holder.contentTv.setText("");
		} else if (content.length() < 36) {
			holder.contentTv.setText(content);
		} else if (content.length() >= 36) {
			holder.contentTv.setText(TextUtils.substring(content, 0, 36) + "...");
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		TextView titleTv = null;
		public ImageView tipIv = null;
		TextView timeTv = null;
		TextView contentTv = null;
	}
}
