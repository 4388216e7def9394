/*
 * Screen that fetches the coupons usable for the id passed in the launching intent, lets the user
 * check one and hands it back to the caller. Each resume shows a progress dialog and asks PAction
 * for the coupons. The reply arrives in responseJSONTaskMsg, which refills the list and attaches a
 * new adapter. The selection lives in the static checkedMap shared with the nested adapter, keyed
 * by list position. The confirm button reads that map and returns the first checked coupon as the
 * "choosedCoupon" extra.
 */
package com.jalrodex.zuche.ui.mycar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.Coupon;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.personcenter.UICouponDetail;
import com.jalrodex.zuche.ui.pubView.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIChooseCoupon extends UIParent implements View.OnClickListener {

	private ListView list_coupon;
	private TextView confirmBtn;
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	@SuppressLint("UseSparseArrays")
	public static Map<Boolean, Integer> choosedMap = new HashMap<Boolean, Integer>();
	private List<Coupon> suitableCouponList = new ArrayList<Coupon>();
	private ChooseCouponAdapter myAdapter;
	public int checkedIndex = -1;
	private UIChooseCoupon mContext;

	@Override
	protected void create() {
		mContext = this;
		// Clears selections left over from an earlier use of this screen.
		checkedMap.clear();
		this.setContentView(R.layout.ui_mycar_choose_mycoupon);
		initWidgets();
		initDatas();
	}

	private void initWidgets() {

		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "选择优惠券", null);
		list_coupon = (ListView) findViewById(R.id.list_coupon);
		confirmBtn = (TextView) findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(mContext);
	}

	private void initDatas() {
		// The action reports back through the handler p_h, which routes replies to the response
		// methods below.
		action = new PAction(p_h);
		list_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The clicked position indexes the same list the adapter shows.
				Coupon couponInfo = suitableCouponList.get(position);
				bundle.putParcelable("couponInfo", couponInfo);
				jumpToPage(UICouponDetail.class, bundle, false);
			}
		});
	}

	@Override
	protected void resume() {
		showProgressDialog("正在获取有效优惠券，请稍等...", true, p_h);
		Intent intent = getIntent();
		// Expects the intent to carry extras with an "id" string; the request runs on every
		// resume, not only the first.
		String id = intent.getExtras().getString("id");
		action.getSuitableCoupon(id);
	}

	@Override
	protected void stop() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			Intent mIntent = new Intent();
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		case R.id.confirmBtn:
			// The first key whose value is true wins; if none is true, the screen finishes without
			// setting a result here.
			if (checkedMap.size() > 0) {
				for (Integer key : checkedMap.keySet()) {
					if (checkedMap.get(key)) {
						Intent intent = new Intent();
						// Map keys are list positions, so the key indexes suitableCouponList
						// directly.
						intent.putExtra("choosedCoupon", suitableCouponList.get(key));
						setResult(RESULT_OK, intent);
						break;
					}
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		if (msg.what == 100) {
			// Only code 10047 with what 100 carries the coupon list; other arg1 values just close
			// the dialog.
			if (msg.arg1 == 10047) {
				Response response = (Response) msg.obj;
				if (suitableCouponList != null || !suitableCouponList.isEmpty())
					suitableCouponList.clear();
				// A new list has new positions, so old selections are dropped.
				checkedMap.clear();
				// Refreshes the old adapter so it stops showing the removed items. If the reply
				// has no coupons, no new adapter is attached and the emptied list stays on screen.
				if (myAdapter != null)
					myAdapter.notifyDataSetChanged();
				ArrayList<Coupon> suitableCoupons = response.suitableCouponList;
				if (suitableCoupons != null && suitableCoupons.size() > 0) {
					suitableCouponList.addAll(suitableCoupons);
					myAdapter = new ChooseCouponAdapter(suitableCouponList, mContext);
					list_coupon.setAdapter(myAdapter);
				}
			}

		} else {
			super.responseErrorMsg(msg);
		}

		// Runs on every path through this method, success or error.
		hideProgressDialog();
	}

	@Override
	protected void responseCancleMsg(Message msg) {
		super.responseCancleMsg(msg);
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		// Message 99 calls action.canlce() on the pending request, when an action exists.
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	/**
	 * Shadows the package-level ChooseCouponAdapter inside this activity, so the adapter built at
	 * the response step is this one. It shows the date strings unformatted and handles selection
	 * with a click listener.
	 */
	public class ChooseCouponAdapter extends BaseAdapter {

		public LayoutInflater inflater = null;
		private List<Coupon> couponList;
		public Context mCoutext;

		public ChooseCouponAdapter(List<Coupon> couponList, Activity activity) {
			this.couponList = couponList;
			this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mCoutext = activity;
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.adapter_choose_coupon, null);
				holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
				holder.t_begin = (TextView) convertView.findViewById(R.id.t_begin);
				holder.t_end = (TextView) convertView.findViewById(R.id.t_end);
				holder.t_info = (TextView) convertView.findViewById(R.id.t_info);
				holder.t_type = (TextView) convertView.findViewById(R.id.t_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The checkbox is looked up on every bind and captured as final, so the click handler
			// reads the state of this row's own box.
			final CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox_state);
			holder.checkBox_state = cb;
			Coupon coupon = couponList.get(position);
			if (coupon != null) {
				holder.t_name.setText(coupon.getName());
				holder.t_begin.setText(coupon.getStartdate());
				holder.t_end.setText(coupon.getEnddate());
				holder.t_info.setText(coupon.getRemarks());

				int int_coupon_type = coupon.getType();
				String str_coupon_type = "";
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

				holder.checkBox_state.setChecked(UIChooseCoupon.checkedMap.get(position) == null ? false : UIChooseCoupon.checkedMap.get(position));
			}

			holder.checkBox_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only one coupon may be selected at a time
					for (Integer key : checkedMap.keySet()) {
						checkedMap.put(key, false);
					}
					checkedMap.put(position, cb.isChecked());
					ChooseCouponAdapter.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	/**
	 * Holder for the cached row views, stored in each row's tag.
	 */
	public static class ViewHolder {
		public TextView t_name;
		public TextView t_begin;
		public TextView t_end;
		public TextView t_info;
		public TextView t_type;
		public CheckBox checkBox_state;
	}
}
