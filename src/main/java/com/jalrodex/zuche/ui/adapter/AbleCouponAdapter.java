/*
 * Supplies coupon list rows. Each row is built from the adapter_coupon layout and filled from one
 * Coupon in the list given to the constructor. getView reuses row views through a ViewHolder
 * stored as the view tag. It then writes the coupon's name, a label chosen by its numeric type,
 * its validity range and its remarks.
 */
package com.jalrodex.zuche.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.Coupon;
import com.jalrodex.zuche.ui.personcenter.UIMyCoupon;

import java.util.List;

public class AbleCouponAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so getCount and getView read the caller's list directly; it
	 * must not be null.
	 */
	private List<Coupon> couponList;
	private UIMyCoupon activity;
	public LayoutInflater inflater = null;
	
	public AbleCouponAdapter(List<Coupon> couponList, Activity activity){
		this.couponList = couponList;
		// The passed activity must be a UIMyCoupon; any other Activity throws ClassCastException
		// here.
		this.activity = (UIMyCoupon) activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its child views in a ViewHolder on the row's
		// tag, so reused rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_coupon, null);
			holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
			holder.t_type = (TextView) convertView.findViewById(R.id.t_type);
			holder.t_begin = (TextView) convertView.findViewById(R.id.t_begin);
			holder.t_end = (TextView) convertView.findViewById(R.id.t_end);
			holder.t_to = (TextView) convertView.findViewById(R.id.t_to);
			holder.t_info = (TextView) convertView.findViewById(R.id.t_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Coupon coupon = couponList.get(position);
		holder.t_name.setText(coupon.getName());
		// Types 1 to 4 each get a fixed label; any other type value sets no text on t_type.
		if(coupon.getType() == 1){
			holder.t_type.setText("时长费抵用券");
		}else if(coupon.getType() == 2){
			holder.t_type.setText("里程费抵用券");
		}else if(coupon.getType() == 3){
			holder.t_type.setText("时长里程抵用券");
		}else if(coupon.getType() == 4){
			holder.t_type.setText("现金券");
		}
		String startdate = coupon.getStartdate();
		String enddate = coupon.getEnddate();
		// If either date is null or empty, the range becomes a single no-limit label and both date
		// views are hidden. The else branch makes them visible again, because a reused row may
		// have hidden them.
		if(startdate == null || "".equals(startdate) || enddate == null || "".equals(enddate)){
			holder.t_to.setText("不限");
			holder.t_begin.setVisibility(View.GONE);
			holder.t_end.setVisibility(View.GONE);
		}else{
			holder.t_begin.setText(startdate);
			holder.t_end.setText(enddate);
			holder.t_begin.setVisibility(View.VISIBLE);
			holder.t_end.setVisibility(View.VISIBLE);
			holder.t_to.setText("至");
		}
		holder.t_info.setText(coupon.getRemarks());
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView t_name;
		public TextView t_type;
		public TextView t_begin;
		public TextView t_end;
		public TextView t_to;
		public TextView t_info;
		public CheckBox checkBox_state;
		public RelativeLayout relativeLayout_state;
	}
}
