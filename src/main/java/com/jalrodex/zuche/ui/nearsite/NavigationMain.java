/*
 * Lets the user choose a start and an end point, then starts route guidance. The start defaults to
 * the current location: its text is 我的位置 and its tag is a "longitude,latitude" string built from
 * Finals.Lbsx and Finals.Lbsy. Both fields keep the address in the text and the coordinates in the
 * tag, and later steps read them back from there. The end can come from the launching intent, from
 * a branch fetched by id through PAction, or from InputStartOrEnd through onActivityResult.
 * Starting guidance opens a type dialog that calls onType: car opens a mode dialog whose
 * onModeType launches the Baidu navigator, and walk or bus opens BaiduRoutePlan with both tags.
 */
package com.jalrodex.zuche.ui.nearsite;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParentLocation;
import com.jalrodex.zuche.ui.nav.BDNavigatorActivity;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.IOnSelectNavigatiionMode;
import com.jalrodex.zuche.util.IOnSelectNavigation;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.List;
import java.util.Locale;

/**
 * 导航页面 <br />
 * 使用备注：起点默认为我的位置，利用百度导航API调出导航插件 <br />
 */
public class NavigationMain extends UIParentLocation implements View.OnClickListener, IOnSelectNavigation, IOnSelectNavigatiionMode {
	
	/** LOG 标记 */
	private static final String TAG = NavigationMain.class.getSimpleName();
	
	/**
	 * Both pickers use this one request code, and the two result codes below tell onActivityResult
	 * which field InputStartOrEnd answered for.
	 */
	protected static final int GET_REQUEST_CODE = 0x457;
	protected static final int START_RESULT_CODE = 0x8ae;
	protected static final int END_RESULT_CODE = 0xd05;
	
	/** 起点图标 */
	private ImageView startIv = null;
	/** 起点文本内容 */
	private TextView startTv = null;
	/** 终点图标 */
	private ImageView endIv = null;
	/** 终点文本内容 */
	private TextView endTv = null;
	
	/** 选项卡一 */
	private LinearLayout tab1 = null;
	/** 选项卡二 */
	private LinearLayout tab2 = null;
	
	/** 选项卡三的图标 */
	private ImageView tab3Iv = null;
	/** 选项卡三的文本内容 */
	private TextView tab3Tv = null;
	
	/** 导航引擎初始化是否成功 */
	private boolean mIsEngineInitSuccess = false;
	/** 是否反向查询的标志，默认false */
	private boolean isSwitch = false;
	/** 是否为选择起点而跳转的标志，默认false */
	private boolean isJumpForStart = false;
	/** 是否为选择终点而跳转的标志，默认false */
	private boolean isJumpForEnd = false;
	/** 为true时resume不再读取传入的终点信息，默认false */
	private boolean isReResume = false;
	/** 导航类型，汽车[0]/步行[1]/公交[2] */
	private int navType = 0;
	
	/** 网点集合 */
	private List<Site> branches = null;

	@Override
	protected void create() {
		setContentView(R.layout.ui_nearsite_navigation_main);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.navigation_main_title), false);
		// 百度地图获取位置
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		// The bd09ll string matches the coordinate system that bd09llToNaviPoint later converts
		// from.
		setTempcoor("bd09ll");
		initLocation(mLocationClient);
		if (mLocationClient != null) {
			mLocationClient.start();
		}
		
		// The engine reports that it is ready only through mNaviEngineInitListener, and
		// doCarNavigation refuses to route until engineInitSuccess has set mIsEngineInitSuccess.
		// The directory argument is null when external storage is not mounted.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
			// 鉴权结果回调
			@Override
			public void onAuthResult(int status, String msg) {
				String resultStr;
				// Status 0 is only logged; any other status also shows a short toast that includes
				// the SDK message.
				if (0 == status) {
					resultStr = "KEY 校验成功！";
				} else {
					resultStr = "KEY 校验失败， " + msg;
					Util.tipToaskShort(NavigationMain.this, resultStr);
				}
				Log.d(TAG, "--------->>resultStr: " + resultStr);
			}
		});
		
		findViews();
	}
	
	private void findViews() {
		startIv = (ImageView) findViewById(R.id.iv_start);
		startTv = (TextView) findViewById(R.id.tv_start);
		startTv.setText(Html.fromHtml("<font color=#0098D9>我的位置</font>"));
		// The tag is built once, when the views are created, so later changes to Finals.Lbsx or
		// Finals.Lbsy do not update it.
		startTv.setTag(TextUtils.join(",", new String[]{ Finals.Lbsx + "", Finals.Lbsy + "" }));
		startTv.setOnClickListener(this);
		
		endIv = (ImageView) findViewById(R.id.iv_end);
		endTv = (TextView) findViewById(R.id.tv_end);
		endTv.setHint(R.string.navigation_main_input_end);
		endTv.setOnClickListener(this);
		
		ImageButton switchIb = (ImageButton) findViewById(R.id.ib_switch);
		switchIb.setOnClickListener(this);
		Button startNavigationBtn = (Button) findViewById(R.id.btn_start_navigation);
		startNavigationBtn.setOnClickListener(this);
		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab1.setOnClickListener(this);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab2.setOnClickListener(this);
		
		tab3Iv = (ImageView) findViewById(R.id.iv_tab3);
		// The third tab is shown as selected from the start, while tab1 and tab2 lead to other
		// pages.
		tab3Iv.setBackgroundResource(R.drawable.nearsite_navigation_checked);
		tab3Tv = (TextView) findViewById(R.id.tv_tab3);
		tab3Tv.setTextColor(getResources().getColor(R.color.common_text_blue_color));
		
		// Created here because resume may call action.getBranchById, so action must already exist
		// by the first resume.
		action = new PAction(p_h);
	}
	
	/**
	 * Returns null when external storage is not mounted, and that result is passed straight to
	 * initEngine.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			// Only success is recorded; a start or a failure leaves the flag false, so car
			// navigation stays blocked.
			mIsEngineInitSuccess = true;
		}
		
		@Override
		public void engineInitStart() {
			
		}
		
		@Override
		public void engineInitFail() {
			
		}
	};

	@Override
	protected void resume() {
		// Tapping the end field sets isReResume. After that, returning from the picker does not
		// overwrite the chosen end with intent data or fetch the branch again. The first pass
		// through this block also sets it, so intent data is read only once.
		if (!isReResume) {	//尚未选择过终点
			// 获得由搜索列表传递过来的终点信息
			Bundle bundle = getIntent().getExtras();
			// Only a "nearSite" tag makes the bundle's address, longitude and latitude the end;
			// extras from other callers are ignored here.
			if (bundle != null && TextUtils.equals(bundle.getString("tag"), "nearSite")) { // 标记为"nearSite"时使用传入的终点
				endTv.setText(bundle.getString("address"));
				endTv.setTag(TextUtils.join(",", new String[] { bundle.getString("longitude"), bundle.getString("latitude") }));
			}
			
			// 获得由附近网点跳转过来的信息
			String str_takeNetId = getIntent().getStringExtra("str_takeNetId");
			String str_returnNetId = getIntent().getStringExtra("str_returnNetId");
			// A take-branch id is used before a return-branch id. Either one shows a progress
			// dialog and asks PAction for the branch, and responseJSONTaskMsg writes the reply
			// into the end field.
			if (str_takeNetId != null && !"".equals(str_takeNetId)) {
				showProgressDialog("正在处理，请稍候...", true, p_h);
				action.getBranchById(str_takeNetId);
			} else if (str_returnNetId != null && !"".equals(str_returnNetId)) {
				showProgressDialog("正在处理，请稍候...", true, p_h);
				action.getBranchById(str_returnNetId);
			}
			isReResume = true;
		}
	}

	@Override
	protected void stop() {
		// 停止定位服务
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1: // 网点
			jumpToPage(NearSitesMap.class, null, true);
			break;
		case R.id.tab2: // 加油站
			jumpToPage(JiaYouSiteList.class, null, true);
			break;
		case R.id.tv_start: // 起点
			// Lets onActivityResult chain straight into the end picker after this start pick, if
			// the end is still blank.
			isJumpForStart = true;
			Bundle startBundle = new Bundle();
			// "0" asks the picker for a start; the end request passes "1".
			startBundle.putString("startOrEndTag", "0");
			jumpToPage(InputStartOrEnd.class, startBundle, true, GET_REQUEST_CODE, false);
			break;
		case R.id.tv_end: // 终点
			isJumpForEnd = true;
			// An end pick also locks out the intent-supplied end in resume.
			isReResume = true;
			Bundle endBundle = new Bundle();
			endBundle.putString("startOrEndTag", "1");
			jumpToPage(InputStartOrEnd.class, endBundle, true, GET_REQUEST_CODE, false);
			break;
		case R.id.ib_switch: // 切换按钮
			switchStartAndEnd();
			break;
		case R.id.btn_start_navigation: // 开始导航
			launchNavigator();
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/** 切换起点和终点位置 */
	private void switchStartAndEnd() {
		// isSwitch only tracks which icon sits on which row; the text and tag swap below runs on
		// every press.
		if (!isSwitch) {	//正向--->反向
			startIv.setBackgroundResource(R.drawable.nearsite_navigation_end);
			endIv.setBackgroundResource(R.drawable.nearsite_navigation_start);
			isSwitch = true;
		} else {	//反向--->正向
			startIv.setBackgroundResource(R.drawable.nearsite_navigation_start);
			endIv.setBackgroundResource(R.drawable.nearsite_navigation_end);
			isSwitch = false;
		}
		
		// 起点信息
		String startAddress = startTv.getText().toString(); // 起点地址
		String startLocation = startTv.getTag() == null ? "" : startTv.getTag().toString(); // 坐标点
		// 终点信息
		String endAddress = endTv.getText().toString(); // 终点地址
		String endLocation = endTv.getTag() == null ? "" : endTv.getTag().toString(); // 坐标点
		
		// The current location is recognised by its display text alone, so it is moved back in
		// blue markup and stays recognisable after the swap. Example: start 我的位置 and end "Station"
		// become start "Station" and end 我的位置 in blue, with the tags exchanged.
		if (startAddress.equals("我的位置")) { // 我的位置--->终点信息
			String mAddress = startAddress; // 临时存储地址
			String mLocation = startLocation; // 临时存储坐标点
			// A blank address turns into empty text with the input hint, but the tag is still
			// moved, so a blank field can carry an empty-string tag.
			if (TextUtils.isEmpty(endAddress)) { // 如果终点地址为空，则置起点待输入
				startTv.setText("");
				startTv.setHint(R.string.navigation_main_input_start);
			} else { // 如果终点地址非空，则起点信息跟终点地址保持一致
				startTv.setText(endAddress);
			}
			startTv.setTag(endLocation);
			endTv.setText(Html.fromHtml(String.format(Locale.getDefault(), "<font color=#0098D9>%1$s</font>", mAddress)));
			endTv.setTag(mLocation);
		} else if (endAddress.equals("我的位置")) { // 终点信息--->我的位置
			String mAddress = startAddress; // 临时存储地址
			String mLocation = startLocation; // 临时存储坐标点
			startTv.setText(Html.fromHtml(String.format(Locale.getDefault(), "<font color=#0098D9>%1$s</font>", endAddress)));
			startTv.setTag(endLocation);
			if (TextUtils.isEmpty(mAddress)) { // 如果起点地址为空，则终点待输入
				endTv.setText("");
				endTv.setHint(R.string.navigation_main_input_end);
			} else { // 如果起点地址非空，则终点信息跟起点地址保持一致
				endTv.setText(mAddress);
			}
			endTv.setTag(mLocation);
		} else { // 起点地址<--->终点地址
			String mAddress = startAddress; // 临时存储地址
			String mLocation = startLocation; // 临时存储坐标点
			if (TextUtils.isEmpty(endAddress)) { // 如果终点地址为空，则置起点待输入
				startTv.setText("");
				startTv.setHint(R.string.navigation_main_input_start);
			} else { // 如果终点地址非空，则起点信息跟终点地址保持一致
				startTv.setText(endAddress);
			}
			startTv.setTag(endLocation);
			
			if (TextUtils.isEmpty(mAddress)) { // 如果起点地址为空，则终点待输入
				endTv.setText("");
				endTv.setHint(R.string.navigation_main_input_end);
			} else { // 如果起点地址非空，则终点信息跟起点地址保持一致
				endTv.setText(mAddress);
			}
			endTv.setTag(mLocation);
		}
	}
	
	/** 开始导航 */
	private void launchNavigator() {
		// Only the text is checked here; a field with text but no tag passes on to getBNaviPoint's
		// fallback.
		if (TextUtils.isEmpty(startTv.getText()) || TextUtils.isEmpty(endTv.getText())) {	//如果起点或终点为空
			Util.tipToaskShort(this, "起点或终点不能为空！");
		} else { // 如果起点和终点都非空
			// Start and end count as the same point only when their text matches and both tags are
			// non-null and equal. Matching text with different or missing tags still goes on to
			// the type dialog, whose choice arrives in onType.
			if (startTv.getText().toString().equals(endTv.getText().toString()) && startTv.getTag() != null && endTv.getTag() != null && startTv.getTag().equals(endTv.getTag())) {
				Util.tipToaskShort(this, "起点位置与终点位置相同！");
			} else {
				DialogUtil.selectNavigation(this, this);
			}
		}
	}
	
	/** 获取导航设置节点 */
	private BNaviPoint getBNaviPoint(TextView textView) {
		BNaviPoint naviPoint = null;
		if (textView != null) {
			// A missing, empty or wrongly shaped tag falls back to Finals.Lbsx and Finals.Lbsy, so
			// the field's text stays as the point name but the location becomes that stored
			// position.
			if (textView.getTag() == null || TextUtils.isEmpty(textView.getTag().toString())) {
				naviPoint = bd09llToNaviPoint(Finals.Lbsx, Finals.Lbsy, textView.getText().toString());
			} else {
				String[] location = TextUtils.split(textView.getTag().toString(), ",");
				if (location != null && location.length == 2) {
					// For example, the tag "121.47,31.23" gives x = 121.47 and y = 31.23, taken as
					// bd09ll coordinates and converted to GCJ02.
					naviPoint = bd09llToNaviPoint(Double.parseDouble(location[0]), Double.parseDouble(location[1]), textView.getText().toString());
				} else {
					naviPoint = bd09llToNaviPoint(Finals.Lbsx, Finals.Lbsy, textView.getText().toString());
				}
			}
		}
		return naviPoint;
	}
	
	/** bd09ll 经纬度转换为 GCJ02 导航节点 */
	private static BNaviPoint bd09llToNaviPoint(double lng, double lat, String name) {
		// Removes the bd09 offset: the fixed offsets are subtracted, the radius and angle are
		// corrected by small sine and cosine terms of the coordinates scaled by xPi, and x and y
		// are rebuilt from polar form.
		double xPi = Math.PI * 3000.0 / 180.0;
		double x = lng - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		return new BNaviPoint(z * Math.cos(theta), z * Math.sin(theta), name, BNaviPoint.CoordinateType.GCJ02);
	}
	
	/** 回收指定对象资源 */
	public void onDestroy() {
		super.onDestroy();
		// Clears only this activity's reference; the client object itself came from MyApplication.
		this.mLocationClient = null;
	}

	/** 屏幕方向改变 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the result code tells a start answer from an end answer; any other result code
		// changes nothing.
		case GET_REQUEST_CODE:
			switch (resultCode) {
			case START_RESULT_CODE:
				if (data != null) {
					String address = data.getStringExtra("address");
					String longitude = data.getStringExtra("longitude");
					String latitude = data.getStringExtra("latitude");
					startTv.setText(address);
					startTv.setTag(TextUtils.join(",", new String[] { longitude, latitude }));
					
					// 终点为空时自动跳转到终点输入
					if (isJumpForStart && TextUtils.isEmpty(endTv.getText().toString().trim())) {
						Bundle endBundle = new Bundle();
						endBundle.putString("startOrEndTag", "1");
						jumpToPage(InputStartOrEnd.class, endBundle, true, GET_REQUEST_CODE, false);
					}
					isJumpForStart = false;
				}
				break;
			case END_RESULT_CODE:
				if (data != null) {
					String address = data.getStringExtra("address");
					String longitude = data.getStringExtra("longitude");
					String latitude = data.getStringExtra("latitude");
					endTv.setText(address);
					endTv.setTag(TextUtils.join(",", new String[] { longitude, latitude }));
				}
				
				// 起点为空时自动跳转到起点输入
				if (isJumpForEnd && TextUtils.isEmpty(startTv.getText().toString().trim())) {
					Bundle startBundle = new Bundle();
					startBundle.putString("startOrEndTag", "0");
					jumpToPage(InputStartOrEnd.class, startBundle, true, GET_REQUEST_CODE, false);
				}
				isJumpForEnd = false;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		switch (msg.what) {
		case 100: {
			switch (msg.arg1) {
			// This is the reply to getBranchById from resume. The first branch in the list becomes
			// the end, with its address as text and "longitude,latitude" as the tag; an empty or
			// null list shows a retry toast.
			case 10027: // 根据网点id 获取网点信息
				topBarView.hideAction();
				Response response = (Response) msg.obj;
				branches = response.branches;
				if(null != branches && branches.size() > 0){
					Site siteResult = branches.get(0);
					String address = siteResult.getAddress();
					UtilLog.log(">>address>>", address);
					String longitude = siteResult.getLongitude();
					String latitude = siteResult.getLatitude();
					endTv.setText(address);
					endTv.setTag(TextUtils.join(",", new String[]{longitude,latitude}));
				}else{
					Util.tipToaskShort(this, "获取网点信息失败，请重试");
				}
				break;
			default:
				break;
			}
		}
			break;
		default:
			super.responseErrorMsg(msg);
			break;
		}
		// Runs on every path, so the dialog opened in resume is closed whatever reply arrives.
		hideProgressDialog();
	}
	
	@Override
	protected void responseOtherMsg(Message op_m) {
		super.responseOtherMsg(op_m);
		hideProgressDialog();
	}
	
	@Override
	protected void responseErrorMsg(Message err_m) {
		super.responseErrorMsg(err_m);
		hideProgressDialog();
	}
	
	@Override
	public void onType(int type) {
		doNavigation(type);
	}
	
	/** 1、选择导航方式 */
	private void doNavigation(int type) {
		// A type other than 0, 1 or 2 does nothing.
		if (type == 0) {//汽车
			DialogUtil.selectNavMode(this, this);
		} else if (type == 1) {//步行
			doWalkNavigation();
		} else if (type == 2) {//公交
			doBusNavigation();
		}
	}
	
	@Override
	public void onModeType(int type) {
		// 2、选择驾车类型，映射为导航SDK的路线模式
		int naviMode = 2;
		if (type == 0) {
			naviMode = 32;
		} else if (type == 1) {
			naviMode = 2;
		} else if (type == 2) {
			naviMode = 4;
		} else if (type == 3) {
			naviMode = 8;
		} else if (type == 4) {
			naviMode = 1;
		}

		doCarNavigation(naviMode);
	}
	
	/** 3、导航回调开始 */
	private void doCarNavigation(int naviType) {
		// Blocks launching until engineInitSuccess has run; a failed init and one still in
		// progress both show this toast.
		if (!mIsEngineInitSuccess) {
			Util.tipToaskShort(this, "导航引擎初始化失败，请稍后重试！");
			return;
		}
		BNaviPoint startPoint = getBNaviPoint(startTv);
		BNaviPoint endPoint = getBNaviPoint(endTv);

		// The SDK hands its config bundle to onJumpToNavigator, and its extras are passed on to
		// BDNavigatorActivity; the downloader callback does nothing.
		BaiduNaviManager.getInstance().launchNavigator(NavigationMain.this, startPoint, endPoint, naviType, true, 1, new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(NavigationMain.this, BDNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}
					@Override
					public void onJumpToDownloader() {
						
					}
				});
	}
	
	/** 步行导航 */
	private void doWalkNavigation() {
		// The raw "longitude,latitude" tags are passed without the GCJ02 conversion used for car
		// guidance. plan_type "walk" is the only difference from the bus request.
		String sLocStart = startTv.getTag().toString();
		String sLocEnd = endTv.getTag().toString();
		
		Bundle bundle = new Bundle();
		bundle.putString("plan_type", "walk");
		bundle.putString("loc_start", sLocStart);
		bundle.putString("loc_end", sLocEnd);
		
		jumpToPage(BaiduRoutePlan.class, bundle, false);
	}
	
	/** 公交导航 */
	private void doBusNavigation() {
		String sLocStart = startTv.getTag().toString();
		String sLocEnd = endTv.getTag().toString();
		
		Bundle bundle = new Bundle();
		bundle.putString("plan_type", "bus");
		bundle.putString("loc_start", sLocStart);
		bundle.putString("loc_end", sLocEnd);
		
		jumpToPage(BaiduRoutePlan.class, bundle, false);
	}
	
}
