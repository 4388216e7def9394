/*
 * Feeds the car's available days to a list as CalendarView cells. At most the first seven are
 * shown while folded, and every day while expanded. Cells are reused when possible, each one is
 * given its position and date, and each is drawn unselected.
 */
package com.jalrodex.zuche.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jalrodex.zuche.model.bean.UseCarTimeBean;
import com.jalrodex.zuche.ui.pubView.CalendarView;
import com.jalrodex.zuche.util.CommonUtils;

import java.util.ArrayList;

/**
 * The car's available days as calendar cells: the first week while folded, every day when
 * expanded.
 */
public class CalendarAdapter extends BaseAdapter {

	/** 收起时显示的天数 */
	private static final int FOLDED_DAYS = 7;

	private Context context;
	private ArrayList<UseCarTimeBean> useCarTimes;
	private boolean expanded = false;

	public CalendarAdapter(Context context, ArrayList<UseCarTimeBean> useCarTimes) {
		super();
		this.context = context;
		this.useCarTimes = useCarTimes;
	}

	/**
	 * Changes only the count; the caller must call notifyDataSetChanged before the list shows or
	 * hides the extra days.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public int getCount() {
		if (useCarTimes == null) {
			return 0;
		}
		if (expanded) {
			return useCarTimes.size();
		}
		// Folded shows min(7, size): ten days give 7 cells, four days give 4.
		return Math.min(FOLDED_DAYS, useCarTimes.size());
	}

	@Override
	public Object getItem(int position) {
		return useCarTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarView cell;
		if (convertView == null) {
			cell = new CalendarView(context, null);
			// The cell height is fixed at 50 dp, converted to pixels for the screen density.
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtils.dip2px(context, 50)));
		} else {
			// A recycled view is always a CalendarView, because this adapter creates no other
			// kind.
			cell = (CalendarView) convertView;
		}
		cell.setIndex(position);
		// Selection is reset to false on every bind, so a recycled cell never keeps an earlier
		// selected look.
		cell.setSelectedDate(false, useCarTimes.get(position).getDate());
		return cell;
	}
}
