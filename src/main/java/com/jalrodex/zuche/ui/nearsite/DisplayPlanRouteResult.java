/*
 * Map screen that shows the user's live position and compass heading, centred first on a default
 * point and then on the first location fix. init reads only the plan type from the intent and
 * sends no route request, then ends by calling showRoute. Each location fix updates the marker and
 * stores the position in Finals.Lbsx/Lbsy; the location button recentres there by building a
 * MapStatus on a background thread and posting UPDATE_MAP, which responseOtherMsg applies.
 */
package com.jalrodex.zuche.ui.nearsite;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.UIParentLocation;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.Util;

/**
 * 显示路径规划
 */
public class DisplayPlanRouteResult extends UIParentLocation implements View.OnClickListener,SensorEventListener{
	/**
	 * Message code for a recentre: updateDefaultMap sends it and responseOtherMsg matches it.
	 */
	protected static final int UPDATE_MAP = 0x6e;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private Button locationBtn;
	private LocationClient mLocationClient;
	/**
	 * The same instance is registered in init and unregistered in onDestroy.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private SensorManager mSensorManager = null;
	/**
	 * Heading written by onSensorChanged and copied into each marker; it stays 0 until the sensor
	 * reports.
	 */
	private float mDirection = 0;
	/**
	 * Cleared on the first fix so the camera animates to the user only once.
	 */
	boolean isFirstLoc = true; // 是否首次定位
    private Bundle bundle;
    /**
     * Stays 0 when plan_type is missing or holds anything other than an exact "walk" or "bus";
     * nothing else in this class reads it.
     */
    private int planType = 0;  //0:步行; 1:公交;

	@Override
	protected void create() {
		setContentView(R.layout.ui_route_plan_result);
		topBarView =new TopBarView(this, findViewById(R.id.top_bar),getResources().getString(R.string.near_site_popupwindow_navigation),false);  
		init();
	}

	@SuppressWarnings("deprecation")
	private void init(){
		locationBtn=(Button) findViewById(R.id.btn_location);
		locationBtn.setOnClickListener(this);
		bundle=this.getIntent().getExtras();
    	if (bundle != null){
    		if (bundle.containsKey("plan_type")){
    			if (bundle.getString("plan_type").equals("walk")){
    				planType = 0;
    			}else if (bundle.getString("plan_type").equals("bus")){
    				planType = 1;
    			}
    		}
    	}
    	mMapView = (MapView) findViewById(R.id.route_bmapView);
    	mBaiduMap = mMapView.getMap();
		// Arguments are longitude then latitude; the recentre runs asynchronously and may land
		// after init returns.
		updateDefaultMap(118.802993,32.064986);       // 默认南京 118.802993,32.064986
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
		MyApplication myApplication=(MyApplication) getApplication();
        mBaiduMap.setMyLocationEnabled(true);
        // The client belongs to the application and is shared, so this screen only attaches and
        // detaches its listener.
        mLocationClient = myApplication.mLocationClient;
        mLocationClient.registerLocationListener(myListener);
        setTempcoor("bd09ll");   //若设置非百度坐标，则不能定位到初始化的百度地图中心点上
        initLocation(mLocationClient);
        
        showRoute();
	}

	@Override
	protected void resume() {
		// Registered on every resume and removed in onPause.
		startSensor();
		if (mMapView != null) {
			mMapView.setVisibility(View.VISIBLE);
			mMapView.onResume();
		}
	    // 是否有网络
		if (!CommonUtil.isNetworkAvailable(this)) {
			Util.tipToaskShort(this,"网络异常，请稍候重试!");
		} else if (!Util.isGPSOpen(this)) {
			Util.setGPSMethod(this);
		} else {
			if (mLocationClient != null && !mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
				mLocationClient.start();
				Log.d(TAG, "--------->>resume()--->mLocationClient.start() is execute");
			}
		}
		
	}

	@Override
	protected void stop() {}
	
    @Override
    protected void onPause() {
        // Undoes resume: sensor off, shared client stopped, map paused and hidden.
        stopSensor();
        if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
        if (mMapView != null) {
        	mMapView.setVisibility(View.GONE);
			mMapView.onPause(); 
		}
        try {
			Thread.sleep( 1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        super.onPause();
    }

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
		}
		if (mBaiduMap != null) {
			// Removes everything drawn on the map before my-location display is turned off.
			mBaiduMap.clear();
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_location:  //定位
			// Recentres on the last fix stored by the location listener.
			updateDefaultMap(Finals.Lbsx,Finals.Lbsy);
			break;
		default:
			break;
		}		
	}

	/**
	 * 定义定位类
	 */
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
            // mMapView is null after onDestroy, so a late fix is dropped.
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            // 此处设置开发者获取到的方向信息，顺时针0-360
            .direction(mDirection).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
            
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
            // Stored as x = longitude and y = latitude, the order updateDefaultMap expects.
            Finals.Lbsx = location.getLongitude();
            Finals.Lbsy = location.getLatitude();
		}
	}
	
	/**
	 * 定位发送消息
	 */
	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		case UPDATE_MAP:
			// The MapStatus built on the worker thread is applied to the map here.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus((MapStatus) msg.obj);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 根据传过来的经纬度更新地图信息
	 * @param longitude
	 * @param latitude
	 */
	private void updateDefaultMap(double longitude,double latitude){
		new Thread(new Runnable() {
			public void run() {
				// The parameters arrive as longitude then latitude, and LatLng takes latitude
				// first, hence the swap.
				LatLng latLng = new LatLng(latitude, longitude);
				MapStatus mapStatus = new MapStatus.Builder()
						.target(latLng).zoom(14).build();
				Message msg = p_h.obtainMessage();
				msg.what = UPDATE_MAP;
				msg.obj = mapStatus;
				p_h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 方向感应开启
	 */
	@SuppressWarnings("deprecation")
	private void startSensor() {
		// The manager is fetched again because stopSensor sets it to null.
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		if (mSensorManager != null) {
			// values[0] of the orientation sensor is the azimuth in degrees, clockwise from 0 to
			// 360.
			Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	
	/**
	 * 方向感应关闭
	 */
	private void stopSensor() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The azimuth is stored only; each new location fix applies it to the marker.
		mDirection = event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	private void showRoute(){
		
	}
	
}
