/*
 * Shows one day's rentable time spans as a list, one bare TextView per span, with a fixed label in
 * front of each.
 */
package com.jalrodex.zuche.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 用车详情中某天可租的时间段列表，每行一个"HH:mm-HH:mm"
 */
public class SpanListAdapter extends BaseAdapter {

	private Context context;
	private List<String> spans;

	public SpanListAdapter(Context context, List<String> spans) {
		this.context = context;
		this.spans = spans;
	}

	@Override
	public int getCount() {
		return spans == null ? 0 : spans.size();
	}

	@Override
	public Object getItem(int position) {
		return spans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row this adapter builds is a plain TextView, so a recycled row can be cast back to
		// TextView and reused.
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		// For example, the span "08:00-10:00" is shown as "可租时段：08:00-10:00".
		textView.setText("可租时段：" + spans.get(position));
		return textView;
	}
}
