/*
 * Shows the signed-in user's rental orders in two swipeable tabs: the current order, with its
 * deposit details and action buttons, and a paged, pull-to-refresh history list. onCreate builds
 * both pages and asks for the first history page. resume() asks for the current order, or opens
 * the login screen when no user is set. Every server reply comes back through responseJSONTaskMsg,
 * keyed by request code: a current-order reply fills the page and then triggers the renew-list and
 * car-info requests, while history replies are appended to histOrderList behind the list adapter.
 * A background MyTask compares the pickup time with the current time to choose which of the
 * modify, cancel and renew buttons show, and popups break down deposits and costs while the window
 * behind them is dimmed.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.bean.RenewBean;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.nearsite.NavigationMain;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：会员中心-订单管理-我的订单页面(当前订单)
 */
public class UIMyOrder extends UIParent implements OnClickListener,OnPageChangeListener {

	/**
	 * Same object as this; kept as a field so the anonymous listeners and MyTask can pass the
	 * activity as the Context for tips or as the click listener.
	 */
	private UIMyOrder mContext;
	private ViewPager mViewPager;
	/**
	 * Pages given to MyOrderPagerAdapter. Index 0 is the current-order page and index 1 the
	 * history page, matching the positions that onPageSelected and the tab-title clicks use.
	 */
	private List<View> viewList;
	
	private TextView textView_currorder;
	private TextView textView_historder;
	
	//要移动的图片
	private ImageView view_sliding_bar;
	/**
	 * Tab position the sliding bar was last moved to. onPageSelected reads it to choose the
	 * animation's start and end, then overwrites it with the new position.
	 */
	private int curIndex = 0; //滑到当前选项卡
	/**
	 * offset, one and two are pixel distances set in initImageView from the screen width and the
	 * bar image width; see the worked example there.
	 */
	private int offset = 0; // 动画图片偏移量
	private int one; // 动画图片偏移量
	private int two; // 动画图片偏移量
	private int screenW;
	
	/**
	 * 1-based index of the last history page requested, at 20 orders per page. It is reset to 1 on
	 * pull-down and after a CANCEL_OPT result, and raised by one on each pull-up that loads more.
	 */
	private int pageNumber;

	
	//当前订单
	private OrderBean curOrderBean;
	private CarInfoBean curCarInfo;
	
	private TextView textView_orderid; //订单编号
	private TextView textView_ordernum; //订单局编号
	private TextView textView_ordertime; //下单时间
	private TextView textView_orderstate; //订单状态
	private TextView textView_delaytime; //延时时间
	private TextView textView_canceltime; //取消时间
	private TextView textView_caltime; //结算时间
	
	//订单详情：车辆概要信息
	private TextView  textView_new_hourcost;
	private TextView  textView_old_hourcost;
	private TextView  textView_daycost;
	//订单详情：车辆详细信息
	private TextView  textView_carname;
	private TextView  textView_carargs;
	private TextView  textView_carNumPricetv;
	private ImageView imageView_carImg;
	
	//订单详情：取车网点/还车网点
	private TextView  textView_getBrachTimeTv;
	private TextView  textView_returnBrachTimeTv;
	private TextView  textView_getBrachTv;
	private TextView  textView_returnBrachTv;	
	private TextView textView_takeNetName;//取车网点名称
	private TextView textView_backNetName;//返还网点名称
	

	//订单详情：预存金额
	private TextView textView_yucunmoney;

	private RelativeLayout relative_yucunmoney; //预存金额模块
	/**
	 * Each popup field holds only the most recently opened window of its kind; opening another
	 * replaces the reference.
	 */
	private PopupWindow yucunmoneyPopWin;
	private PopupWindow histyucunmoneyPopWin;
	private PopupWindow histxiaofeimoneyPopWin;
	
	private TextView textView_modify_opt; //修改
	private TextView textView_cancel_opt; //退订
	private TextView textView_delay_opt;  //延时
	
	private RelativeLayout linearLayout_noinfo_curr;
	private RelativeLayout linearLayout_noinfo_hist;
	private RelativeLayout relativeLayout_curorder_root;
	
	private RelativeLayout relative_delaytime;
	private RelativeLayout relative_canceltime;
	private RelativeLayout relative_caltime;
	
	//历史订单
	private List<OrderBean> histOrderList;
	/**
	 * Built over histOrderList. updateHistOrderPage changes that list and then calls
	 * notifyDataSetChanged on this adapter so the rows follow.
	 */
	private BaseAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;	
	
	/**
	 * Total history count the server reports with each 10013 reply; onPullUpToRefresh compares the
	 * loaded count against it.
	 */
	private int histroyOrderInfoTotalNum;
	
	
	/**
	 * Its only message, what 0, ends the pull-to-refresh animation. Sending it through the message
	 * queue makes the call run after the current refresh callback has returned, not inside it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};

	
	/**
	 * Copied from Finals.user in initAllWidgets; the order and history requests read this copy.
	 */
	private User user;  //当前用户
	
	/**
	 * Built in onCreate. It shows default_car while loading, for an empty URI and on failure, and
	 * caches images in memory and on disk.
	 */
	DisplayImageOptions options;
	
	private ImageView imageView_takeNet; //取车网点的图标
	private ImageView imageView_backNet; //返回网点的图标
	
	//响应选项
	private static final int CANCEL_OPT = 10000;
	
	/**
	 * Non-null only when the launching intent carried a from_2myinvoice extra. It switches the
	 * default tab to history, changes the sliding-bar animation deltas and filters the history
	 * list.
	 */
	private String from_2myinvoice; //来自我的发票的跳转
	/**
	 * Sums of time and mileage deposits over the current order's renewals. getRenewOrderListInfo
	 * zeroes them, the 10019 reply adds them up, and openYucunmoneyPopWin adds them to the base
	 * deposits.
	 */
	double renewTimeDeport = 0,renewMileageDeposit = 0;
	
	/**
	 * Setup runs in a fixed order: intent extras, image options, widgets, then the first history
	 * request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uimy_order);
		// Must come before initAllWidgets, because initImageView inside it chooses the starting
		// tab from from_2myinvoice.
		getIntentInfo();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car)
				.showImageOnFail(R.drawable.default_car)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		
		initAllWidgets();
		//初始化页面
    	// initAllWidgets must run first, since it assigns action, user and pageNumber (1), which
    	// this request uses.
    	if(user != null){
    		showProgressDialog("正在加载，请稍候...", true, p_h);
    		// Requests history page 1 with 20 orders per page; the reply arrives with msg.arg1
    		// 10013.
    		action.orderlist(user.getId(),"20",pageNumber+"");
    	}
	}
	
	
	/**
	 * Builds the top bar, inflates both tab pages, wires the ViewPager and then sets the request
	 * state. initImageView must set curIndex before setCurrentItem reads it.
	 */
	private void initAllWidgets(){
		//页头信息
		topBarView = new TopBarView(mContext, findViewById(R.id.top_bar), "我的订单", "返回");
		topBarView.hideAction();
		
		//主页面
		mViewPager = (ViewPager) findViewById(R.id.pager);
		textView_currorder = (TextView)findViewById(R.id.textView_currorder);
		textView_historder = (TextView)findViewById(R.id.textView_historder);
		
		textView_currorder.setOnClickListener(mContext);
		textView_historder.setOnClickListener(mContext);
		
		viewList = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
			
		//添加当前订单页面
		View currorder_view = mInflater.inflate(R.layout.activity_uimy_order_currorder, null);
		View historder_view = mInflater.inflate(R.layout.activity_uimy_order_historder, null);
		
		init_currorder_view(currorder_view);
		init_historder_view(historder_view);
		
		viewList.add(currorder_view);
		viewList.add(historder_view);		
		
		initImageView();
		mViewPager.setAdapter(new MyOrderPagerAdapter(viewList));
		mViewPager.setOnPageChangeListener(mContext);
		// curIndex here is 1 in invoice mode and 0 otherwise, as initImageView has just set it.
		mViewPager.setCurrentItem(curIndex);//初始化以后，默认哪一个选项卡
		
		pageNumber = 1;
		action = new PAction(p_h);
		user = Finals.user;
		// init_currorder_view made the order panel visible while filling it with an empty bean.
		// Both panels are hidden again until a 10014 reply, or its empty result, picks one.
		relativeLayout_curorder_root.setVisibility(View.GONE);
		linearLayout_noinfo_curr.setVisibility(View.GONE);
	}
	
	 /**
	  * Places the sliding bar under the starting tab by translating its image matrix, and fixes
	  * the distances that onPageSelected animates with.
	  */
	 private void initImageView(){
		// 初始化动画
		view_sliding_bar = (ImageView) findViewById(R.id.view_sliding_bar);
		int bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_bg_bar_blue).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// Example with a 1080 px screen and a 200 px bar image: offset = (540 - 200) / 2 = 170,
		// one = 170 * 2 + 200 = 540, two = 1080. The bar then sits centred under the first
		// half-width tab, and one tab step is half the screen.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		
		one = offset * 2 + bmpW;// 页面1到页面2的偏移量
		two = one * 2;// 页面1到页面3的偏移量
		Matrix matrix = new Matrix();
		if(from_2myinvoice != null){//如果来自我的开票,电票、纸票都只是显示已计费的订单
			curIndex = 1;//将历史订单置为默认的标签
			// offset + one puts the bar centred under the second tab; in the example above that is
			// 170 + 540 = 710 px.
			matrix.postTranslate(offset+one, 0);
		}else
		{
			curIndex = 0;//默认显示的标签是当前订单
			matrix.postTranslate(offset, 0);
		}
		view_sliding_bar.setImageMatrix(matrix);
	 }
	 
	 /**
	  * Reads only the from_2myinvoice string. A missing intent, missing extras or a missing key
	  * leave the field null, which means normal mode.
	  */
	 private void getIntentInfo(){
			Intent intent = getIntent();
			if(intent != null){
				Bundle extras = intent.getExtras();
				if(extras != null && extras.containsKey("from_2myinvoice")){
					from_2myinvoice = extras.getString("from_2myinvoice");
				}
			}
	}

	/**
	 * Asks for the current order when a user is signed in; otherwise it opens the login screen
	 * with from_2logtin set to only_finish. It checks Finals.user but sends the id from user, the
	 * copy taken in initAllWidgets.
	 */
	private void initAllContents(){
		if(Finals.user != null){		
			action.orderinfo(user.getId());
		}else{
			//跳转到登录页面
			Bundle bundle = new Bundle();
			bundle.putString("from_2logtin", "only_finish");
			jumpToPage(UILogin.class, bundle, true);
		}
	}
	
	
	/**
	 * Sets up the history tab. Pull-down reloads from page 1, pull-up loads the next page, and
	 * tapping a row opens that order's detail screen.
	 */
	private void init_historder_view(View historder_view){
		linearLayout_noinfo_hist = (RelativeLayout) historder_view.findViewById(R.id.linearLayout_noinfo);
		mPullRefreshListView = (PullToRefreshListView) historder_view.findViewById(R.id.listView_historder);
		// Mode.BOTH enables both pull directions, so both callbacks below can fire.
		mPullRefreshListView.setMode(Mode.BOTH);
		//设置加载更多的监听器
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time, using abbreviated names,
				// as the last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				UtilLog.log("onPullDownToRefresh...", "下拉刷新");

				// Clearing before the request makes the page 1 reply replace the list instead of
				// being appended after older rows.
				histOrderList.clear();
				pageNumber = 1;
				action.orderlist(user.getId(),"20",pageNumber+"");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				UtilLog.log("onPullUpToRefresh...", "上拉加载更多");
				UtilLog.log("histOrderList.size()...", "" +histOrderList.size());
				UtilLog.log("histroyOrderInfoTotalNum...", "" +histroyOrderInfoTotalNum);
				
				// Example: with 40 orders loaded and a reported total of 45, 40 <= 45, so page 3
				// is requested. The branch that stops loading runs only once the loaded count
				// exceeds the total.
				if( histOrderList.size() <= histroyOrderInfoTotalNum){
					pageNumber++;
					action.orderlist(user.getId(),"20",pageNumber+"");
				}else{
					Util.tipToaskShort(mContext, "当前已经是加载的所有数据了！");
					mAdapter.notifyDataSetChanged();
				    // No request is sent here, so no reply will end the refresh spinner; the
				    // handler ends it instead.
				    handler.sendEmptyMessage(0);
				}
			}

		});
		
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView textView_orderid = (TextView) view.findViewById(R.id.textView_orderid);
				String  str_orderid = "";
				if(textView_orderid.getText()!=null){
					str_orderid = textView_orderid.getText().toString();
				}

				// Positions run one ahead of histOrderList indexes, as the refusal of position < 1
				// and get(position - 1) show: tapping position 3 opens histOrderList.get(2). An
				// empty order-id text in the row also blocks the jump.
				if("".equals(str_orderid) || position < 1){
					Util.tipToaskShort(mContext, "此订单信息残缺");
				}else{
					Bundle bundle = new Bundle();
					UtilLog.log("position - 1", "" + (position - 1));
					OrderBean hist_order_info = histOrderList.get(position - 1);
					UtilLog.log("hist_order_info", hist_order_info.toString());
					// The whole OrderBean goes to UIMyOrderHisInfor as a Serializable extra under
					// hist_order_info.
					bundle.putSerializable("hist_order_info", hist_order_info);
					jumpToPage(UIMyOrderHisInfor.class, bundle, false);
				}
			}
			
		});
		
		// The list is created here, before the adapter. It is the same object that the refresh
		// callbacks and updateHistOrderPage later clear and fill.
		histOrderList = new ArrayList<OrderBean>();
		//历史订单适配器
		mAdapter = new HistoryOrderAdapter(mContext, histOrderList,R.layout.activity_uimy_order_historder_list_item);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
	}
	
	
	/**
	 * Finds every view of the current-order page and registers this activity as the click listener
	 * for the action buttons, the deposit row, the delay row and both branch icons. It then fills
	 * the page once with an empty order.
	 */
	private void init_currorder_view(View currorder_view){
		linearLayout_noinfo_curr = (RelativeLayout) currorder_view.findViewById(R.id.linearLayout_noinfo);
		relativeLayout_curorder_root = (RelativeLayout) currorder_view.findViewById(R.id.relativeLayout_curorder_root);	
		
		textView_orderid = (TextView)currorder_view.findViewById(R.id.textView_orderid);
		textView_ordernum = (TextView)currorder_view.findViewById(R.id.textView_ordernum);
		textView_ordertime = (TextView)currorder_view.findViewById(R.id.textView_ordertime);
		textView_orderstate = (TextView)currorder_view.findViewById(R.id.textView_orderstate);
		textView_delaytime = (TextView)currorder_view.findViewById(R.id.textView_delaytime);
		textView_canceltime = (TextView)currorder_view.findViewById(R.id.textView_canceltime);
		textView_caltime = (TextView)currorder_view.findViewById(R.id.textView_caltime);
		
		textView_new_hourcost = (TextView)currorder_view.findViewById(R.id.activePricetv);
		textView_old_hourcost = (TextView)currorder_view.findViewById(R.id.unitPricetv);
		textView_daycost = (TextView)currorder_view.findViewById(R.id.dayPricetv);
		
		textView_carname = (TextView)currorder_view.findViewById(R.id.carseriestv);
		textView_carargs = (TextView)currorder_view.findViewById(R.id.modeltv);
		textView_carNumPricetv = (TextView)currorder_view.findViewById(R.id.carNumPricetv);
		
		imageView_carImg = (ImageView)currorder_view.findViewById(R.id.carImg);
		
		textView_getBrachTimeTv = (TextView)currorder_view.findViewById(R.id.textView_getBrachTimeTv);
		textView_returnBrachTimeTv = (TextView)currorder_view.findViewById(R.id.textView_returnBrachTimeTv);
		
		textView_getBrachTv = (TextView)currorder_view.findViewById(R.id.textView_getBrachTv);
		textView_returnBrachTv = (TextView)currorder_view.findViewById(R.id.textView_returnBrachTv);
		
		textView_takeNetName = (TextView)currorder_view.findViewById(R.id.textView_takeNetName); //取车网点名称
		textView_backNetName = (TextView)currorder_view.findViewById(R.id.textView_backNetName); //返还网点名称
		
		textView_yucunmoney = (TextView)currorder_view.findViewById(R.id.textView_yucunmoney);
		
		relative_delaytime = (RelativeLayout)currorder_view.findViewById(R.id.relative_delaytime);
		relative_canceltime = (RelativeLayout)currorder_view.findViewById(R.id.relative_canceltime);
		relative_caltime = (RelativeLayout)currorder_view.findViewById(R.id.relative_caltime);
		relative_yucunmoney = (RelativeLayout)currorder_view.findViewById(R.id.relative_yucunmoney);//获取预存金额relative
		
		textView_cancel_opt = (TextView)currorder_view.findViewById(R.id.textView_cancel_opt);
		textView_modify_opt = (TextView)currorder_view.findViewById(R.id.textView_modify_opt);
		textView_delay_opt =  (TextView)currorder_view.findViewById(R.id.textView_delay_opt);
		
		imageView_takeNet = (ImageView)currorder_view.findViewById(R.id.imageView_takeNet);
		imageView_backNet = (ImageView)currorder_view.findViewById(R.id.imageView_backNet);
		
		relative_yucunmoney.setOnClickListener(mContext);
		textView_cancel_opt.setOnClickListener(mContext);
		textView_modify_opt.setOnClickListener(mContext);
		textView_delay_opt.setOnClickListener(mContext);
		
		relative_delaytime.setOnClickListener(mContext);
		imageView_takeNet.setOnClickListener(mContext);
		imageView_backNet.setOnClickListener(mContext);
		
		// From here curOrderBean is an object before the first reply, so onClick can call
		// getTakeNet, getBackNet and getId on it straight away.
		curOrderBean = new OrderBean();
		updateCurrOrderPage(curOrderBean);
		
	}  

	@Override
	protected void create() {
		
	}

	/**
	 * Requests the current order again whenever resume() runs, so returning from the modify, renew
	 * or detail screens shows fresh data.
	 */
	@Override
	protected void resume() {
		initAllContents();
	}

	@Override
	protected void stop() {
		
	}


	/**
	 * Dispatches clicks by view id: the tab titles, the current-order buttons and rows, the branch
	 * icons, and top_back.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.top_back:
				finish();
				break;
				
			case R.id.textView_currorder:	
				mViewPager.setCurrentItem(0);
				break;
			case R.id.textView_historder:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.textView_modify_opt:
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("curOrderBean", curOrderBean);
				// curCarInfo stays null until a 10032 reply has arrived, so the modify and renew
				// screens can receive a null car.
				mBundle.putSerializable("curCarInfo", curCarInfo);
				jumpToPage(UIMyOrderModify.class, mBundle, false);
				break;
			case R.id.imageView_takeNet:
				mBundle = new Bundle();
				// The value from getTakeNet is passed on as str_takeNetId. A null or empty value
				// shows a tip instead of opening navigation.
				String str_takeNetId = curOrderBean.getTakeNet();
				if(str_takeNetId == null || "".equals(str_takeNetId)){
					Util.tipToaskShort(mContext, "取车网点缺少信息，无法定位");
				}else{
					mBundle.putString("str_takeNetId", str_takeNetId);
					jumpToPage(NavigationMain.class, mBundle, false);
				}
				break;
		case R.id.imageView_backNet:
				mBundle = new Bundle();
				String str_returnNetId = curOrderBean.getBackNet();
				if(str_returnNetId == null || "".equals(str_returnNetId)){
					Util.tipToaskShort(mContext, "还车网点缺少信息，无法定位");
				}else{
					mBundle.putString("str_returnNetId", str_returnNetId);
					jumpToPage(NavigationMain.class, mBundle, false);
				}
				break;
			case R.id.relative_delaytime:	
				// Opens the renew list only when the order has a non-empty id; otherwise a tip
				// says the order is incomplete.
				if(curOrderBean != null && curOrderBean.getId() != null && !"".equals(curOrderBean.getId())){	
					mBundle = new Bundle();
					mBundle.putSerializable("curOrderBean", curOrderBean);
					jumpToPage(UIMyOrderRenewList.class, mBundle, false);
				}else{
					Util.tipToaskShort(mContext, "当前订单信息残缺");
				}
				break;
			case R.id.relative_yucunmoney:
				openYucunmoneyPopWin();
				break;
			case R.id.textView_cancel_opt:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final AlertDialog alertDialog = builder.create(); 
				// The order is shown as cancelled when the server's 10018 reply accepts it.
				DialogUtil.showCustomTipDialog(alertDialog, this, null, "是否确认退订该订单？", CANCEL_OPT, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm click starts the cancel request. Its reply arrives with arg1
						// 10018, whether the server accepts or refuses.
						showProgressDialog("正在处理，请稍候...", false, p_h);
						action.cancelOrder(curOrderBean.getId());
						alertDialog.dismiss();
					}
				});
				break;
			case R.id.textView_delay_opt:
				mBundle = new Bundle();
				mBundle.putSerializable("curOrderBean", curOrderBean);
				mBundle.putSerializable("curCarInfo", curCarInfo);
				jumpToPage(UIMyOrderRenew.class, mBundle, false);
				break;
			default:
				break;
		}
	}
		
	/**
	 * 功能：点击弹出当前订单预付款费用详细的窗口
	 */
	private void openYucunmoneyPopWin() {
		// Builds a bottom popup listing the current order's deposits. Time and mileage deposits
		// include the renewal sums from the 10019 reply, and damage and violation deposits appear
		// as one total. Example: a time deposit of 100 with renewals adding 30 and 20 shows
		// 150.00元.
		UtilLog.log(">>点击弹出当前订单预付款费用详细的窗口>>", curOrderBean.toString());
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) mLayoutInflater.inflate(R.layout.activity_uimy_order_currorder_yucun_detail,null, true);
		
		TextView textView_timeDeposit = (TextView) rootView.findViewById(R.id.textView_timeDeposit);
		TextView textView_mileageDeposit = (TextView) rootView.findViewById(R.id.textView_mileageDeposit);
		TextView textView_dispatchDeposit = (TextView) rootView.findViewById(R.id.textView_dispatchDeposit);
		TextView textView_damageCost = (TextView) rootView.findViewById(R.id.textView_damageCost);
		TextView textView_yucunmoney = (TextView) rootView.findViewById(R.id.textView_yucunmoney);
		
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.relative_dispatchDeposit);
		try {
			// getTimeDeposit and getMileageDeposit are parsed with no null default. Any value that
			// fails to parse jumps to the catch blocks; the remaining fields keep the layout's own
			// text, and the popup still opens.
			Double timeDeposit = Double.valueOf(curOrderBean.getTimeDeposit() ) + renewTimeDeport;
			Double mileageDeposit = Double.valueOf(curOrderBean.getMileageDeposit() ) + renewMileageDeposit;
			
			textView_timeDeposit.setText(df.format(timeDeposit) + "元");
			textView_mileageDeposit.setText(df.format(mileageDeposit) + "元");
			
			String str_dispatchDeposit;	
			if(curOrderBean.getDispatchDeposit() == null){
				str_dispatchDeposit = "0.00";
			}else{
				str_dispatchDeposit = curOrderBean.getDispatchDeposit();
			}
			double dispatchDeposit = Double.parseDouble(str_dispatchDeposit);
			
			// A zero or negative dispatch deposit shows as 0.00元.
			if(dispatchDeposit  > 0 ){
				textView_dispatchDeposit.setText(df.format(dispatchDeposit) + "元");
			}else{
				textView_dispatchDeposit.setText("0.00" +"元");
			}
			String str_damageCost = curOrderBean.getDamageDeposit() == null ? "0.00" : curOrderBean.getDamageDeposit();
			String str_peccancyCost = curOrderBean.getPeccancyDeposit() == null ? "0.00" : curOrderBean.getPeccancyDeposit();
			
			// Example: damage 200 and violation 300 show as 500.00元; a missing value counts as
			// 0.00.
			double dou_cost = Double.parseDouble(str_damageCost) + Double.parseDouble(str_peccancyCost);
			textView_damageCost.setText(df.format(dou_cost) + "元");
			String str_totalDeposit = curOrderBean.getTotalDeposit() == null ? "0.00" : curOrderBean.getTotalDeposit();
			textView_yucunmoney.setText(df.format(Double.parseDouble(str_totalDeposit)) +"元");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// Focusable popup, full width and content height, over a half-transparent black
		// background.
		yucunmoneyPopWin = new PopupWindow(rootView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
	    yucunmoneyPopWin.setBackgroundDrawable(new ColorDrawable(0x55000000));
	    yucunmoneyPopWin.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
	    yucunmoneyPopWin.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = UIMyOrder.this.mContext.getWindow().getAttributes();
				lp.alpha = 1.0f;
				UIMyOrder.this.getWindow().setAttributes(lp);
			}
		});
	    // Dims the activity window to 40% alpha while the popup shows; the dismiss listener above
	    // restores full alpha.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		mContext.getWindow().setAttributes(lp);
		yucunmoneyPopWin.showAtLocation(relativeLayout_curorder_root, Gravity.BOTTOM, 0 , 0);
		yucunmoneyPopWin.update();
	}

	/**
	 * Two fixed decimals for all money text: 12.5 becomes 12.50 and 3 becomes 3.00. Instance
	 * fields are initialised at construction, so its place after the first method that uses it
	 * does not matter.
	 */
	private DecimalFormat df=new DecimalFormat("0.00");

	/**
	 * 功能：点击弹出历史订单预存费用详细的窗口
	 */
	public void openHistyucunmoneyPopWin(OrderBean histOrder) {
		// Gives the same deposit breakdown for a history order. Renewal deposits come from the
		// order's own getReTimeDeposit and getReMileageDeposit, not from the 10019 sums.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) mLayoutInflater.inflate(R.layout.activity_uimy_order_historder_yucun_detail,null, true);
		

		TextView textView_timeDeposit = (TextView) rootView.findViewById(R.id.textView_timeDeposit);
		TextView textView_mileageDeposit = (TextView) rootView.findViewById(R.id.textView_mileageDeposit);
		TextView textView_dispatchDeposit = (TextView) rootView.findViewById(R.id.textView_dispatchDeposit);
		TextView textView_damageCost = (TextView) rootView.findViewById(R.id.textView_damageCost);
		TextView textView_yucunmoney = (TextView) rootView.findViewById(R.id.textView_yucunmoney);
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.relative_dispatchDeposit);
		
		try {
			
			String str_reTimeDeposit;//续订预存时长
			if(histOrder.getReTimeDeposit()== null ){
				str_reTimeDeposit = "0.00";
			}else{
				str_reTimeDeposit = histOrder.getReTimeDeposit();
			}
			
			String str_reMileageDeposit;//续订预存里程
			if(histOrder.getReMileageDeposit()== null ){
				str_reMileageDeposit = "0.00";
			}else{
				str_reMileageDeposit = histOrder.getReMileageDeposit();
			}
			//预存时长
			Double dTimeDeposit = Double.valueOf(histOrder.getTimeDeposit() == null?"0.00":histOrder.getTimeDeposit());
			if (str_reTimeDeposit != null && !str_reTimeDeposit.equals("")) {
				dTimeDeposit = dTimeDeposit + Double.valueOf(str_reTimeDeposit);
			}
			String str_timeDeposit = df.format(dTimeDeposit) + "元";
			textView_timeDeposit.setText(str_timeDeposit);
			//预存里程
			Double dMileageDeposit = Double.valueOf(histOrder.getMileageDeposit() == null?"0.00":histOrder.getMileageDeposit());
			if (str_reMileageDeposit != null && !str_reMileageDeposit.equals("")) {
				dMileageDeposit = dMileageDeposit + Double.valueOf(str_reMileageDeposit);
			}
			String str_mileageDeposit = df.format(dMileageDeposit) + "元";
			textView_mileageDeposit.setText(str_mileageDeposit);
			
			String str_dispatchDeposit;	//调度费
			if(histOrder.getDispatchDeposit() == null){
				str_dispatchDeposit = "0.00";
			}else{
				str_dispatchDeposit = histOrder.getDispatchDeposit();
			}

			double dispatchDeposit = Double.parseDouble(str_dispatchDeposit);

			if(dispatchDeposit  > 0 ){
				textView_dispatchDeposit.setText(df.format(dispatchDeposit) + "元");
			}else{
				textView_dispatchDeposit.setText("0.00" +"元");
			}
			
			String str_damageCost;//车损费
			if(histOrder.getDamageDeposit() == null){
				str_damageCost = "0.00";
			}else{
				str_damageCost = histOrder.getDamageDeposit();
			}
			String str_peccancyCost;//违章费
			if(histOrder.getPeccancyDeposit() == null){
				str_peccancyCost = "0.00";
			}else{
				str_peccancyCost = histOrder.getPeccancyDeposit();
			}
			
			double dou_cost = Double.parseDouble(str_damageCost) + Double.parseDouble(str_peccancyCost);
			textView_damageCost.setText(df.format(dou_cost) + "元");
			
			String str_yucunmoney;//预存款
			if(histOrder.getTotalDeposit()== null ){
				str_yucunmoney = "0.00";
			}else{
				str_yucunmoney = histOrder.getTotalDeposit();
			}
			textView_yucunmoney.setText(df.format(Double.valueOf(str_yucunmoney)  ) +"元");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		histyucunmoneyPopWin = new PopupWindow(rootView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		histyucunmoneyPopWin.setBackgroundDrawable(new ColorDrawable(0x55000000));
		histyucunmoneyPopWin.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
		histyucunmoneyPopWin.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = UIMyOrder.this.mContext.getWindow().getAttributes();
				lp.alpha = 1.0f;
				UIMyOrder.this.getWindow().setAttributes(lp);
			}
		});
	    // Dims to 80% alpha, lighter than the current-order popup. The popup is anchored to the
	    // current-order root at the bottom of the window.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = 0.8f;
	    mContext.getWindow().setAttributes(lp);
	    histyucunmoneyPopWin.showAtLocation(relativeLayout_curorder_root, Gravity.BOTTOM, 0 , 0);
	    histyucunmoneyPopWin.update();
	}
	
	/**
	 * 功能：点击弹出历史订单消费费用详细的窗口
	 */
	public void openHistxiaofeimoneyPopWin(OrderBean histOrder) {
		// Builds a bottom popup of what a history order cost: time and mileage charges with their
		// quantities, dispatch, late, damage and violation charges, the coupon deduction and the
		// total.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) mLayoutInflater.inflate(R.layout.activity_uimy_order_historder_xiaofei_detail,null, true);
	
		TextView textView_timeDeposit = (TextView) rootView.findViewById(R.id.textView_timeDeposit);
		TextView tvShichang = (TextView) rootView.findViewById(R.id.textView_shichang);
		TextView textView_mileageDeposit = (TextView) rootView.findViewById(R.id.textView_mileageDeposit);
		TextView tvMileage = (TextView) rootView.findViewById(R.id.textView_mileage);
		TextView textView_dispatchDeposit = (TextView) rootView.findViewById(R.id.textView_dispatchDeposit);
		TextView textView_delayCost = (TextView) rootView.findViewById(R.id.textView_delayCost);
		TextView textView_delaytime = (TextView) rootView.findViewById(R.id.textView_delaytime);
		RelativeLayout relativeLayout_chesun = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_chesun);
		TextView textView_chesunCost = (TextView) rootView.findViewById(R.id.textView_chesunCost);
		RelativeLayout relativeLayout_weizhang = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_weizhang);
		TextView textView_weizhangCost = (TextView) rootView.findViewById(R.id.textView_weizhangCost);
		TextView textView_discount = (TextView) rootView.findViewById(R.id.textView_discount);
		TextView textView_xiaofeimoney = (TextView) rootView.findViewById(R.id.textView_xiaofeimoney);
		 
		RelativeLayout rlyDiscount = (RelativeLayout) rootView.findViewById(R.id.relative_damageCost);
		try {
			
			String str_timeCost;
			if(histOrder.getTimeCost() == null ){
				str_timeCost = "0.00";
			}else{
				str_timeCost = histOrder.getTimeCost();
			}
			String str_timeDeposit = df.format(Double.parseDouble(str_timeCost))+ "元";
			textView_timeDeposit.setText(str_timeDeposit);
			
			// Hours and kilometres are shown as received, defaulting to 0.0 only when missing or
			// empty. They are not parsed, so they cannot throw.
			String str_shichangTime = histOrder.getTrueTime();
			if (str_shichangTime == null || str_shichangTime.equals("")) {
				str_shichangTime = "0.0";
			}
			tvShichang.setText("共" + str_shichangTime + "小时");
			
			
			String str_mileageCost;
			if(histOrder.getMileageCost() == null ){
				str_mileageCost = "0.00";
			}else{
				str_mileageCost = histOrder.getMileageCost();
			}
			String str_mileageDeposit = df.format(Double.parseDouble(str_mileageCost)) + "元";
			textView_mileageDeposit.setText(str_mileageDeposit);
			
			String str_licheng = histOrder.getMileage();
			if (str_licheng == null || str_licheng.equals("")) {
				str_licheng = "0.0";
			}
			tvMileage.setText("共" + str_licheng + "公里");
			
			
			
			String str_dispatchCost;
			if(histOrder.getDispatchCost() == null ){
				str_dispatchCost = "0.00";
			}else{
				str_dispatchCost = histOrder.getDispatchCost();
			}
			double dispatchDeposit = Double.parseDouble(str_dispatchCost );
			
			if(dispatchDeposit  > 0 ){
				textView_dispatchDeposit.setText(df.format(dispatchDeposit) + "元");
			}else{
				textView_dispatchDeposit.setText("0.00" +"元");
			}
			
			String str_delayCost;
			if(histOrder.getLateCost() == null ){
				str_delayCost = "0.00";
			}else{
				str_delayCost = histOrder.getLateCost();
			}
			textView_delayCost.setText(df.format(Double.parseDouble( str_delayCost)) + "元");
			String str_delayTime = histOrder.getLateLong();
			if (str_delayTime == null || str_delayTime.equals("")) {
				str_delayTime = "0.0";
			}
			textView_delaytime.setText("共" + str_delayTime + "小时");
			
			String str_damageCost;
			String chesunCost = histOrder.getDamageCost();
			if(chesunCost == null || chesunCost.equals("")){
				str_damageCost = "0.00";
			}else{
				str_damageCost = chesunCost;
			}
			
			textView_chesunCost.setText(df.format(Double.parseDouble(str_damageCost)) + "元");
			String str_peccancyCost;
			String weizhangCost = histOrder.getPeccancyCost();
			if(weizhangCost == null || weizhangCost.equals("")){
				str_peccancyCost = "0.00";
			}else{
				str_peccancyCost = weizhangCost;
			}
			textView_weizhangCost.setText(df.format(Double.parseDouble(str_peccancyCost)) + "元");
			
			//优惠券抵扣
			String strDiscount = histOrder.getToken();
			// The coupon row is hidden when the token is null, empty or exactly "0"; any other
			// value is parsed and shown.
			if(strDiscount != null && !strDiscount.equals("") && !strDiscount.equals("0")){
				textView_discount.setText(df.format(Double.parseDouble(strDiscount)) + "元");
			}else{
				rlyDiscount.setVisibility(View.GONE);
			}
			
			String str_xiaofei;
			if(histOrder.getTotalPrice() == null ){
				str_xiaofei = "0.00";
			}else{
				str_xiaofei = histOrder.getTotalPrice();
			}
			textView_xiaofeimoney.setText(df.format(Double.parseDouble(str_xiaofei)) +"元");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Status 3 hides the damage and violation rows and status 4 shows them; any other status
		// leaves them as the layout defines. This runs outside the try, so it applies even when a
		// cost failed to parse.
		String str_historder_state;
		if(histOrder.getStatus() == null ){
			str_historder_state = "";
		}else{
			str_historder_state = histOrder.getStatus();
		}
		if ("3".equals(str_historder_state)) {
			relativeLayout_chesun.setVisibility(View.GONE);
			relativeLayout_weizhang.setVisibility(View.GONE);
		}else if ("4".equals(str_historder_state)) {
			relativeLayout_chesun.setVisibility(View.VISIBLE);
			relativeLayout_weizhang.setVisibility(View.VISIBLE);
		}
		histxiaofeimoneyPopWin = new PopupWindow(rootView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		histxiaofeimoneyPopWin.setBackgroundDrawable(new ColorDrawable(0x55000000));
		histxiaofeimoneyPopWin.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
		histxiaofeimoneyPopWin.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = UIMyOrder.this.mContext.getWindow().getAttributes();
				lp.alpha = 1.0f;
				UIMyOrder.this.getWindow().setAttributes(lp);
			}
		});
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = 0.8f;
	    mContext.getWindow().setAttributes(lp);
	    histxiaofeimoneyPopWin.showAtLocation(relativeLayout_curorder_root, Gravity.BOTTOM, 0 , 0);
	    histxiaofeimoneyPopWin.update();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Moves the sliding bar and recolours the tab titles for the newly selected page. Deltas are
	 * relative to the matrix position set in initImageView, which is why invoice mode, starting on
	 * tab 1, uses 0 to -one and -one to 0 where normal mode uses one to 0 and offset to one.
	 */
	@Override
	public void onPageSelected(int pos) {
		Animation animation = null;
		switch(pos){
			case 0:							
				// An animation is built only when the index really changes, such as curIndex 1 to
				// pos 0. Selecting the tab that is already current leaves animation null.
				if(from_2myinvoice == null){
					if(curIndex == 1)
						animation = new TranslateAnimation(one, 0, 0, 0);
				}else
				{
					if(curIndex == 1)
						animation = new TranslateAnimation(0, -one, 0, 0);
				}
			
			    textView_currorder.setTextColor(getResources().getColor(R.color.common_text_blue_color));	
			    textView_historder.setTextColor(Color.BLACK);
				break;
			case 1:	
					
				if(from_2myinvoice == null)
				{
					if(curIndex == 0)
						animation = new TranslateAnimation(offset, one, 0, 0);
				}else
				{
					if(curIndex == 0)
						animation = new TranslateAnimation(-one, 0, 0, 0);
				}
						
			    textView_currorder.setTextColor(Color.BLACK);	
			    textView_historder.setTextColor(getResources().getColor(R.color.common_text_blue_color));
				break;
			default:
				break;
		}
		// Must be updated on every selection, since it is the start point of the next animation.
		curIndex = pos;
		mViewPager.setCurrentItem(curIndex);
		if (animation != null) {
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			view_sliding_bar.startAnimation(animation);
			
		}
	}
	

	/**
	 * Every branch reaches hideProgressDialog at the end, so the dialog shown in onCreate or for
	 * the cancel request closes whichever reply comes back.
	 */
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		
		// what 100 carries data and 101 means nothing was found. arg1 picks the request: 10014 is
		// the current order, 10013 the history page, 10032 car info, 10019 the renew list and
		// 10018 the cancellation.
		if (msg.what == 100) {// 正常返回
			if (msg.arg1 == 10014) {		
				topBarView.hideAction();//隐藏页面的顶部右侧的刷新按钮
				
				Response response = (Response)msg.obj;
				curOrderBean = response.currentOrderInfo;
				UtilLog.log(">>获取当前订单信息>>", curOrderBean.toString());
				updateCurrOrderPage(curOrderBean);
				
				//获取预存
				 getRenewOrderListInfo(); 
				 //根据获得的carId去获得车辆信息
				 if(curOrderBean != null && curOrderBean.getCarId() != null && !"".equals(curOrderBean.getCarId()) ){
					 // Car info fills the price, name and image fields, replacing the placeholders
					 // that updateCurrOrderPage set.
					 action.getCarInfo(curOrderBean.getCarId());
				 }
				
			} 
			else if(msg.arg1 == 10013){	
				topBarView.hideAction();
				
				Response response = (Response)msg.obj;	
				List<OrderBean> histroyOrderInfo = response.histroyOrderInfo;
				// The total is replaced with each page, so it reflects the latest reply.
				histroyOrderInfoTotalNum = response.histroyOrderInfoTotalNum;
				updateHistOrderPage(histroyOrderInfo);
			}
			else if(msg.arg1 == 10032)
			{
				topBarView.hideAction();
				Response response = (Response)msg.obj;	
				curCarInfo = response.carInfo;
				updateCurrOrderCarInfo(curCarInfo);
			}
			else if(msg.arg1 == 10019)//查询某订单续单列表数据,获取续期预存
			{
				topBarView.hideAction();
				Response response = (Response)msg.obj;	
				List<RenewBean> list = response.curOrderRenewList;
				int size = 0;
				if(list != null){
					size = list.size();
				}
				// Example: two renewals with time deposits 30 and null give renewTimeDeport 30,
				// since null counts as 0.
				for (int i = 0; i < size; i++) {
					RenewBean reb = list.get(i);
					renewTimeDeport += Double.valueOf(reb.getTimeDeposit() == null ? "0" : reb.getTimeDeposit());
					renewMileageDeposit += Double.valueOf(reb.getMileageDeposit() == null ? "0" : reb.getMileageDeposit());
				}
			}
			else if(msg.arg1 == 10018)//退订成功
			{
				Util.tipToaskShort(mContext, "退订成功");
				// Passing null switches the tab to its empty layout and shows the no-order tip;
				// curOrderBean itself still holds the cancelled order.
				updateCurrOrderPage(null);
			}
			
		} else if (msg.what == 101) {
			// For 10014 with no data, the current tab switches to its empty layout. Here
			// curOrderBean keeps its previous value. A refused 10018 shows the server's reason.
			if (msg.arg1 == 10014) {//当前没有即将开始的订单信息
				relativeLayout_curorder_root.setVisibility(View.GONE);
				linearLayout_noinfo_curr.setVisibility(View.VISIBLE);
			} else if (msg.arg1 == 10018) {
				super.responseErrorMsg(msg);
			}
		} else {
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}
	
	
	/**
	 * Also stops the pull-to-refresh animation and the progress dialog, so a failed request leaves
	 * neither running.
	 */
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		mPullRefreshListView.onRefreshComplete();
		hideProgressDialog();
	}
	/**
	 * Message 99 cancels the pending request through action.canlce. The null check is needed
	 * because action is only set in initAllWidgets.
	 */
	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
	
		case 99:
			if (action != null)
				action.canlce();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Zeroes both renewal sums and asks for the current order's renew list; a null order id is
	 * sent as an empty string.
	 */
	private void getRenewOrderListInfo(){
		renewTimeDeport = 0;
		renewMileageDeposit = 0;
		
		String s = curOrderBean.getId() == null?"":curOrderBean.getId();
		action.getCurOrderRenewListById(s);
	}
	
	/**
	 * Overwrites the car fields of the current-order page with the 10032 reply; a null carInfo
	 * changes nothing. A non-empty active price shows beside the unit price, which is then struck
	 * through.
	 */
	private void updateCurrOrderCarInfo(CarInfoBean carInfo){
	
		if(carInfo != null){
			String str_new_hourcost;//当前订单的信息展示
			if(carInfo.getActivePrice() == null ){
				str_new_hourcost = "";
			}else{
				str_new_hourcost = carInfo.getActivePrice();
			}
			String str_old_hourcost;
			if(carInfo.getUnitPrice() == null){
				str_old_hourcost = "";
			}else{
				str_old_hourcost = carInfo.getUnitPrice();
			}
			
			textView_old_hourcost.setText(str_old_hourcost + "元/时");
			if(str_new_hourcost == null || "".equals(str_new_hourcost)){
				textView_new_hourcost.setVisibility(View.GONE);
				// Only the strike-through set when a discounted price was shown is cleared; other
				// paint flags are kept.
				textView_old_hourcost.getPaint().setFlags(textView_old_hourcost.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); // 取消设置的的划线
			}else{
				textView_new_hourcost.setText(str_new_hourcost + "元/时");
				textView_new_hourcost.setVisibility(View.VISIBLE);
				textView_old_hourcost.getPaint().setFlags(textView_old_hourcost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
			}
			
			String str_daycost;
			if(carInfo.getDayPrice() == null ){
				str_daycost = "";
			}else{
				str_daycost = carInfo.getDayPrice();
			}
			// A missing day price shows just 元, with an empty number.
			textView_daycost.setText(str_daycost + "元");
			
			String str_carname;//车系
			if(carInfo.getCarseries() == null ){
				str_carname = "";
			}else{
				str_carname = carInfo.getCarseries();
			}
			textView_carname.setText(str_carname);
			
			String str_carargs; //车辆型号
			if(carInfo.getModel() == null ){
				str_carargs = "";
			}else{
				str_carargs = carInfo.getModel();
			}
			textView_carargs.setText(str_carargs);
			
			String str_carNumPiricetv; //车牌号
			if(carInfo.getPlateNum() == null ){
				str_carNumPiricetv = "";
			}else{
				str_carNumPiricetv = carInfo.getPlateNum();
			}
			textView_carNumPricetv.setText(str_carNumPiricetv);
			
			String s;
			if(carInfo.getCarFile() == null ){
				s = "";
			}else{
				s = carInfo.getCarFile();
			}
			// The image is replaced only when a URL is present; otherwise the one loaded from the
			// order in updateCurrOrderPage stays.
			if(s != null && !"".equals(s)){
			    ImageLoader.getInstance().displayImage(s,imageView_carImg, options);
			}
		}
		
	}
	
	/**
	 * Writes one order into the current-order page, picks which time rows show from its status,
	 * starts MyTask for statuses 1 and 5, and makes the page visible. Given null, it shows the
	 * empty layout and a tip instead.
	 */
	@SuppressLint("NewApi")
	private void updateCurrOrderPage(OrderBean responseorder){
		if(responseorder != null){
			//当前订单的信息展示
			String str_orderid;//订单ID
			if(responseorder.getId() == null ){
				str_orderid = "";
			}else{
				str_orderid = responseorder.getId();
			}
			textView_orderid.setText(str_orderid);
			
			String str_ordernum; //订单编号
			if(responseorder.getOrderNum() == null ){
				str_ordernum = "";
			}else{
				str_ordernum = responseorder.getOrderNum();
			}
			textView_ordernum.setText(str_ordernum);
			
			String str_ordertime; //下单时间
			if(responseorder.getCreatTime() == null ){
				str_ordertime = "";
			}else{
				str_ordertime = responseorder.getCreatTime();
			}
			// Each time field is passed through TimeUitl.formatDate before display, with a null
			// first turned into an empty string.
			str_ordertime = TimeUitl.formatDate(str_ordertime);
			textView_ordertime.setText(str_ordertime);
			
			String str_orderstate;          //订单状态
			if(responseorder.getStatus() == null ){
				str_orderstate = "";
			}else{
				str_orderstate = responseorder.getStatus();
			}
			
			// Status codes 1 to 6 map to the labels below; an unknown or missing status clears the
			// label.
			if("1".equals(str_orderstate) ){
				textView_orderstate.setText("待结算");
			}else if("5".equals(str_orderstate)){
				textView_orderstate.setText("已续订");
			}else if("6".equals(str_orderstate)){
				textView_orderstate.setText("已延时");
			}else if("2".equals(str_orderstate)){
				textView_orderstate.setText("已退订");
			}else if("3".equals(str_orderstate)){
				textView_orderstate.setText("租金已结算");
			}else if("4".equals(str_orderstate)){
				textView_orderstate.setText("结算完成");
			}else{
				textView_orderstate.setText("");
			}
			
			
			String str_delaytime;// 延时时间
			if(responseorder.getUpdateTime() == null ){
				str_delaytime = "";
			}else{
				str_delaytime = responseorder.getUpdateTime();
			}
			str_delaytime = TimeUitl.formatDate(str_delaytime);
			textView_delaytime.setText(str_delaytime);
			
			String str_canceltime; // 取消时间
			if(responseorder.getCancelTime() == null ){
				str_canceltime = "";
			}else{
				str_canceltime = responseorder.getCancelTime();
			}
			str_canceltime = TimeUitl.formatDate(str_canceltime);
			textView_canceltime.setText(str_canceltime);
			
			String str_caltime;  //结算时间
			if(responseorder.getEndTime() == null ){
				str_caltime = "";
			}else{
				str_caltime = responseorder.getEndTime();
			}
			str_caltime = TimeUitl.formatDate(str_caltime);
			textView_caltime.setText(str_caltime);

			// The price fields start as zero placeholders, and a later 10032 reply for the car
			// fills in the real prices.
			textView_new_hourcost.setText("0元/时");
			textView_old_hourcost.setText("0元/时");
			textView_daycost.setText("0元");

			String str_carname;//车系
			if(responseorder.getCarseries() == null ){
				str_carname = "";
			}else{
				str_carname = responseorder.getCarseries();
			}
			textView_carname.setText(str_carname);
			
			String str_carargs; //车辆型号
			if(responseorder.getModel() == null ){
				str_carargs = "";
			}else{
				str_carargs = responseorder.getModel();
			}
			textView_carargs.setText(str_carargs);
			
			String str_carNumPiricetv; //车牌号
			if(responseorder.getPlateNum() == null ){
				str_carNumPiricetv = "";
			}else{
				str_carNumPiricetv = responseorder.getPlateNum();
			}
			textView_carNumPricetv.setText(str_carNumPiricetv);
			
			String str_carImg;
			if(responseorder.getCarFile() == null ){
				str_carImg = "";
			}else{
				str_carImg = responseorder.getCarFile();
			}
			if(str_carImg != null && !"".equals(str_carImg)){
				ImageLoader.getInstance().displayImage(str_carImg,imageView_carImg, options);
			}
	
			String str_brachtimetv; //取车时间
			if(responseorder.getEffectTime() == null ){
				str_brachtimetv = "";
			}else{
				str_brachtimetv = responseorder.getEffectTime();
			}
			str_brachtimetv = TimeUitl.formatDate(str_brachtimetv);
			textView_getBrachTimeTv.setText(str_brachtimetv);
			String str_returnBrachTime;//还车时间
			// Read from curOrderBean, not responseorder. Every caller that passes a non-null order
			// passes curOrderBean itself, so both refer to the same order.
			if(curOrderBean.getNewReturnTime() == null ){
				str_returnBrachTime = "";
			}else{
				str_returnBrachTime = curOrderBean.getNewReturnTime();
			}
			str_returnBrachTime = TimeUitl.formatDate(str_returnBrachTime);
			textView_returnBrachTimeTv.setText(str_returnBrachTime);
			
			String str_getBrachTv;//取车网点
			if(responseorder.getTakeNet() == null ){
				str_getBrachTv = "";
			}else{
				str_getBrachTv = responseorder.getTakeNet();
			}
			textView_getBrachTv.setText(str_getBrachTv);
			
			String str_returnBrachTv;//还车网点
			if(responseorder.getBackNet() == null ){
				str_returnBrachTv = "";
			}else{
				str_returnBrachTv = responseorder.getBackNet();
			}
			textView_returnBrachTv.setText(str_returnBrachTv);
			
			String str_takeNetName;//取车网点
			if(responseorder.getTakeNetName() == null ){
				str_takeNetName = "";
			}else{
				str_takeNetName = responseorder.getTakeNetName();
			}
			textView_takeNetName.setText(str_takeNetName);
			
			String str_backNetName;//还车网点
			if(responseorder.getBackNetName() == null ){
				str_backNetName = "";
			}else{
				str_backNetName = responseorder.getBackNetName();
			}
			textView_backNetName.setText(str_backNetName);
			
			String str_yucunmoney;  //预存款
			if(responseorder.getTotalDeposit() == null ){
				str_yucunmoney = "";
			}else{
				str_yucunmoney = responseorder.getTotalDeposit();
			}
			textView_yucunmoney.setText(CommonUtil.formatStr(str_yucunmoney) + "元");
			
			String delaytime = "";
			if(curOrderBean.getNewReturnTime() == null ){
					delaytime = "";
			}else{
					delaytime = curOrderBean.getNewReturnTime();
			}
			
			// The delay row shows only while the order has no new return time; clicking it opens
			// the renew list.
			if (delaytime == null || "".equals(delaytime)) {
				relative_delaytime.setVisibility(View.VISIBLE);
			} else {
				relative_delaytime.setVisibility(View.GONE);
			}
			// Statuses 1, 5 and 6 hide both the cancel-time and settle-time rows, while 2, 3 and 4
			// show only the settle-time row. Any other status leaves both rows unchanged.
			if ("1".equals(str_orderstate)) {
				relative_canceltime.setVisibility(View.GONE);
				relative_caltime.setVisibility(View.GONE);
			}else if("5".equals(str_orderstate)){
				relative_canceltime.setVisibility(View.GONE);
				relative_caltime.setVisibility(View.GONE);
			}else if("6".equals(str_orderstate)){
				relative_canceltime.setVisibility(View.GONE);
				relative_caltime.setVisibility(View.GONE);
			}else if ("2".equals(str_orderstate)) {
				relative_canceltime.setVisibility(View.GONE);
				relative_caltime.setVisibility(View.VISIBLE);
			}else if ("3".equals(str_orderstate)) {
				relative_canceltime.setVisibility(View.GONE);
				relative_caltime.setVisibility(View.VISIBLE);
			}else if ("4".equals(str_orderstate)) {
				relative_canceltime.setVisibility(View.GONE);
				relative_caltime.setVisibility(View.VISIBLE);
			}
			
		
				//如果当前订单的状态是待结算或已续订,根据距取车时间的分钟数决定修改、退订和续租按钮的显示
			if ( ("1".equals(str_orderstate) ||"5".equals(str_orderstate)) && str_brachtimetv!=null && !"".equals(str_brachtimetv)) {
				// MyTask receives the formatted pickup time and parses it as yyyy-MM-dd HH:mm:ss.
				// For other statuses the three buttons keep their previous visibility.
				new MyTask().execute(str_brachtimetv);
			}
			UtilLog.log("当前订单的状态：", str_orderstate);

			
			relativeLayout_curorder_root.setVisibility(View.VISIBLE);
			linearLayout_noinfo_curr.setVisibility(View.GONE);
		}else{
			relativeLayout_curorder_root.setVisibility(View.GONE);
			linearLayout_noinfo_curr.setVisibility(View.VISIBLE);
			Util.tipToaskShort(mContext, "您没有即将开始的订单");
		}
	}
	
	/**
	 * Appends one history page to histOrderList, keeping only status 4 in invoice mode. It then
	 * refreshes the adapter, toggles the empty layout and ends the refresh animation.
	 */
	private void updateHistOrderPage(List<OrderBean> histroyOrderInfo){
		if(histroyOrderInfo != null && histroyOrderInfo.size()>0){	
			// Because filtering drops rows, histOrderList.size() in invoice mode can stay below
			// histroyOrderInfoTotalNum even after every page has loaded.
			if(from_2myinvoice != null)//若是来自发票的，则只显示结算完成的历史订单
			{
				for (OrderBean arg : histroyOrderInfo) {
					if ("4".equals(arg.getStatus())) {//结束后的订单
						histOrderList.add(arg);
					}
				}
			}else
			{
				histOrderList.addAll(histroyOrderInfo);
			}
			
			
		}else {
			// An empty page shows a tip only when rows already exist; on a first empty load, the
			// empty layout below is the only feedback.
			if(histOrderList.size() > 0){
				Util.tipToaskShort(mContext, "当前已经是加载的所有数据了！");
			}
		}
		if(histOrderList.size() < 1){
			linearLayout_noinfo_hist.setVisibility(View.VISIBLE);
		}else{
			linearLayout_noinfo_hist.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}
	
	/**
	 * For an OK result with CANCEL_OPT, hides the current order, returns to the first tab and
	 * reloads history from page 1. Other request codes and results are ignored.
	 */
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch(requestCode){		
				case CANCEL_OPT:
					//隐藏当前订单信息，重新加载历史订单
					relativeLayout_curorder_root.setVisibility(View.GONE);
					linearLayout_noinfo_curr.setVisibility(View.VISIBLE);
					
					mViewPager.setCurrentItem(0);
					
					if (user != null) {
						if (histOrderList != null) {
							histOrderList.clear();
						}

						pageNumber = 1;
						action.orderlist(user.getId(), "20", "1");
					}
					break;
			}
		}
	}

	/**
	 * 功能：我的订单当前订单刷新线程
	 */
	public class MyTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * effectTime holds the pickup time passed to execute. couldOrderBeDelayed is set in
		 * doInBackground and read in onPostExecute.
		 */
		private String effectTime="";
		private boolean couldOrderBeDelayed = false;
		
		/**
		 * 方法在后台任务开始执行之前调用
		 */
		@Override
		protected void onPreExecute() {
			UtilLog.log(TAG, "onPreExecute() called");
		}

		/**
		 * 在子线程中计算当前时间与取车时间相差的分钟数
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			// Gets the minutes between the current time and the pickup time and turns them into
			// the result. Example: 45 returns true; 10 returns false with couldOrderBeDelayed
			// still false; 0 or below returns false with it set.
			UtilLog.log(TAG, "doInBackground(Params... params) called");
			boolean flag = false;
			effectTime = params[0];
			String curNetTime = TimeUitl.getCurrentTime();
			System.out.println("curNetTime-" + curNetTime);
			long mins = TimeUitl.compareMin(curNetTime, effectTime, "yyyy-MM-dd HH:mm:ss");
			System.out.println("effectTime-" + effectTime);
			System.out.println("相差分钟数" + mins);
			if(mins>30){
				flag = true;
			}
			else if(mins<=0){//如果当前时间已到取车时刻，则说明用户可以续租
				couldOrderBeDelayed = true;
			}
			return flag;
		}

		/**
		 * 后台任务执行完毕后，根据返回结果更新按钮的显示
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// True shows cancel and modify and hides renew. False hides cancel and modify, and
			// shows renew only when couldOrderBeDelayed is set; between 1 and 30 minutes, renew
			// keeps whatever visibility it had.
			super.onPostExecute(result);
			UtilLog.log(TAG, "onPostExecute(Boolean result) called");
			if (result) {
				textView_cancel_opt.setVisibility(View.VISIBLE); //退订
				textView_modify_opt.setVisibility(View.VISIBLE); //修改按钮
				textView_delay_opt.setVisibility(View.GONE);
			} else {
				textView_cancel_opt.setVisibility(View.GONE);
				textView_modify_opt.setVisibility(View.GONE);
				if(couldOrderBeDelayed)
					textView_delay_opt.setVisibility(View.VISIBLE);//当前时刻晚于用车时刻，用户可以选择续租
			}
		}

		/**
		 * 在调用cancel()方法之后就会回调
		 */
		@Override
		protected void onCancelled() {
			UtilLog.log(TAG, "onCancelled() called");
		}
	}
	

	//跳转到分时租车页面
	public void go2OrderCar(View v) {
		// Opens the time-share rental main screen with no extras.
		jumpToPage(UIFenShiMain.class, null, false);
	}
}
