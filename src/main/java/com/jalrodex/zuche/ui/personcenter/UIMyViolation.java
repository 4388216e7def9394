/*
 * Shows a titled screen with three tabs over a ViewPager. Each page is inflated from the same
 * violation list layout and has its own empty-text view and pull-to-refresh list. Tab clicks move
 * the pager, and onPageSelected restyles all three tabs and records currentTab, so a tap and a
 * swipe end in the same state. onInitView must run first, because it sets activity, which
 * bindViews registers as the click and page listener. On each resume, a missing Finals.user opens
 * UILogin.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.ViolationBean;
import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class UIMyViolation extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * Holds this for use as the listener argument in bindViews; it is null until onInitView sets
	 * it, which happens before bindViews runs.
	 */
	private UIMyViolation activity = null;
	
	private ViewPager viewPager;
	private List<View> pageViews;
	private TextView tabOne,tabTwo,tabThree;
	
	/**
	 * Index of the selected page, 0 to 2. It starts at 0, so bindViews opens the first tab, and
	 * onPageSelected keeps it in step with the pager.
	 */
	private int currentTab = 0;
	
	private TextView emptyViewPage1 = null;
	private PullToRefreshListView listViewPage1 = null;
	boolean isFirstLoad = true;
	/**
	 * Page number for list requests; a pull on the first page resets it to 1.
	 */
	int pageNumber = 1;
	private BaseAdapter adapter = null;
	private List <ViolationBean> violations = null;
	/**
	 * 加载列表
	 */
	private void loadViolations(int pageNumber,boolean isRefresh)
	{
		// Shows a progress dialog only for non-pull loads; onRefresh passes false because the
		// pull-to-refresh list shows its own indicator.
		if(isRefresh)
		{
			showProgressDialog("", true, handler);
		}
		// Creates the request object only when none exists yet.
		if(apiRequest==null)
		{
			apiRequest = new ApiRequest(handler);
		}
	}
	private void initPage1(View view)
	{
		emptyViewPage1 = (TextView) view.findViewById(R.id.tv_no_violation);
		listViewPage1 = (PullToRefreshListView) view.findViewById(R.id.lstv_violation);
		// Mode.BOTH enables pull-down and pull-up; both gestures reach the single listener below,
		// which always restarts at page 1.
		listViewPage1.setMode(Mode.BOTH);
		listViewPage1.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber = 1;
				loadViolations(pageNumber, false);
			}
		});
	}
	
	private TextView emptyViewPage2 = null;
	private PullToRefreshListView listViewPage2 = null;
	private void initPage2(View view)
	{
		// Looks up the same ids as page 1, but inside this page's own inflated view, so each page
		// gets distinct widgets.
		emptyViewPage2 = (TextView) view.findViewById(R.id.tv_no_violation);
		listViewPage2 = (PullToRefreshListView) view.findViewById(R.id.lstv_violation);
	}
	
	private TextView emptyViewPage3 = null;
	private PullToRefreshListView listViewPage3 = null;
	private void initPage3(View view)
	{
		emptyViewPage3 = (TextView) view.findViewById(R.id.tv_no_violation);
		listViewPage3 = (PullToRefreshListView) view.findViewById(R.id.lstv_violation);
	}
	private void bindViews()
	{
		titleBar = new TitleBar(activity, findViewById(R.id.top_bar), "违章记录", false,
				true);
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabOne = (TextView) findViewById(R.id.tv_tab_0);
		tabTwo = (TextView) findViewById(R.id.tv_tab_1);
		tabThree = (TextView) findViewById(R.id.tv_tab_2);
		tabOne.setOnClickListener(activity);
		tabTwo.setOnClickListener(activity);
		tabThree.setOnClickListener(activity);
		
		pageViews = new ArrayList<View>();
		LayoutInflater li = getLayoutInflater();
		// Three separate inflations of one layout, each with a null parent, so the pager adapter
		// attaches them itself.
		View page1 = li.inflate(R.layout.view_violation_list, null);
		View page2 = li.inflate(R.layout.view_violation_list, null);
		View page3 = li.inflate(R.layout.view_violation_list, null);
		
		// Pages are initialised before they go to the adapter, and they are added in order so that
		// list index 0 to 2 matches tab 0 to 2.
		initPage1(page1);
		initPage2(page2);
		initPage3(page3);
		
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);
		viewPager.setAdapter(new MyOrderPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(activity);
		// Opens on currentTab, which is still 0 at this point.
		viewPager.setCurrentItem(currentTab);
	}
	/**
	 * 登录验证
	 */
	private void checkLogin() {
		// With no stored user, opens UILogin with from_2logtin=only_finish in the bundle. Because
		// this runs from onResumeView, the check repeats each time the screen comes back to the
		// front.
		if (Finals.user == null) {
			Bundle bundle = new Bundle();
			bundle.putString("from_2logtin", "only_finish");
			openActivity(UILogin.class, bundle, true);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int page) {
		// Exactly one tab gets its select drawable and white text; the other two get unselect
		// drawables and the common blue colour. A page outside 0 to 2 skips the styling but still
		// updates currentTab.
		switch (page) {
		case 0:
			tabOne.setBackgroundResource(R.drawable.tab_left_select);
			tabTwo.setBackgroundResource(R.drawable.tab_mid_unselect);
			tabThree.setBackgroundResource(R.drawable.tab_right_unselect);
			
			tabOne.setTextColor(Color.WHITE);
			tabTwo.setTextColor(getResources().getColor(R.color.common_blue_color));
			tabThree.setTextColor(getResources().getColor(R.color.common_blue_color));
			
			break;
		case 1:
			tabOne.setBackgroundResource(R.drawable.tab_left_unselect);
			tabTwo.setBackgroundResource(R.drawable.tab_mid_select);
			tabThree.setBackgroundResource(R.drawable.tab_right_unselect);
			
			tabOne.setTextColor(getResources().getColor(R.color.common_blue_color));
			tabTwo.setTextColor(Color.WHITE);
			tabThree.setTextColor(getResources().getColor(R.color.common_blue_color));
			
			break;
		case 2:
			tabOne.setBackgroundResource(R.drawable.tab_left_unselect);
			tabTwo.setBackgroundResource(R.drawable.tab_mid_unselect);
			tabThree.setBackgroundResource(R.drawable.tab_right_select);
			
			tabOne.setTextColor(getResources().getColor(R.color.common_blue_color));
			tabTwo.setTextColor(getResources().getColor(R.color.common_blue_color));
			tabThree.setTextColor(Color.WHITE);
			break;
		}
		currentTab = page;
		// Re-applies the page the pager just reported, which leaves the selection unchanged.
		viewPager.setCurrentItem(currentTab);
	}
	@Override
	protected void onInitView() {
		// Must be set before bindViews, which registers activity as a listener.
		activity = this;
		setContentView(R.layout.activity_violation);
		bindViews();
		// Replaces any earlier request object with one bound to handler.
		apiRequest = new ApiRequest(handler);
	}
	@Override
	protected void onResumeView() {
		checkLogin();
	}

	@Override
	protected void onPauseView() {
	}
	
	@Override
	public void onClick(View v) {
		// Handles top_back and the three tabs. Other clicks do nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// Tab clicks only move the pager; the styling changes when the pager calls onPageSelected.
		case R.id.tv_tab_0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab_1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_tab_2:
			viewPager.setCurrentItem(2);
			break;
		}
	}
}
