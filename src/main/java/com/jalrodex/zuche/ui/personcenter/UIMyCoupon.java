/*
 * Shows the signed-in user's coupons on two ViewPager pages: usable coupons at index 0 and invalid
 * coupons at index 1. Each page is a pull-up-to-load PullToRefreshListView over its own list.
 * initData sends one getMyCoupon request, and every reply comes back through responseJSONTaskMsg,
 * which appends to the lists, stores the server totals that decide whether another page exists,
 * and rolls back a page counter when a paged list comes back empty. Discarding usable coupons is a
 * two-tap mode kept in confirm_disable and checkedMap, and clearing invalid ones is a two-tap
 * label toggle. Both send comma-joined coupon numbers through clearMyCoupons, and the type field
 * tells the reply which one succeeded.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.Coupon;
import com.jalrodex.zuche.model.bean.MyCouponBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.AbleCouponAdapter;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DensityUtil;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠卷
 * 
 */
public class UIMyCoupon extends UIParent implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Points at the activity itself, so anonymous listeners can pass it as the Context and as the
	 * click listener.
	 */
	private UIMyCoupon mContext;
	private TextView t_enable, t_disable;
	/**
	 * Current pager page: 0 is the usable list and 1 the invalid list; tab clicks and
	 * onPageSelected set it.
	 */
	private int curIndex;
	private ViewPager mViewPager;
	private TextView textView_diuqi_opt, textView_sort_opt, textView_clear_opt;
	private LinearLayout linearLayout_able_noinfo, linearLayout_disable_noinfo;

	/**
	 * True while the usable list shows checkboxes for discarding. disable_usable_coupon and
	 * sort_or_cancel_ocupon switch it, and update_checkNum rewrites the discard label only while
	 * it is true.
	 */
	private boolean confirm_disable = false;
	/**
	 * Maps a row position in enableList to whether its checkbox is ticked. Unticked entries stay
	 * in the map as false, so counts must test each value and not the key count: {0:true, 3:false,
	 * 5:true} gives num_to_disable 2.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	/**
	 * Number of true values in checkedMap, recomputed in full on every checkbox change; a discard
	 * request is sent only when it is above zero.
	 */
	private int num_to_disable = 0;
	/**
	 * Last requested page of the usable list, starting at 1. Pulls increment it before the
	 * request, and a sort choice or a discard reply puts it back to 1.
	 */
	private int page_number_able = 1;

	private PullToRefreshListView list_enable;
	public AbleCouponAdapter enable_adapter;
	private List<Coupon> disableList = new ArrayList<Coupon>();
	public List<Coupon> enableList = new ArrayList<Coupon>();

	private PullToRefreshListView list_disable;
	public AbleCouponAdapter disable_adapter;
	/**
	 * Last requested page of the invalid list; a successful clear or discard reply resets it to 1.
	 */
	private int page_number_unable = 1;
	/**
	 * Set just before a paging request and reset to -1 after every coupon reply or error, so only
	 * the reply to that paging request can roll back a page counter.
	 */
	private int paging_type = -1;// 正在分页加载的列表，0-可用，1-无效，-1-无

	private LinearLayout linearlayout_unable_opt;
	private List<View> viewList;

	/**
	 * Read in the 10048 reply to choose between emptying the invalid list locally and reloading
	 * both lists.
	 */
	private int type;// 整理优惠券的类型，0-丢弃可用优惠券，1-清空无效优惠券
	private PopupWindow sortPopWin;
	/**
	 * Both totals are taken from every coupon reply. A pull loads another page only while its list
	 * holds fewer items than its total: with 10 held of 25, the next page is requested; with 25 of
	 * 25, it is not.
	 */
	private int cantUseNum;// 不可用优惠券总数
	private int canUserNum;// 可用优惠券总数

	/**
	 * Sort codes sent as the last argument of every getMyCoupon request; sortType keeps the one
	 * picked in the popup and starts at the default.
	 */
	private String SORT_TYPE_DEFAULT = "1", SORT_TYPE_EXPIRE = "2",
			SORT_TYPE_TYPE = "3";
	private String sortType = SORT_TYPE_DEFAULT;

	/**
	 * Views must exist before initData runs, because the reply handler writes into the adapters
	 * and layouts that initView builds.
	 */
	@Override
	protected void create() {
		mContext = this;
		setContentView(R.layout.activity_uimy_mycoupon);
		initView();
		initData();
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	public void initData() {
		// The request object reports through p_h, so its replies arrive in responseJSONTaskMsg.
		// The first load passes list selector 2 with an empty page, and its reply is read for both
		// lists.
		action = new PAction(p_h);
		showProgressDialog("正在加载，请稍候...", true, p_h);
		action.getMyCoupon(Finals.user.getId(), "", "", 2,sortType);
	}

	/**
	 * Builds the title bar, the two tab labels and the two pager pages. The usable page is added
	 * first, so its index 0 matches curIndex and the checks in onClick and onPageSelected.
	 */
	public void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.youhuiquan_my), null);
		// 优惠卷分页

		mViewPager = (ViewPager) findViewById(R.id.pager);
		t_enable = (TextView) findViewById(R.id.t_able);
		// t_disable is bound to R.id.t_enable, the tab for the invalid page, and onClick maps
		// R.id.t_enable to page 1.
		t_disable = (TextView) findViewById(R.id.t_enable);
		t_enable.setOnClickListener(mContext);
		t_disable.setOnClickListener(mContext);

		viewList = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View able_view = mInflater.inflate(R.layout.mycoupon_able, null);
		View unable_view = mInflater.inflate(R.layout.mycoupon_unable, null);
		init_able_view(able_view);
		init_unable_view(unable_view);
		viewList.add(able_view);
		viewList.add(unable_view);

		mViewPager.setAdapter(new MyOrderPagerAdapter(viewList));
		mViewPager.setOnPageChangeListener(mContext);

		curIndex = 0;
		mViewPager.setCurrentItem(curIndex);

	}

	/**
	 * Wires the invalid page: a list over disableList that loads more only from the bottom, a row
	 * click that opens the detail page, and the clear button with its bar.
	 */
	public void init_unable_view(View view) {
		// 无效的优惠券
		list_disable = (PullToRefreshListView) view
				.findViewById(R.id.list_coupon);

		disable_adapter = new AbleCouponAdapter(disableList, this);
		list_disable.setAdapter(disable_adapter);
		// 只有底部需要更新
		list_disable.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置更新事件
		list_disable.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Another page is requested only while fewer invalid coupons are held than
				// cantUseNum. paging_type 1 tells the reply handler which counter to roll back if
				// the page comes back empty.
				if (disableList.size() < cantUseNum) {
					showProgressDialog("正在加载，请稍候...", true, p_h);
					page_number_unable ++;
					paging_type = 1;
					action.getMyCoupon(Finals.user.getId(),
							page_number_unable+"", "", 1, sortType);
				} else {
					// Nothing is left to load. The toast is skipped when the list is empty, and
					// the spinner is stopped by posting msg_disable_complete to handler.
					if (disableList.size() > 0)
						Util.tipToaskShort(mContext, "亲，您没有更多的无效优惠券了");
					// 完成刷新
					handler.sendEmptyMessage(msg_disable_complete);
				}
			}
		});
		list_disable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView_t_name = (TextView) view
						.findViewById(R.id.t_name);
				String t_name = "";
				if (textView_t_name.getText() != null) {
					t_name = textView_t_name.getText().toString();
				}
				UtilLog.log(">>position>>", position + "");
				Bundle bundle = new Bundle();
				// A row with a blank name, or position 0, is refused. Otherwise the click position
				// is one above the index in disableList, so position 3 opens disableList.get(2).
				if ("".equals(t_name) || position < 1) {
					Util.tipToaskShort(mContext, "此优惠券信息残缺");
				} else {
					Coupon couponInfo = disableList.get(position - 1);
					bundle.putParcelable("couponInfo", couponInfo);
					jumpToPage(UICouponDetail.class, bundle, false);
				}
			}
		});

		textView_clear_opt = (TextView) view
				.findViewById(R.id.textView_clear_opt);
		linearlayout_unable_opt = (LinearLayout) view
				.findViewById(R.id.linearlayout_unable_opt);
		textView_clear_opt.setOnClickListener(this);
		linearLayout_disable_noinfo = (LinearLayout) view
				.findViewById(R.id.linearLayout_disable_noinfo);
	}

	/**
	 * Wires the usable page like the invalid one, but with an adapter whose rows carry a discard
	 * checkbox, and with a sort button beside the discard button.
	 */
	public void init_able_view(View view) {
		// 可用优惠券
		list_enable = (PullToRefreshListView) view
				.findViewById(R.id.list_coupon);

		// This subclass binds each row from enableList by its adapter position, which is also the
		// key used in checkedMap.
		enable_adapter = new AbleCouponAdapter(enableList, this) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final ViewHolder holder;
				// A new row caches its child views in a ViewHolder tag, and a recycled row reuses
				// that tag. Recycled rows keep their old text and visibility, so every field below
				// is written again on each call.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.adapter_coupon,
							null);
					holder.t_name = (TextView) convertView
							.findViewById(R.id.t_name);
					holder.t_type = (TextView) convertView
							.findViewById(R.id.t_type);
					holder.t_begin = (TextView) convertView
							.findViewById(R.id.t_begin);
					holder.t_end = (TextView) convertView
							.findViewById(R.id.t_end);

					holder.t_info = (TextView) convertView
							.findViewById(R.id.t_info);

					holder.t_to = (TextView) convertView.findViewById(R.id.t_to);
					holder.relativeLayout_state = (RelativeLayout) convertView
							.findViewById(R.id.relativeLayout_state);
					holder.checkBox_state = (CheckBox) convertView
							.findViewById(R.id.checkBox_state);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final Coupon coupon = enableList.get(position);

				holder.t_name.setText(coupon.getName());
				// Types 1 to 4 each get a label; any other type leaves t_type as the recycled row
				// had it.
				if (coupon.getType() == 1) {
					holder.t_type.setText("时长费抵用券");
				} else if (coupon.getType() == 2) {
					holder.t_type.setText("里程费抵用券");
				} else if (coupon.getType() == 3) {
					holder.t_type.setText("时长里程抵用券");
				} else if (coupon.getType() == 4) {
					holder.t_type.setText("现金券");
				}
				String startdate = coupon.getStartdate();
				String enddate = coupon.getEnddate();

				// If either date is null or empty, the unlimited label is shown and both dates are
				// hidden. Only when both dates are present are they shown with the connecting
				// word.
				if (startdate == null || "".equals(startdate) || enddate==null || "".equals(enddate)) {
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
				// A fresh listener is attached on every bind, so it captures this row's position.
				// It is set before setChecked below, so restoring a recycled row's state writes
				// the stored value back under the right position.
				holder.checkBox_state
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								checkedMap.put(position, isChecked);
								update_checkNum();
							}

							// Recounts the ticked entries over the whole map instead of adding or
							// subtracting, so repeated events for one position cannot make the
							// count drift.
							private void update_checkNum() {
								num_to_disable = 0;
								for (Integer key : checkedMap.keySet()) {
									if (checkedMap.get(key)) {
										num_to_disable++;
									}
								}
								if (confirm_disable) {
									textView_diuqi_opt.setText("丢弃("
											+ num_to_disable + ")");
								}
							}

						});
				// isIsvisiable is switched for every loaded coupon when discard mode opens or
				// closes, which shows or hides the checkbox area.
				if (coupon.isIsvisiable()) {
					holder.relativeLayout_state.setVisibility(View.VISIBLE);
				} else {
					holder.relativeLayout_state.setVisibility(View.GONE);
				}
				// A position that was never touched reads as unchecked.
				holder.checkBox_state
						.setChecked(checkedMap.get(position) == null ? false
								: checkedMap.get(position));
				return convertView;
			}
		};
		list_enable.setAdapter(enable_adapter);
		// 只有底部需要更新
		list_enable.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置更新事件
		list_enable.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				UtilLog.log(">>>>", enableList.size()+"***"+canUserNum);
				// Same rule as the invalid list, against canUserNum; paging_type 0 marks the
				// usable counter for rollback.
				if (enableList.size() < canUserNum) {
					showProgressDialog("正在加载，请稍候...", true, p_h);
					page_number_able ++;
					paging_type = 0;
					action.getMyCoupon(Finals.user.getId(),
							page_number_able+"", "", 0,sortType);
				} else {
					if (enableList.size() > 0)
						Util.tipToaskShort(mContext, "亲，您没有更多的可用优惠券了");
					handler.sendEmptyMessage(msg_enable_complete);
				}
			}
		});
		list_enable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView_t_name = (TextView) view
						.findViewById(R.id.t_name);
				String t_name = "";
				if (textView_t_name.getText() != null) {
					t_name = textView_t_name.getText().toString();
				}
				UtilLog.log(">>position>>", position + "");
				Bundle bundle = new Bundle();
				// Same offset as the invalid list: position n opens enableList.get(n - 1).
				if ("".equals(t_name)  || position < 1) {
					Util.tipToaskShort(mContext, "此优惠券信息残缺");
				} else {
					Coupon couponInfo = enableList.get(position - 1);
					bundle.putParcelable("couponInfo", couponInfo);
					jumpToPage(UICouponDetail.class, bundle, false);
				}

			}
		});

		textView_diuqi_opt = (TextView) view
				.findViewById(R.id.textView_diuqi_opt);
		textView_sort_opt = (TextView) view
				.findViewById(R.id.textView_sort_opt);
		textView_diuqi_opt.setOnClickListener(this);
		textView_sort_opt.setOnClickListener(this);
		linearLayout_able_noinfo = (LinearLayout) view
				.findViewById(R.id.linearLayout_able_noinfo);
	}

	/**
	 * One listener serves the tabs, the action buttons, the back button and the three rows of the
	 * sort popup, which openSortPopWin wires here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each sort choice closes the popup, empties the usable list at once and asks for page 1
		// of the usable list only. paging_type stays -1, so an empty reply rolls nothing back.
		case R.id.relative_default: //默认排序
			sortType = SORT_TYPE_DEFAULT;
			if (sortPopWin != null && sortPopWin.isShowing()) {
				sortPopWin.dismiss();
			}
			if (enableList != null) {
				enableList.clear();
				enable_adapter.notifyDataSetChanged();
			}
			page_number_able = 1;
			action.getMyCoupon(Finals.user.getId(), "1", "", 0,sortType);
			break;
		case R.id.relative_expire: //过期时间
			sortType = SORT_TYPE_EXPIRE;
			if (sortPopWin != null && sortPopWin.isShowing()) {
				sortPopWin.dismiss();
			}
			if (enableList != null) {
				enableList.clear();
				enable_adapter.notifyDataSetChanged();
			}
			page_number_able = 1;
			action.getMyCoupon(Finals.user.getId(), "1", "", 0,sortType);
			break;
		case R.id.relative_type: //优惠券类型
			sortType = SORT_TYPE_TYPE;
			if (sortPopWin != null && sortPopWin.isShowing()) {
				sortPopWin.dismiss();
			}
			if (enableList != null) {
				enableList.clear();
				enable_adapter.notifyDataSetChanged();
			}
			page_number_able = 1;
			action.getMyCoupon(Finals.user.getId(), "1", "", 0,sortType);
			break;
		// The tabs only move the pager, and onPageSelected then recolours them.
		case R.id.t_able:
			curIndex = 0;
			mViewPager.setCurrentItem(curIndex);
			break;
		case R.id.t_enable:
			curIndex = 1;
			mViewPager.setCurrentItem(curIndex);
			break;
		// type is set before the request is sent, so the 10048 reply knows which operation
		// succeeded.
		case R.id.textView_diuqi_opt:
			type = 0;
			disable_usable_coupon();
			break;
		case R.id.textView_sort_opt:
			sort_or_cancel_ocupon();
			break;
		case R.id.textView_clear_opt:
			type = 1;
			clearAllDisabledCoupon();
			break;
		case R.id.top_back:
			finish();
			break;
		}
	}

	/**
	 * 打开排序弹出菜单或者取消丢弃操作
	 */
	private void sort_or_cancel_ocupon() {
		// The sort button doubles as cancel while discard mode is on; the flag or the button's
		// label detects this. Leaving the mode resets both labels, hides every checkbox and
		// forgets all ticks.
		if (confirm_disable || "取消".equals(textView_sort_opt.getText())) {
			confirm_disable = false;
			textView_diuqi_opt.setText("丢弃");
			textView_sort_opt.setText("默认排序");
			if (enableList != null && enableList.size() > 0) {
				for (Coupon coupon : enableList) {
					coupon.setIsvisiable(false);
					checkedMap.clear();
				}
				enable_adapter.notifyDataSetChanged();
			}
			Util.tipToaskShort(mContext, "取消丢弃操作");
		} else {// 打开排序弹出菜单
			openSortPopWin();
		}
	}

	/**
	 * 丢弃可用的优惠券 或者 点击确认丢弃按钮
	 */
	private void disable_usable_coupon() {
		// Second tap: collect the coupons whose positions are ticked, join their numbers and send
		// them. The mode ends at once, before the reply arrives.
		if (confirm_disable) {
			if (num_to_disable > 0) {
				// 获取将要提交的优惠券编号
				List<Coupon> list = new ArrayList<Coupon>();
				for (Integer key : checkedMap.keySet()) {
					if (checkedMap.get(key)) {
						// Keys are positions in enableList, so the list must be unchanged since
						// the ticks were made.
						list.add(enableList.get(key));
					}
				}
				String couponno = getAllCouponNos(list);
				// 获取用户id
				String id = Finals.user.getId();
				showProgressDialog("正在处理，请稍候...", true, p_h);
				action.clearMyCoupons(id, couponno);

				confirm_disable = false;
				textView_diuqi_opt.setText("丢弃");
				textView_sort_opt.setText("排序");
			} else {
				Util.tipToaskShort(mContext, "您没有选中任何优惠券！");
			}

		} else {
			// First tap: enter discard mode with a zero count, turn the sort button into cancel,
			// and show a checkbox on every loaded coupon.
			confirm_disable = true;
			textView_diuqi_opt.setText("丢弃（0）");
			textView_sort_opt.setText("取消");
			// 显示选择框
			if (enableList != null && enableList.size() > 0) {
				for (Coupon coupon : enableList) {
					coupon.setIsvisiable(true);
					checkedMap.clear();
				}
				enable_adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 清空所有不可用的优惠券
	 */
	private void clearAllDisabledCoupon() {
		// Two-tap confirmation driven by the button's own text. The first tap on the clear label
		// switches it to the confirm label, the second sends every invalid coupon number and
		// restores the label, and any other text is reset to the clear label.
		String str_clear = textView_clear_opt.getText().toString();
		// 获取所有无效的优惠券编号
		String couponno = getAllCouponNos(disableList);
		// 获取用户id
		String id = Finals.user.getId();
		if ("清空".equals(str_clear)) {
			// An empty joined string means disableList holds nothing, so no request is sent.
			if ("".equals(couponno) || "[]".equals(couponno)) {
				Util.tipToaskShort(mContext, "不存在不可用的优惠券");
			} else {
				textView_clear_opt.setText("确认清空");
			}
		} else if ("确认清空".equals(str_clear)) {
			if ("".equals(couponno) || "[]".equals(couponno)) {
				Util.tipToaskShort(mContext, "不存在不可用的优惠券");
			} else {

				showProgressDialog("正在处理，请稍候...", true, p_h);
				action.clearMyCoupons(id, couponno);
				textView_clear_opt.setText("清空");
			}
		} else {
			textView_clear_opt.setText("清空");
		}

	}

	// 拼接优惠券编号，以逗号分隔
	private String getAllCouponNos(List<Coupon> list) {
		// Joins the getNo values with commas and puts none before the first: numbers 7, 8 and 9
		// give "7,8,9". A null or empty list gives an empty string.
		StringBuffer result = new StringBuffer();
		result.append("");
		if (list != null && list.size() > 0) {
			for (Coupon coupon : list) {
				if ("".equals(result.toString())) {
					result.append("" + coupon.getNo());
				} else {
					result.append("," + coupon.getNo());
				}
			}
		}
		return result.toString();
	}

	// 下面为分页处理
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// A message whose what equals msg_enable_complete stops the usable list's spinner, and any
		// other value stops the invalid list's. The codes are fields read when a message arrives,
		// so declaring them below the handler works.
		public void handleMessage(Message msg) {
			if (msg.what == msg_enable_complete){
				list_enable.onRefreshComplete();
			}else{
				list_disable.onRefreshComplete();
			}
		}
	};

	/**
	 * Message codes for handler; they only need to differ from each other.
	 */
	private int msg_enable_complete = 0;
	private int msg_disable_complete = 1;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps curIndex in step with swipes. It inverts the two tab colours, so the selected tab gets
	 * white text on the blue colour and the other tab gets the reverse.
	 */
	@Override
	public void onPageSelected(int position) {
		curIndex = position;
		mViewPager.setCurrentItem(curIndex);
		if (curIndex == 0) {
			t_enable.setTextColor(Color.WHITE);
			t_enable.setBackgroundColor(getResources().getColor(
					R.color.common_text_blue_color));
			t_disable.setTextColor(getResources().getColor(
					R.color.common_text_blue_color));
			t_disable.setBackgroundColor(Color.WHITE);
		} else if (1 == curIndex) {
			t_enable.setTextColor(getResources().getColor(
					R.color.common_text_blue_color));
			t_enable.setBackgroundColor(Color.WHITE);
			t_disable.setTextColor(Color.WHITE);
			t_disable.setBackgroundColor(getResources().getColor(
					R.color.common_text_blue_color));
		}
	}

	// 下为网络处理
	protected void responseJSONTaskMsg(Message msg) {
		// Replies from PAction arrive here. what 100 marks success and arg1 names the request;
		// anything else goes to responseErrorMsg. The progress dialog is hidden at the end in
		// every case.
		super.responseJSONTaskMsg(msg);
		if (msg.what == 100) { // 正确返回
			switch (msg.arg1) {
			case 10044: // 获取我的优惠券
				Response response = (Response) msg.obj;
				MyCouponBean myCouponBean = response.myCouponBean;
				// Both totals are overwritten by every coupon reply, including sort and paging
				// replies, and they limit every later pull.
				cantUseNum = myCouponBean.getCantUseNum();
				canUserNum = myCouponBean.getCanUserNum();
				UtilLog.log(">>>>", myCouponBean.toString());
				List<Coupon> couponList = myCouponBean.getEnableCouponList();
				if (couponList != null && couponList.size() > 0) { //可用优惠券
					// Pages are appended, so a caller that wants a fresh list must clear
					// enableList before asking for page 1, as the sort choices and the discard
					// reply do.
					enableList.addAll(couponList);
					textView_diuqi_opt.setVisibility(View.VISIBLE);
					textView_sort_opt.setVisibility(View.VISIBLE);
					if (linearLayout_able_noinfo == null)
						linearLayout_able_noinfo = (LinearLayout) findViewById(R.id.linearLayout_able_noinfo);
					linearLayout_able_noinfo.setVisibility(View.GONE);
					enable_adapter.notifyDataSetChanged();
					list_enable.onRefreshComplete();
				}else{
					// An empty enabled list from the server rolls back the page increment made
					// before a paging request of this list, so the next pull asks for the same page again.
					if (paging_type == 0)
						page_number_able--;
					list_enable.onRefreshComplete();
				}
				// Checked after appending, so the empty-state view appears only when nothing at
				// all is loaded, not when a later page comes back empty.
				if (enableList.size() < 1) { // 没有可用优惠券
					textView_diuqi_opt.setVisibility(View.GONE);
					textView_sort_opt.setVisibility(View.GONE);
					if (linearLayout_able_noinfo == null)
						linearLayout_able_noinfo = (LinearLayout) findViewById(R.id.linearLayout_able_noinfo);
					linearLayout_able_noinfo.setVisibility(View.VISIBLE);
				}
				List<Coupon> unableCouponList = myCouponBean
						.getDisableCouponList();
				// The invalid list follows the same steps, with paging_type 1 rolling back
				// page_number_unable.
				if (unableCouponList != null && unableCouponList.size() > 0) {
					disableList.addAll(unableCouponList);
					linearlayout_unable_opt.setVisibility(View.VISIBLE);
					if (linearLayout_disable_noinfo == null)
						linearLayout_disable_noinfo = (LinearLayout) findViewById(R.id.linearLayout_disable_noinfo);
					linearLayout_disable_noinfo.setVisibility(View.GONE);
					disable_adapter.notifyDataSetChanged();
					list_disable.onRefreshComplete();
				}else{
					if (paging_type == 1)
						page_number_unable--;
					list_disable.onRefreshComplete();
				}
				if (disableList.size() < 1) { // 没有无效优惠券
					linearlayout_unable_opt.setVisibility(View.GONE);
					if (linearLayout_disable_noinfo == null)
						linearLayout_disable_noinfo = (LinearLayout) findViewById(R.id.linearLayout_disable_noinfo);
					linearLayout_disable_noinfo.setVisibility(View.VISIBLE);
				}
				// Reset here so that a later reply that is not for paging, such as a sort reload,
				// cannot roll back a page counter.
				paging_type = -1;
				break;
			case 10048: // 清除优惠券
				Util.tipToaskShort(mContext, "操作成功");
				UtilLog.log(">>type>>>", type+"");
				// A successful clear empties the invalid list locally, without a new request, and
				// zeroes its total so that pulls stop asking for more.
				if(type==1){ //清空无效优惠券
					disableList.clear();
					cantUseNum = 0;
					page_number_unable = 1;
					disable_adapter.notifyDataSetChanged();
					linearlayout_unable_opt.setVisibility(View.GONE);
					if (linearLayout_disable_noinfo == null)
						linearLayout_disable_noinfo = (LinearLayout) findViewById(R.id.linearLayout_disable_noinfo);
					linearLayout_disable_noinfo.setVisibility(View.VISIBLE);
				}else if(type==0){//丢弃可用优惠券
					// Both lists are emptied first because the 10044 response (type 2) appends to
					// each. Without this, the surviving coupons would appear twice.
					enableList.clear();
					disableList.clear();
					enable_adapter.notifyDataSetChanged();
					disable_adapter.notifyDataSetChanged();
					page_number_able = 1;
					page_number_unable = 1;
					action.getMyCoupon(Finals.user.getId(), "", "", 2,sortType);
				}
				
				break;
			}
		} else {
			responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	protected void responseCancleMsg(Message msg) {
		super.responseCancleMsg(msg);
	}

	/**
	 * On failure, the pending paging state is dropped and both list spinners stop, whichever list
	 * was loading.
	 */
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
		paging_type = -1;
		list_enable.onRefreshComplete();
		list_disable.onRefreshComplete();
	}

	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		// Message 99 cancels the request in progress, but only once action has been created.
		switch (msg.what) {
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	/**
	 * The popup is built once, on first use, and then reused: half the screen width, wrap-content
	 * height, focusable, with a translucent dark background. Its three rows are handled by
	 * onClick.
	 */
	private void openSortPopWin() {
		if (sortPopWin == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup rootView = (ViewGroup) layoutInflater.inflate(
					R.layout.activity_uimy_coupon_sort, null, true);
			RelativeLayout relative_default = (RelativeLayout) rootView
					.findViewById(R.id.relative_default);
			RelativeLayout relative_expire = (RelativeLayout) rootView
					.findViewById(R.id.relative_expire);
			RelativeLayout relative_type = (RelativeLayout) rootView
					.findViewById(R.id.relative_type);
			relative_default.setOnClickListener(mContext);
			relative_expire.setOnClickListener(mContext);
			relative_type.setOnClickListener(mContext);
			Display currDisplay = getWindowManager().getDefaultDisplay();
			int displayWidth = currDisplay.getWidth();

			sortPopWin = new PopupWindow(rootView, displayWidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			sortPopWin.setBackgroundDrawable(new ColorDrawable(0x55000000));
			sortPopWin
					.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
			
		}
		// Every call shows the popup anchored bottom-right, raised 50 dp from the bottom edge.
		sortPopWin.showAtLocation(textView_sort_opt, Gravity.RIGHT
				| Gravity.BOTTOM, 0, DensityUtil.dip2px(mContext, 50.0F));
		sortPopWin.update();
	}

}
