/*
 * Fills list rows from RenewBean entries: the creation time is formatted by TimeUitl.formatDate,
 * the duration gets the "小时" suffix and the deposit gets the "元" suffix. A new row is inflated
 * from xml_resource, and a recycled row reuses the TextViews kept in its ViewHolder tag. The list
 * is held by reference, so remove edits the caller's list but does not call notifyDataSetChanged
 * itself.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.RenewBean;
import com.jalrodex.zuche.util.TimeUitl;

import java.util.List;

public class CurOrderRenewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RenewBean> list;
	private int xml_resource;
	@SuppressWarnings("unused")
	private Context ctx;

	public CurOrderRenewAdapter(Context context, List<RenewBean> list,int xml_resource) {
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.xml_resource = xml_resource;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift after remove.
		return position;
	}

	public void remove(int position) {
		list.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CurOrderRenewAdapter.ViewHolder holder;
		// Only a freshly inflated row looks up its TextViews; the holder stored as the tag saves
		// repeating findViewById on recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(xml_resource, null);
			holder = new CurOrderRenewAdapter.ViewHolder();
			holder.textView_renew_time = (TextView) convertView.findViewById(R.id.textView_renew_time);
			holder.textView_renew_duration = (TextView) convertView.findViewById(R.id.textView_renew_duration);
			holder.textView_renew_deposit = (TextView) convertView.findViewById(R.id.textView_renew_deposit);
			convertView.setTag(holder);
		} else {
			holder = (CurOrderRenewAdapter.ViewHolder) convertView.getTag();
		}

		RenewBean renewBean = list.get(position);
		String str_renew_time;
		// Null fields become empty strings before formatting and concatenation, so a RenewBean
		// with a null deposit shows only "元" and a null duration shows only "小时".
		if(renewBean.getCreatTime()==null){
			str_renew_time="";
		}else{
			str_renew_time = renewBean.getCreatTime();
		}
		str_renew_time = TimeUitl.formatDate(str_renew_time);
		String str_renew_duration;
		if(renewBean.getTime()==null){
			str_renew_duration="";
		}else{
			str_renew_duration = renewBean.getTime();
		}
		String str_renew_deposit;
		if(renewBean.getDeposit()==null){
			str_renew_deposit="";
		}else{
			str_renew_deposit = renewBean.getDeposit();
		}

		holder.textView_renew_time.setText(str_renew_time);
		holder.textView_renew_duration.setText(str_renew_duration + "小时");
		holder.textView_renew_deposit.setText(str_renew_deposit + "元");
		return convertView;
	}

	private static class ViewHolder {
		TextView textView_renew_time;
		TextView textView_renew_duration;
		TextView textView_renew_deposit;
	}
}
