/*
 * Adapter for a list view that shows one row per coupon, with name, start and end dates, remarks,
 * a type label and a selection checkbox. Rows are built once and their child views cached in a
 * ViewHolder kept in the view's tag, so recycled rows skip the lookups. Which row is checked is
 * not held here but in the static map UIChooseCoupon.checkedMap, keyed by list position. The
 * adapter reads that map when binding a row and rewrites it when a checkbox changes.
 */
package com.jalrodex.zuche.ui.mycar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.Coupon;
import com.jalrodex.zuche.util.DateUtil;

import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter{

	public LayoutInflater inflater = null;
	private List<Coupon> couponList;
	public Context mCoutext;
	
	/**
	 * Keeps the caller's list itself, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public ChooseCouponAdapter(List<Coupon> couponList,Activity activity) {
		this.couponList = couponList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCoutext = activity;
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
		// The id is just the position, matching the position keys used in checkedMap.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		
		ViewHolder holder;	
		// A null convertView means a fresh row: inflate it and cache its children; otherwise reuse
		// the holder stored in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_choose_coupon,null);
			holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
			holder.t_begin = (TextView) convertView.findViewById(R.id.t_begin);
			holder.t_end = (TextView) convertView.findViewById(R.id.t_end);
			holder.t_info = (TextView) convertView.findViewById(R.id.t_info);
			holder.t_type = (TextView) convertView.findViewById(R.id.t_type);
			holder.checkBox_state = (CheckBox) convertView.findViewById(R.id.checkBox_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();			                   
		}
		
		Coupon coupon = couponList.get(position);
		if(coupon != null){
			holder.t_name.setText(coupon.getName());
			
			String str_startdate = coupon.getStartdate();
			// Null or empty dates are shown as they are; others go through DateUtil.StringToString
			// with the pattern yy/MM/dd.
			if (str_startdate != null && !"".equals(str_startdate)) {
				str_startdate =  DateUtil.StringToString(str_startdate, "yy/MM/dd");
			}
			holder.t_begin.setText(str_startdate);
			
			String str_enddate = coupon.getEnddate();
			if (str_enddate != null && !"".equals(str_enddate)) {
				str_enddate =  DateUtil.StringToString(str_enddate, "yy/MM/dd");
			}
			holder.t_end.setText(str_enddate);
			holder.t_info.setText(coupon.getRemarks());
			
			int int_coupon_type = coupon.getType();
			String str_coupon_type = "";
			// Types 1 to 4 map to fixed labels; any other value leaves the label empty.
			if (int_coupon_type == 1) {
				str_coupon_type = "时长费抵用券";
			} else if (int_coupon_type == 2) {
				str_coupon_type = "里程费抵用券";
			} else if (int_coupon_type == 3) {
				str_coupon_type = "时长里程费抵用券";
			} else if (int_coupon_type == 4) {
				str_coupon_type = "现金抵用券";
			}
			holder.t_type.setText(str_coupon_type);
			
			// The recycled checkbox still has the listener of the row it showed before, so it is
			// removed first; otherwise setChecked below would write this row's state under the old
			// position.
			holder.checkBox_state.setOnCheckedChangeListener(null);
			// A position missing from the map counts as unchecked.
			holder.checkBox_state.setChecked(UIChooseCoupon.checkedMap.get(position) == null ? false : UIChooseCoupon.checkedMap.get(position));
		}
		
		holder.checkBox_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Clearing before the put leaves at most one entry, so only one coupon is
				// selected; unchecking stores false for that position.
				UIChooseCoupon.checkedMap.clear();
				UIChooseCoupon.checkedMap.put(position, isChecked);
			}
		});
		return convertView;
	}

	public static class ViewHolder{		
		public TextView t_name;	
		public TextView t_begin;	
		public TextView t_end;	
		public TextView t_info;	
		public TextView t_type;	
		public CheckBox checkBox_state;	
	}
	
}
