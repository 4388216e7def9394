/*
 * Shows gas stations found by keyword search in one fixed city on a map, along with the user's
 * live location, and lets the user pick one to navigate to. create wires up the views, starts the
 * shared location client and sends the first city search. PoiSearch answers arrive in
 * onGetPoiResult. That method either draws the page of results as markers, or, for a typed search,
 * fills the static searchResult list and opens a list screen. The position picked there returns
 * through onActivityResult into pbSelect and a single destination marker. Marker clicks go through
 * MyPoiOverlay, which either shows an info window or requests details that end in a bottom popup
 * with a navigation button.
 */
package com.jalrodex.zuche.ui.nearsite;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.PointBean;
import com.jalrodex.zuche.ui.UIParentLocation;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边的加油站的列表 
 * 
 */
public class JiaYouSiteList extends UIParentLocation implements
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
        View.OnClickListener {
	private static final String TAG = JiaYouSiteList.class.getSimpleName(); 
    private PopupWindow mPopupWindow; 

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;  
    private BaiduMap mBaiduMap = null;
    private AutoCompleteTextView keyWorldsView = null;
    
    private LinearLayout tab1;
    private ImageView tab2Iv;
    private TextView tab2Tv;
    private LinearLayout tab3;
    private ArrayAdapter<String> sugAdapter = null;
    
    /**
     * Page number for the default-keyword search; only goToNextPage raises it, and nothing here
     * resets it.
     */
    private int load_Index = 0;//当前页码
    private Button locationBtn;    
    
    private MapView mMapView;
    

    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Cleared by the first location fix, so only that fix recenters the map.
     */
    public boolean isFirstLoc = true;
    

    /**
     * The single destination marker added by locateToPoint, kept so that the previous one can be
     * removed before a new one is added.
     */
    private Overlay olyDest = null;   
    /**
     * Set by each searchButtonProcess call that passes the network check; onGetPoiResult reads it
     * to choose between drawing markers (false) and opening the result list (true).
     */
    private boolean isSearchDest = false;
    private Button btnSearch = null;
    /**
     * Destination chosen from the result list; onGetPoiResult redraws it after clearing the map,
     * and clicks on the flag-0 marker show its info window.
     */
    private PointBean pbSelect = null;
    
    /**
     * Bundle key on every marker: 0 marks the destination marker from locateToPoint, 1 marks a
     * search-result marker from MyPoiOverlay.
     */
    private static final String IS_JIAYOUZHAN = "is_near_site";
    /**
     * Request code for the result-list screen; onActivityResult only acts on results carrying it.
     */
    private static final int SEARCH_RESULT = 10001;
    private static final String SEARCH_IN_CITY = "南京";
    protected static final int UPDATE_MAP = 110;
    /**
     * Static, so it is shared by every instance of this activity; each typed search refills the
     * same list, and onActivityResult indexes it with the returned position.
     */
    public static ArrayList<PointBean> searchResult = null;
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 发起搜索
     * @param isSearchDest
     */
    public void searchButtonProcess(boolean isSearchDest) {
    	hideSoftKeyboard();
        String searchKey = keyWorldsView.getText().toString();
        
        // The empty check runs on the typed text even for paging searches, whose keyword is
        // replaced below.
        if(TextUtils.isEmpty(searchKey)){
        	Util.tipToask(this, "请输入要搜索的关键字！");
        }else{
        	topBarView.showAction();
        	
        	if(!CommonUtil.isNetworkAvailable(this)){
        		Util.tipToaskShort(this, "网络异常，请稍候重试!");
        	}else{
        		// Stored only after the network check, so a failed check leaves the previous
        		// search mode in force.
        		this.isSearchDest = isSearchDest;
        		// Paging searches ignore the typed text and always use the default keyword.
        		if(!isSearchDest){
        			searchKey = "中石化加油站";
        		}
        		showProgressDialog("", "正在努力加载数据....", true, null);
	        	
	        	// Typed searches always ask for page 0; paging searches use load_Index. The answer
	        	// arrives asynchronously in onGetPoiResult, which also hides this progress dialog.
	        	mPoiSearch.searchInCity((new PoiCitySearchOption())
	                    .city(SEARCH_IN_CITY)
	                    .keyword(searchKey)
	                    .pageNum(isSearchDest ? 0 : load_Index));
        	}
        }
    }

    //初始化 搜索
    private void initPoiSearch() {
        // Both search objects report back to this activity and are released in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this); 
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        
        // The adapter starts empty; onGetSuggestionResult fills it.
        sugAdapter = new ArrayAdapter<String>(JiaYouSiteList.this, android.R.layout.simple_dropdown_item_1line);
        keyWorldsView.setAdapter(sugAdapter);
    }

    /**
     * Each call with a non-empty search field advances load_Index by one, and the next page
     * always uses the default station keyword.
     */
    public void goToNextPage() {
        //搜索下一页
        //跳转到下一页
        if(!TextUtils.isEmpty(keyWorldsView.getText().toString())){
        	// With an empty field the index stays put, and searchButtonProcess then stops at the
        	// empty-keyword toast.
        	load_Index++;
        }
        searchButtonProcess(false);
    }

    //异步搜索结果 查看某个地点
    @Override
    public void onGetPoiResult(PoiResult result) {
       // Hidden first so that every return path, including a null or not-found result, dismisses
       // the dialog.
       hideProgressDialog();
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city is followed by a comma, so two cities X and Y give the prefix,
            // then "X,Y,", then the suffix, trailing comma included.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
            return;
        }
        
        if(!isSearchDest){//添加当前位置附近的地方在此搜索
        	// Clearing removes every overlay, the destination marker included, which is why
        	// pbSelect is redrawn below.
        	mBaiduMap.clear();
        	MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
        	// The overlay becomes the map-wide marker listener, so it also receives clicks on the
        	// destination marker added by locateToPoint.
        	mBaiduMap.setOnMarkerClickListener(overlay);
        	overlay.setData(result);
        	overlay.addToMap();
        	overlay.zoomToSpan();
        	
        	// locateToPoint calls remove on the old olyDest, which clear has already taken off the
        	// map, and then adds a fresh marker.
        	if(pbSelect != null){
        		locateToPoint(pbSelect);
        	}
        }else{
        	List<PoiInfo> sResult = result.getAllPoi();
        	if(sResult != null){
        		int size = sResult.size();
        		// An empty list opens nothing and leaves the previous searchResult contents as
        		// they were.
        		if (size >= 1) {
        			if (JiaYouSiteList.searchResult == null) {
        				JiaYouSiteList.searchResult = new ArrayList<PointBean>();
				}
        			JiaYouSiteList.searchResult.clear();
        			for(int i = 0; i < size; ++i){
						PoiInfo pi = sResult.get(i);
						PointBean pb = new PointBean();
						pb.setName(pi.name);
						pb.setAddress(pi.address);
						pb.setLatitude(pi.location.latitude);
						pb.setLongitude(pi.location.longitude);
						JiaYouSiteList.searchResult.add(pb);
        			}
        			// 搜索结束 跳转结果界面
        			Intent intent = new Intent(JiaYouSiteList.this,
        					PoiSearchReultList.class);
        			// onActivityResult reads the picked item back from the static field, not from
        			// this extra.
        			intent.putExtra("result_list", searchResult);
        			startActivityForResult(intent, SEARCH_RESULT);
        		}
        	}
        }
  }

    //异步搜索结果 查看某个结果
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Reached after MyPoiOverlay.onPoiClick requests details for a search-result marker.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(JiaYouSiteList.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
        	showPopupWindow(keyWorldsView, result);
        }
    }

    //网络搜索时弹出的数据
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null 
                || res.getAllSuggestions() == null) {
            return;
        }
        // Earlier suggestions are dropped on each answer, and entries with a null key are skipped.
        sugAdapter.clear();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null)
                sugAdapter.add(info.key);
        }
        sugAdapter.notifyDataSetChanged();
    }

    /**
     * 地图响应操作 
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tab1:
        	jumpToPage(NearSitesMap.class, null, true);
			break;
        case R.id.tab3:
        	jumpToPage(NavigationMain.class, null, true);
			break;
        case R.id.btn_search_jiayouzhan:
        	// Dropping the previous pick stops a later paging search from redrawing an old
        	// destination marker.
        	pbSelect = null;
        	searchButtonProcess(true);
            break;
        case R.id.btn_location://地图定位
        	// true centres the map on the Finals coordinates instead of the fixed start point.
        	initDefaultMap(true);
            break;
        case R.id.top_back:
        	finish();
        	break;
        case R.id.top_action:
        	goToNextPage();
        	break;
        }
    }
    
    @Override
	protected void create() {
		setContentView(R.layout.ui_main_jiayousite_map);
		
		Log.d(TAG, "====================create() is execute!");
		
		// The top bar's action button (top_action) is routed to goToNextPage in onClick.
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.gas_station_title), getResources().getString(R.string.gas_station_next));
		
		keyWorldsView = (AutoCompleteTextView) findViewById(R.id.searchkey);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        
        tab1 = (LinearLayout) findViewById(R.id.tab1);
        tab1.setOnClickListener(this);
        tab2Iv = (ImageView) findViewById(R.id.iv_tab2);
        // The middle tab is drawn as selected, while the other two tabs navigate away.
        tab2Iv.setBackgroundResource(R.drawable.nearsite_gas_station_checked);
        tab2Tv = (TextView) findViewById(R.id.tv_tab2);
        tab2Tv.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        tab3 = (LinearLayout) findViewById(R.id.tab3);
        tab3.setOnClickListener(this);
        
        locationBtn = (Button) findViewById(R.id.btn_location);
        locationBtn.setOnClickListener(this);
        btnSearch = (Button) findViewById(R.id.btn_search_jiayouzhan);
        btnSearch.setOnClickListener(this);
        
        // Runs before initPoiSearch; the start view is applied later, through a handler message.
        initDefaultMap(false);
        
        initPoiSearch();
        
       // NORMAL mode, with direction display on and the default location icon (null).
       mBaiduMap
               .setMyLocationConfigeration(new MyLocationConfiguration(
                       com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, true, null));
       mBaiduMap.setMyLocationEnabled(true);
       
       // The client belongs to the application; this activity adds its own listener and removes it
       // in onDestroy.
       mLocationClient = ((MyApplication) getApplication()).mLocationClient;
       mLocationClient.registerLocationListener(myListener); // 注册监听函数
       setTempcoor("bd09ll");
       initLocation(mLocationClient);
		
       // Started only if it is not already running; onPause stops it.
       if(null != mLocationClient && !mLocationClient.isStarted()){
           mLocationClient.requestLocation();
           mLocationClient.start();
           
           Log.d(TAG, "====================create()--->mLocationClient.start() is execute!");
       }
       
       // The first search uses the default keyword and page load_Index; isSearchDest is still
       // false, so the results become markers, and no progress dialog is shown.
       keyWorldsView.setText("中石化加油站");
       mPoiSearch.searchInCity((new PoiCitySearchOption())
            	.city(SEARCH_IN_CITY)
            	.keyword(keyWorldsView.getText()
            			.toString()).pageNum(load_Index));
       
       mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
           /**
            * 地图单击事件回调函数
            * @param point 点击的地理坐标
            */
           public void onMapClick(LatLng point) {
        	   // Tapping empty map closes any open info window.
        	   mBaiduMap.hideInfoWindow();
           }
           /**
            * 地图内 Poi 单击事件回调函数
            * @param poi 点击的 poi 信息
            */
           public boolean onMapPoiClick(MapPoi poi) {
               // Returning false leaves taps on base-map POIs unhandled here.
               return false;
           }
       });
	}
    
    private void initDefaultMap(final boolean isCurrentLocation){
    	// Builds the map status off the UI thread, then posts it to p_h as UPDATE_MAP, which
    	// responseOtherMsg applies.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				LatLng latLng = null;
		        if(isCurrentLocation){
		        	// LatLng takes latitude first, so Finals.Lbsy is used as the latitude and
		        	// Finals.Lbsx as the longitude.
		        	latLng = new LatLng(Finals.Lbsy, Finals.Lbsx);    	
		        }else{
		        	latLng = new LatLng(32.064986, 118.802993);
		            
		        }
		        // Both start points use zoom level 12.
		        MapStatus mapStatus = new MapStatus.Builder() .target(latLng).zoom(12) .build();
		        Message msg = p_h.obtainMessage();
		        msg.what = UPDATE_MAP;
		        msg.obj = mapStatus;
		        p_h.sendMessage(msg);
			}
		}).start();
    }

    
    @Override
	protected void resume() {
		Log.d(TAG, "====================resume() is execute!");
        if(mMapView != null){
        	mMapView.setVisibility(View.VISIBLE);
        	mMapView.onResume();
        }
        
	}
    @Override
	protected void stop() {
		
		
	}
    @Override
	protected void onPause() {
		Log.d(TAG, "====================onPause() is execute!");
		// Location updates stop while the activity is paused.
		if(null != mLocationClient && mLocationClient.isStarted()){
            mLocationClient.stop();
            Log.d(TAG, "====================onPause()--->mLocationClient.stop() is execute!");
        }
		 if(mMapView != null){
			 mMapView.setVisibility(View.GONE);
			 mMapView.onPause();
		 }
		 
	                  try { 
	                        Thread.sleep(1000); 
	                  } catch (InterruptedException e) { 
	                        e.printStackTrace(); 
	                  } 
		 
		super.onPause();
	}
    
    @Override
    protected void onDestroy() {
    	Log.d(TAG, "====================onDestroy() is execute!");
        // 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        if(null != mLocationClient){
            mLocationClient.unRegisterLocationListener(myListener);
        }
        mMapView.onDestroy();
        
        super.onDestroy();
    }
    


    // 显示(popup window)
    private void showPopupWindow(View view, final PoiDetailResult result) { 
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate( R.layout.layout_popupwindow_nearsite, null);
        
        // Fills the popup with the name and address from the detail result.
        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        titleTv.setText("加油站名称：" + result.getName());
        TextView addressTv = (TextView) contentView.findViewById(R.id.tv_address);
        addressTv.setText("地址：" + result.getAddress());
        
        
        View reservationBtn = contentView.findViewById(R.id.btn_reservation);
        // The reservation button is hidden on this screen; only navigation is offered.
        reservationBtn.setVisibility(View.GONE);
        Button navigationBtn = (Button) contentView.findViewById(R.id.btn_navigation);
        navigationBtn.setOnClickListener(this);
        
        // setOnClickListener keeps one listener, so this one replaces the activity set on the line
        // above.
        navigationBtn.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			Bundle bundle = new Bundle();
	            	bundle.putString("tag", "nearSite");
	            	bundle.putString("address", result.getAddress());
	            	// Coordinates are sent as strings, built by concatenating each double with an
	            	// empty string.
	            	bundle.putString("longitude", result.getLocation().longitude+"");
	            	bundle.putString("latitude", result.getLocation().latitude+"");
	            	jumpToPage(NavigationMain.class, bundle, false);
    		}
    	});
        
        // A full-width, content-height popup; passing true makes it focusable.
        mPopupWindow = new PopupWindow(contentView, 
                WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
        
        //设置背景颜色
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.popupwindow_bg_color));  
        mPopupWindow.setBackgroundDrawable(cd);  
        
        //设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 30% while the popup shows; onDismiss sets it back to 1.0.
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
		
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true); 
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
        mPopupWindow.update();
        
        //监听弹出窗口的关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp2 = getWindow().getAttributes();
				lp2.alpha = 1.0f;
				getWindow().setAttributes(lp2);
				if(mPopupWindow != null){
					// Dropping the reference means each detail result builds a new popup.
					mPopupWindow = null;
				}
				
				mBaiduMap.hideInfoWindow();
			}
		});
        
        
    } 
    

    @Override
	protected void responseOtherMsg(Message msg) {
		// Other message codes are passed to the superclass first.
		super.responseOtherMsg(msg);
		
		switch(msg.what){
			case UPDATE_MAP:
				// obj is the MapStatus built in initDefaultMap.
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus((MapStatus)msg.obj);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.d(TAG, "====================onActivityResult is execute!=======================");
		
		// Only OK results from the result-list screen are handled.
		if (resultCode == RESULT_OK && requestCode == SEARCH_RESULT) {
			int selectPos = data.getExtras().getInt("pos");
			// Any negative position means nothing was picked; a valid one indexes the static list
			// filled before the screen was launched.
			if(selectPos > -1){
				pbSelect = searchResult.get(selectPos);
				locateToPoint(pbSelect);
			}
    	}
	}
	
	private void locateToPoint(PointBean point){
		if(point != null){
			// Keeps at most one destination marker on the map.
			if(olyDest != null){
				olyDest.remove();
			}
			olyDest = null;
    		    		
    		Bundle bundle = new Bundle();
	   		 // Flag 0 routes clicks on this marker to showInfoWindow(pbSelect) in MyPoiOverlay.
	   		 bundle.putInt(IS_JIAYOUZHAN, 0);
	   		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location);
	   		LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
	         //构建Marker图标
	   		OverlayOptions overlayOption;
	         overlayOption = new MarkerOptions()
	         .position(latLng).extraInfo(bundle)
	         .icon(bitmapDescriptor)
	         .draggable(true);
	         //在地图上添加Marker，并显示
	        if(overlayOption != null){
	        	// A failure is only printed, and olyDest then stays null unless addOverlay has
	        	// already returned.
	        	try {
					olyDest = mBaiduMap.addOverlay(overlayOption);
					LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
	           	    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	           	    mBaiduMap.animateMapStatus(u);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	        }
		}
	}
	
	private void showInfoWindow(PointBean pb){
		if(pb != null){
			// Name "A" with address "B" gives "A(B)"; a null or empty address gives just "A".
			StringBuffer sbuf = new StringBuffer();
	        	sbuf.append(pb.getName());
	        	if(pb.getAddress() != null && !pb.getAddress().equals("")){
	        		sbuf.append("(");
	        		sbuf.append(pb.getAddress());
	        		sbuf.append(")");
	        	}
	        	Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.baidu_popup);
            button.setTextColor(getResources().getColor(R.color.common_text_gray_color));
            button.setText(sbuf.toString());
            button.setTextSize(14);
            LatLng ll = new LatLng(pb.getLatitude(), pb.getLongitude());
            // The window is anchored at the point with a y offset of -54, matching the one used in
            // MyPoiOverlay.
            InfoWindow infoWindow = new InfoWindow(button, ll, -54);
            mBaiduMap.showInfoWindow(infoWindow);
		}
	}
	
	/**
	  * 定位SDK监听函数
	  */
	 public class MyLocationListenner implements BDLocationListener {

	     @Override
	     public void onReceiveLocation(BDLocation location) {
	         
	         // Fixes that are null, or that arrive before the map exists, are ignored.
	         if (location == null || mBaiduMap == null)
	             return;
	         
	         // Heading is always sent as 0; only accuracy and position come from the fix.
	         MyLocationData locData = new MyLocationData.Builder()
	         .accuracy(location.getRadius())
	         // 此处设置开发者获取到的方向信息，顺时针0-360
	         .direction(0)
	         .latitude(location.getLatitude())
	         .longitude(location.getLongitude())
	         .build();
	         mBaiduMap.setMyLocationData(locData);
	         // Later fixes only move the location dot without recentering the map.
	         if (isFirstLoc) {
	             isFirstLoc = false;
	             LatLng ll = new LatLng(location.getLatitude(),
	                     location.getLongitude());
	             MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	             mBaiduMap.animateMapStatus(u);
	         }
	     }
	     public void onReceivePoi(BDLocation poiLocation) {
	         
	     }
	 }

	

	/**
	 * Draws one page of a PoiResult as markers and acts as the map's marker-click listener.
	 */
	private class MyPoiOverlay  extends OverlayManager {

        private PoiResult poiResult = null;
        private BaiduMap baiduMap = null;
        

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
            this.baiduMap = baiduMap;
        }

        public void setData(PoiResult poiResult) {
            this.poiResult = poiResult;
        }

        public  boolean onPoiClick(Marker marker) {
        	
        	
        	// Reads the flag from the marker's extra bundle: 0 for the destination marker, 1 for
        	// search results.
        	int iIsJiayouzhan = marker.getExtraInfo().getInt(IS_JIAYOUZHAN);
        	if (iIsJiayouzhan == 0) {
        		showInfoWindow(pbSelect);
        		return true;
			}else{
				// zIndex equals the position in getAllPoi because getOverlayOptions sets
				// zIndex(i); for example, the third marker has zIndex 2 and maps to
				// getAllPoi().get(2).
				PoiInfo poi = this.poiResult.getAllPoi().get(marker.getZIndex());
        		/**查看Poi详情信息**/
        		mPoiSearch.searchPoiDetail(new PoiDetailSearchOption()
	            .poiUid(poi.uid));
        		
        		// The name window shows at once, while the detail answer arrives later in
        		// onGetPoiDetailResult and opens the popup.
        		Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.baidu_popup);
                button.setText(poi.name);
                button.setTextColor(getResources().getColor(R.color.common_text_gray_color));
                button.setTextSize(14);
                LatLng ll = poi.location;
                InfoWindow infoWindow = new InfoWindow(button, ll, -54);
                mBaiduMap.showInfoWindow(infoWindow);
			}
            // Both branches consume the click.
            return true;
        }
        
        @Override
		public List<OverlayOptions> getOverlayOptions() {
			// Reads poiResult, so setData has to run before addToMap.
			List<OverlayOptions> ops = new ArrayList<OverlayOptions>();
			List<PoiInfo> pois = this.poiResult.getAllPoi();
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	        // One bundle is shared by every marker, and all of them carry flag 1.
	        Bundle bundle = new Bundle();
	        bundle.putInt(IS_JIAYOUZHAN, 1);
	        // A null POI list yields an empty list, so nothing is drawn.
	        if (pois == null) {
	            return ops;
	        }
			for (int i = 0; i < pois.size(); i++) {
	            OverlayOptions op = new MarkerOptions()
	                .position((pois.get(i)).location)
	                .extraInfo(bundle)
	                .icon(bitmap)
	                .zIndex(i);
	            ops.add(op);
			}
            
            return ops;
        }

		@Override
		public boolean onMarkerClick(Marker arg0) {
			// Always consumes the click after delegating it to onPoiClick.
			onPoiClick(arg0);
			return true;
		}

    }

    
}
