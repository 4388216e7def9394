/*
 * Fills one row per CouponHistory entry from the adapter_coupon_history layout. Each row shows the
 * coupon name, order id, order number, pay time and saved amount. Rows are reused through a
 * ViewHolder kept in the view tag, so the layout is inflated and searched only when the list view
 * passes no row to reuse.
 */
package com.jalrodex.zuche.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.CouponHistory;
import com.jalrodex.zuche.util.CommonUtil;

import java.util.List;

public class CouponHistoryAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater= null;
    private List<CouponHistory> historyList;
	public CouponHistoryAdapter(List<CouponHistory> historyList ,Activity activity){
		this.historyList = historyList;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list passed to the constructor throws NullPointerException here.
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a reused row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_coupon_history, null);
			holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
			holder.t_orderid = (TextView) convertView.findViewById(R.id.t_orderid);
			holder.t_ordercode = (TextView) convertView.findViewById(R.id.t_ordercode);
			holder.t_time = (TextView) convertView.findViewById(R.id.t_time);
			holder.t_zhekou = (TextView) convertView.findViewById(R.id.t_zhekou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponHistory history = historyList.get(position);
		holder.title_name.setText(history.getCouponName());
		holder.t_orderid.setText(history.getOrderId());
		holder.t_ordercode.setText(history.getOrderno());
		holder.t_time.setText(history.getPaytime());
		String savemoney =history.getSavemoney();
		savemoney = CommonUtil.formatStr(savemoney);
		// If the formatted amount is null or empty, the row shows 0.00; the unit suffix is
		// appended in both cases, e.g. 5.00 becomes 5.00元.
		holder.t_zhekou.setText((TextUtils.isEmpty(savemoney) ? "0.00" : savemoney)+"元");
		
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView title_name;
		public TextView t_orderid;
		public TextView t_ordercode;
		public TextView t_time;
		public TextView t_zhekou;
	}

}
