/*
 * Lists submitted enterprise car intents, one row per EnterpriseCarIntentBean, and opens a detail
 * dialog when a row's title is tapped. getView reuses rows through a ViewHolder and numbers each
 * title from its position. It fills in the submit time, pick-up time, brand, series, lease term
 * and car count. The title's click listener keeps the row position and reads the bean from the
 * list at click time. showDialog then inflates a separate layout that adds city, company, the
 * designated_driver answer and contact, and shows it in an AlertDialog.
 */
package com.jalrodex.zuche.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.EnterpriseCarIntentBean;
import com.jalrodex.zuche.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业用车意向提交列表适配器
 */
public class EnterpriseCarIntentAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Activity context = null;

	/**
	 * 数据填充集合
	 */
	private List<EnterpriseCarIntentBean> dataList = new ArrayList<EnterpriseCarIntentBean>();

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public EnterpriseCarIntentAdapter(Activity context,
			List<EnterpriseCarIntentBean> dataList) {
		this.context = context;
		// The caller's list replaces the empty ArrayList the field starts with and is kept by
		// reference; null is allowed, since getCount then reports zero rows.
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Null and empty lists both count as zero rows, so the list view asks getView for no
		// positions.
		return dataList == null || dataList.isEmpty() ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_personcenter_enterprise_car_intent_item, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewHolder.submitTimeTv = (TextView) convertView
					.findViewById(R.id.tv_item_submit_time);
			viewHolder.pickTimeTv = (TextView) convertView
					.findViewById(R.id.tv_item_pick_time);
			viewHolder.brandTv = (TextView) convertView
					.findViewById(R.id.tv_item_brand);
			viewHolder.modelTv = (TextView) convertView
					.findViewById(R.id.tv_item_model);
			viewHolder.leaseTv = (TextView) convertView
					.findViewById(R.id.tv_item_lease);
			viewHolder.numberTv = (TextView) convertView
					.findViewById(R.id.tv_item_number);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Titles count from 1, so position 0 gets the suffix 1 and position 4 gets 5.
		viewHolder.titleTv.setText("意向" + (position+1));
		
		String dateStr = dataList.get(position).getCreatedate();
		// A non-empty creation date is reformatted by DateUtil with the pattern yyyy-MM-dd
		// HH:mm:ss. A null or empty date clears the view, so a reused row shows no old text.
		if (!TextUtils.isEmpty(dateStr)) {
			viewHolder.submitTimeTv.setText(DateUtil.getStringDateByFormat(dateStr, "yyyy-MM-dd HH:mm:ss"));
		} else {
			viewHolder.submitTimeTv.setText("");
		}

		viewHolder.pickTimeTv.setText(dataList.get(position).getGetTime());
		viewHolder.brandTv.setText(dataList.get(position).getBrand());
		viewHolder.modelTv.setText(dataList.get(position).getCarseries());
		viewHolder.leaseTv.setText(dataList.get(position).getTenancytime());
		String carNum = dataList.get(position).getCarNum();
		// A null or empty car count shows as 0; the count is followed by a space and the unit,
		// e.g. 12 becomes "12 辆".
		viewHolder.numberTv.setText((TextUtils.isEmpty(carNum) ? "0" : carNum) + " 辆");
		
		
		// Each bind attaches a new listener, replacing the one left from the row's earlier
		// position. The position parameter is final so the anonymous class can read it.
		viewHolder.titleTv.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				showDialog(position, dataList.get(position));
			}
			
		});

		return convertView;
	}
	
	/**
	 * Builds a new detail view on every call; position only sets the numbered title, and every
	 * other field comes from the bean.
	 */
	private void showDialog(int position,EnterpriseCarIntentBean enterpriseCarIntentBean) {
		AlertDialog.Builder builder;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_enterprise_car_intent, null);
		
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		titleTv.setText("意向"+ (position+1));
		
		TextView cityTv = (TextView) view.findViewById(R.id.tv_city);
		cityTv.setText(enterpriseCarIntentBean.getCity());
		
		TextView pickTimeTv = (TextView) view.findViewById(R.id.tv_pick_time);
		pickTimeTv.setText(enterpriseCarIntentBean.getGetTime());
		
		TextView brandTv = (TextView) view.findViewById(R.id.tv_brand);
		brandTv.setText(enterpriseCarIntentBean.getBrand());
		
		TextView modelTv = (TextView) view.findViewById(R.id.tv_model);
		modelTv.setText(enterpriseCarIntentBean.getCarseries());
		
		TextView leaseTv = (TextView) view.findViewById(R.id.tv_lease);
		leaseTv.setText(enterpriseCarIntentBean.getTenancytime());
		
		TextView numberTv = (TextView) view.findViewById(R.id.tv_number);
		String carNum = enterpriseCarIntentBean.getCarNum();
		numberTv.setText((TextUtils.isEmpty(carNum) ? "0" : carNum) + " 辆");
		
		TextView enterpriseTv = (TextView) view.findViewById(R.id.tv_enterprise);
		enterpriseTv.setText(enterpriseCarIntentBean.getCompany());
		
		TextView isOneselfDrivingTv = (TextView) view.findViewById(R.id.tv_is_oneself_driving);

		String isOneselfDriving = enterpriseCarIntentBean.getDesignated_driver();
		// designated_driver values "0" and "1" each map to a fixed answer; any other value sets no
		// text on this view.
		if( "0".equals(isOneselfDriving)){
			isOneselfDrivingTv.setText("是");
		}
		else if("1".equals(isOneselfDriving)){
			isOneselfDrivingTv.setText("否");
		}
		
		TextView contactTv = (TextView) view.findViewById(R.id.tv_contact);
		// Shows linkman followed by the phone in parentheses; by Java string concatenation a null
		// part appears as the text null.
		contactTv.setText(enterpriseCarIntentBean.getLinkman()+"("+enterpriseCarIntentBean.getPhone()+")");

		// API 14 and above use the two-argument builder with the Holo light theme; older versions
		// use the default theme.
		if (Build.VERSION.SDK_INT >= 14) {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		
		// The inflated layout is set on the created dialog as its whole content, and the dialog is
		// shown at once.
		final AlertDialog alertDialog = builder.create();
		alertDialog.setView(view);
		alertDialog.show();

	}

	private static class ViewHolder {
		TextView titleTv = null;
		TextView submitTimeTv = null;
		TextView pickTimeTv = null;
		TextView brandTv = null;
		TextView modelTv = null;
		TextView leaseTv = null;
		TextView numberTv = null;
	}

}
