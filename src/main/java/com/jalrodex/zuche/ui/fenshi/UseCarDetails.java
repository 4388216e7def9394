/*
 * Shows when a rental car can be used: rings for today, tomorrow and the day after, a calendar
 * grid, and for a chosen day a ring plus a list of its spans. initContent binds the views and then
 * reads UseCarTimeBean days from the "usecar_times" extra. parseEnableTimes turns each day's
 * comma-separated spans into the shared enableTimes map before a ring receives it. showDaySpans
 * fills the bottom section for one day, and the hide button collapses it.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.UseCarTimeBean;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.adapter.CalendarAdapter;
import com.jalrodex.zuche.ui.adapter.SpanListAdapter;
import com.jalrodex.zuche.ui.pubView.MyGridView;
import com.jalrodex.zuche.ui.pubView.MyListView1;
import com.jalrodex.zuche.ui.pubView.TimeRingView;
import com.jalrodex.zuche.ui.pubView.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UseCarDetails extends BaseActivity implements View.OnClickListener {
	// 车辆可用时间
	private LinearLayout takeTimeLayout;
	private LinearLayout returnTimeLayout;
	private ScrollView contentLayout;
	private TimeRingView todayRing = null;
	private TimeRingView tomorrowRing = null;
	private TimeRingView afterTomorrowRing = null;

	/**
	 * Keyed by start minute of the day, with the end minute as the value, for example 600 to 720
	 * for 10:00-12:00. Each parseEnableTimes call rebuilds it in place.
	 */
	private HashMap<Integer, Integer> enableTimes = null;

	private CalendarAdapter calendarAdapter = null;
	private GridView calendarGrid;
	private TextView expandView = null;
	private boolean expanded = false;
	private TextView takeTimeView;
	private TextView returnTimeView;

	private TimeRingView selectRing = null;

	private List<String> canRentTimes;
	private MyListView1 canRentTimeList;
	private LinearLayout selectDayLayout = null;
	private TextView hideSelectView;
	private BaseAdapter spanAdapter = null;

	/**
	 * Index 0 feeds the today ring, and the position passed to showDaySpans indexes this list.
	 */
	private ArrayList<UseCarTimeBean> useCarTimes;

	/**
	 * position must be a valid index whenever useCarTimes is non-empty. With no days or an empty
	 * times string the section is hidden. Otherwise the ring gets the parsed map and the list gets
	 * one row per comma-separated span.
	 */
	private void showDaySpans(final int position) {
		if (canRentTimes == null) {
			canRentTimes = new ArrayList<String>();
		} else {
			canRentTimes.clear();
		}
		if (useCarTimes == null || useCarTimes.size() < 1) {
			selectDayLayout.setVisibility(View.GONE);
			return;
		}
		UseCarTimeBean bean = useCarTimes.get(position);
		String times = bean.getTimes();
		if (CommonUtils.isEmpty(times)) {
			selectDayLayout.setVisibility(View.GONE);
		} else {
			parseEnableTimes(times);
			String dateStr = bean.getDate();
			// Keeps only what follows the first "-", so 2015-04-01 becomes 04-01. Without a "-",
			// indexOf gives -1 and the whole string is kept.
			dateStr = dateStr.substring(dateStr.indexOf("-") + 1);
			selectRing.setTitle(dateStr);
			selectRing.setEnableTimes(enableTimes);
			String[] timeArr = times.split(",");
			// split drops trailing empty strings, so a value made only of commas yields no spans
			// and leaves the section as it was.
			if (timeArr.length >= 1) {
				if (selectDayLayout.getVisibility() == View.GONE) {
					selectDayLayout.setVisibility(View.VISIBLE);
					contentLayout.fullScroll(ScrollView.FOCUS_DOWN);
				}
				for (int i = 0; i < timeArr.length; i++) {
					canRentTimes.add(timeArr[i]);
				}
				// The adapter is built with canRentTimes on the first call. Later calls only
				// notify it, after that same list has been cleared and refilled above.
				if (spanAdapter == null) {
					spanAdapter = new SpanListAdapter(UseCarDetails.this, canRentTimes);
					canRentTimeList.setAdapter(spanAdapter);
				} else {
					spanAdapter.notifyDataSetChanged();
				}
				contentLayout.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}
	}

	/**
	 * Static accessor that lets code outside this class run the private showDaySpans on a given
	 * instance.
	 */
	static void access$4400(UseCarDetails details, int position) {
		details.showDaySpans(position);
	}

	/**
	 * Clears the map first, so afterwards it holds only the spans of enableString. A string that
	 * CommonUtils.isEmpty accepts leaves the map empty.
	 */
	private void parseEnableTimes(final String enableString) {
		if (enableTimes == null) {
			enableTimes = new HashMap<Integer, Integer>();
		} else {
			enableTimes.clear();
		}

		if (CommonUtils.isEmpty(enableString)) {
			return;
		}
		String[] arrSplit2 = enableString.split(",");
		for (String s2 : arrSplit2) {
			// Each piece must look like HH:mm-HH:mm. A piece missing "-" or ":" throws
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			String[] arrSplit_conent = s2.split("-");
			String from = arrSplit_conent[0];
			String to = arrSplit_conent[1];
			String[] arrSplit_from = from.split(":");
			String[] arrSplit_to = to.split(":");
			String from_hour = arrSplit_from[0];
			String from_minute = arrSplit_from[1];
			String to_hour = arrSplit_to[0];
			String to_minute = arrSplit_to[1];
			int startHour = Integer.parseInt(from_hour);
			int startMinute = Integer.parseInt(from_minute);
			int endHour = Integer.parseInt(to_hour);
			int endMinute = Integer.parseInt(to_minute);
			// Stores minutes since midnight, so 15:30-17:00 becomes 930 to 1020. A later span with
			// the same start replaces the earlier one.
			enableTimes.put(startHour * 60 + startMinute, endHour * 60 + endMinute);
		}
	}

	private void bindViews() {
		// title
		titleBar = new TitleBar(this, findViewById(R.id.top_bar), "用车详情", true);
		titleBar.setRightText("确认");
		titleBar.setBackIcon(R.drawable.ic_cancle);

		contentLayout = (ScrollView) findViewById(R.id.contentlayout);
		// time
		takeTimeView = (TextView) findViewById(R.id.tv_car_list_take_time);// 取车时间
		returnTimeView = (TextView) findViewById(R.id.tv_car_list_return_time);// 还车时间
		takeTimeLayout = (LinearLayout) findViewById(R.id.ly_car_list_take_time);// 选择取车时间
		// ly_car_list_return_time还车时间
		returnTimeLayout = (LinearLayout) findViewById(R.id.ly_car_list_return_time);
		// 车辆可用时间,时间转盘
		todayRing = (TimeRingView) findViewById(R.id.trv_today);
		tomorrowRing = (TimeRingView) findViewById(R.id.trv_tomorrow);
		afterTomorrowRing = (TimeRingView) findViewById(R.id.trv_after_tomorrow);
		selectRing = (TimeRingView) findViewById(R.id.trv_select);
		hideSelectView = (TextView) findViewById(R.id.tv_hide_select);
		// 选中某天，日期列表
		canRentTimeList = (MyListView1) findViewById(R.id.lv_can_rent_time);
		selectDayLayout = (LinearLayout) findViewById(R.id.ly_select_day);
		// 可用时间
		adjustRingSizes();
		calendarGrid = (MyGridView) findViewById(R.id.gv_usercar_calendar);
		expandView = (TextView) findViewById(R.id.tv_use_car_expand_hide);

		// listener
		expandView.setOnClickListener(this);
		hideSelectView.setOnClickListener(this);
		calendarGrid.setOnItemClickListener(new CalendarItemClickListener(UseCarDetails.this));
	}

	private void loadData() {
		bindUsableTimes();
	}

	private void adjustRingSizes() {
		// Each ring is a square 35% of the screen width, truncated to an int; a 1080-pixel screen
		// gives 378.
		int width = (int) (MyApplication.getInstance().getScreenWidth() * 0.35);
		ViewGroup.LayoutParams param = todayRing.getLayoutParams();
		param.width = width;
		param.height = width;
		todayRing.setLayoutParams(param);

		ViewGroup.LayoutParams param2 = tomorrowRing.getLayoutParams();
		param2.width = width;
		param2.height = width;
		tomorrowRing.setLayoutParams(param2);

		ViewGroup.LayoutParams param3 = afterTomorrowRing.getLayoutParams();
		param3.width = width;
		param3.height = width;
		afterTomorrowRing.setLayoutParams(param3);

		todayRing.setTitle("今天");
		tomorrowRing.setTitle("明天");
		afterTomorrowRing.setTitle("后天");

		ViewGroup.LayoutParams param4 = selectRing.getLayoutParams();
		param4.width = width;
		param4.height = width;
		selectRing.setLayoutParams(param4);
	}

	/** 绑定可用时间 */
	private void bindUsableTimes() {
		// Unchecked cast of the extra. When the extra is absent, useCarTimes stays null, the
		// calendar adapter is built with null and no ring gets spans.
		if (getIntent().hasExtra("usecar_times")) {
			useCarTimes = (ArrayList<UseCarTimeBean>) getIntent().getSerializableExtra("usecar_times");
		}
		if (calendarAdapter == null) {
			calendarAdapter = new CalendarAdapter(this, useCarTimes);
			calendarGrid.setAdapter(calendarAdapter);
		}

		// The first three days go to the today, tomorrow and day-after rings in that order; with
		// fewer days, the later rings are left untouched.
		int count = useCarTimes == null ? 0 : useCarTimes.size();
		if (count > 0) {
			String times = useCarTimes.get(0).getTimes();
			parseEnableTimes(times);
			todayRing.setEnableTimes(enableTimes);
		}
		if (count > 1) {
			parseEnableTimes(useCarTimes.get(1).getTimes());
			tomorrowRing.setEnableTimes(enableTimes);
		}
		if (count > 2) {
			parseEnableTimes(useCarTimes.get(2).getTimes());
			afterTomorrowRing.setEnableTimes(enableTimes);
		}
	}

	@Override
	protected void initContent() {
		// Layout, then views, then data: bindViews needs the inflated layout, and bindUsableTimes
		// uses the rings and grid that bindViews looks up.
		setContentView(R.layout.ui_fenshi_order_usecar);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bindViews();
		loadData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_use_car_expand_hide:// 可用日期展开/收缩
			toggleExpand();
			break;
		case R.id.tv_hide_select:// 隐藏选中时间
			if (selectDayLayout.getVisibility() == View.VISIBLE) {
				selectDayLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * Flips expanded, swaps the label between 收起 and 查看更多 and passes the new state to the calendar
	 * adapter, creating the adapter if it does not exist yet.
	 */
	private void toggleExpand() {
		expanded = !expanded;// 改变状态
		if (expanded) {
			expandView.setText("收起");
		} else {
			expandView.setText("查看更多");
		}

		// 日历适配器
		if (calendarAdapter == null) {
			calendarAdapter = new CalendarAdapter(UseCarDetails.this, useCarTimes);
			calendarAdapter.setExpanded(expanded);
			calendarGrid.setAdapter(calendarAdapter);
		} else {
			calendarAdapter.setExpanded(expanded);
			calendarAdapter.notifyDataSetChanged();
		}
	}

}
