/*
 * Binds each FeedbackBean to a reused message-list row through a ViewHolder kept in the view's
 * tag. The title comes from issuggestion, with the type appended in parentheses. The tip icon
 * follows the read flag, and a null or empty time or content shows as blank text.
 */
package com.jalrodex.zuche.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.FeedbackBean;

import java.util.ArrayList;

/**
 * Lists the user's feedback in the message-list row: the kind as title, a tip icon while unread,
 * the creation time and the content.
 */
public class FeedbackAdapter extends BaseAdapter {

	/**
	 * May be null, which gives an empty list. The adapter keeps the caller's list itself, so
	 * changes to that list show after notifyDataSetChanged.
	 */
	private ArrayList<FeedbackBean> feedbackList = null;
	private LayoutInflater inflater;

	public FeedbackAdapter(Context context, ArrayList<FeedbackBean> feedbackList) {
		super();
		this.feedbackList = feedbackList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return feedbackList == null ? 0 : feedbackList.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (null == convertView) {
			// Inflated without a parent, so the root's layout_width and layout_height from the XML
			// are not applied and the list uses its own defaults.
			convertView = inflater.inflate(R.layout.ui_personcenter_my_msg_list_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tipIv = (ImageView) convertView.findViewById(R.id.iv_item_tip);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_item_content);
			// The holder stored in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FeedbackBean feedback = feedbackList.get(position);

		// issuggestion "1" is a suggestion and "0" a complaint, as on the details page.
		String title = "未知";
		// Any other value, null included, keeps 未知; for example, issuggestion "1" with type "车辆"
		// gives 建议(车辆).
		if ("1".equals(feedback.getIssuggestion())) {
			title = "建议";
		} else if ("0".equals(feedback.getIssuggestion())) {
			title = "投诉";
		}
		if (!TextUtils.isEmpty(feedback.getType())) {
			title = title + "(" + feedback.getType() + ")";
		}
		holder.titleTv.setText(title);

		// Read state "0" is unread.
		if ("0".equals(feedback.getRead())) {
			holder.tipIv.setVisibility(View.VISIBLE);
		} else {
			holder.tipIv.setVisibility(View.GONE);
		}

		String time = feedback.getCreatetime();
		// Null and empty both show as an empty string.
		holder.timeTv.setText(TextUtils.isEmpty(time) ? "" : time);

		String content = feedback.getContent();
		holder.contentTv.setText(TextUtils.isEmpty(content) ? "" : content);

		return convertView;
	}

	/**
	 * Static, so holders keep no reference to an adapter instance.
	 */
	static class ViewHolder {
		TextView titleTv = null;
		ImageView tipIv = null;
		TextView timeTv = null;
		TextView contentTv = null;
	}
}
