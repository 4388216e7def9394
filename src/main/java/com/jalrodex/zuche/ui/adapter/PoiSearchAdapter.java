/*
 * Shows POI search results as list rows, one per PointBean, with the point's name and address.
 * getView inflates a row layout only when the list has no recycled row to hand back, and keeps the
 * row's two TextViews in a ViewHolder stored as the row's tag. Later calls then refill those same
 * views without looking them up again.
 */
package com.jalrodex.zuche.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.PointBean;

import java.util.ArrayList;

/**
 * Lists the places a POI search found, each with its name and address, in the order of the list
 * it was given (PoiSearchReultList returns the tapped position to its caller).
 */
public class PoiSearchAdapter extends BaseAdapter {

	private ArrayList<PointBean> pointList = null;
	private LayoutInflater inflater;

	public PoiSearchAdapter(ArrayList<PointBean> pointList, Context context) {
		super();
		this.pointList = pointList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return pointList == null ? 0 : pointList.size();
	}

	@Override
	public Object getItem(int position) {
		return pointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids of their own, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// convertView is null only when the list has no recycled row to offer, so inflation and
		// the findViewById lookups happen once per row view.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.ui_nearsite_poisearch_result_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.addressTv = (TextView) convertView.findViewById(R.id.tv_item_address);
			// The holder travels with the view, so when the row is recycled the else branch gets
			// its TextViews back from the tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PointBean point = pointList.get(position);
		holder.nameTv.setText(point.getName());
		holder.addressTv.setText(point.getAddress());

		return convertView;
	}

	public static class ViewHolder {
		TextView nameTv = null;
		TextView addressTv = null;
	}
}
