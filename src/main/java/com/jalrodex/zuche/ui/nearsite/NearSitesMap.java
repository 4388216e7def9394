/*
 * Shows rental branches on a Baidu map and lets the user search places by keyword. create centres
 * the map on fallback coordinates, turns on the location layer and attaches a listener to the
 * shared LocationClient. The first fix centres the map and sends 101, so initDatasByLatLong asks
 * for branches near that fix; a branch reply refills mList and posts ADD_OVERLAY, and initOverlay
 * then draws one marker per site with its list index in the marker extras. Keyword results fill
 * the static searchResult, open a list screen, and the chosen position comes back to
 * onActivityResult. Marker taps read the extras to show an info window or a bottom popup.
 */
package com.jalrodex.zuche.ui.nearsite;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.PointBean;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParentLocation;
import com.jalrodex.zuche.ui.fenshi.UIChooseSite;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:网点查询,周边网点
 */
public class NearSitesMap extends UIParentLocation implements View.OnClickListener, OnGetPoiSearchResultListener, SensorEventListener{
    private static final String TAG = NearSitesMap.class.getSimpleName();
    private EditText inputEt = null;
    /**
     * Set to null in onDestroy; the location listener checks it, so fixes that arrive after
     * destroy are ignored.
     */
    MapView mMapView = null;
    /**
     * Registered on the shared client in create and unregistered in onDestroy, so no callbacks
     * reach this screen once it is gone.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Taken from MyApplication rather than built here, so other screens can use it too; this
     * screen starts it in resume and stops it in onPause.
     */
    private LocationClient mLocationClient;
    BaiduMap mBaiduMap;
    /**
     * Cleared on the first fix, so centring on the user and the by-position branch load happen
     * once per instance.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Holds the branches from the latest successful branch reply; branch markers store indexes
     * into this list.
     */
    private List<Site> mList = new ArrayList<>();
    private PopupWindow mPopupWindow = null;
    /**
     * Starts true, so every resume runs the city branch query; a site picked from UIChooseSite
     * sets it false and later resumes skip the query.
     */
    private boolean isNeedUpdate = true;
    /**
     * Page number sent with every city search; release sets it back to 0.
     */
    private int searchIndex = 0;
    private PoiSearch mPoiSearch = null;
    /**
     * Built once in initPoiSearch with a page size of 30 and reused; each search overwrites its
     * city, keyword and page.
     */
    private PoiCitySearchOption searchOption = null;
    /**
     * Static, so the list is shared by every instance of this screen; release clears and drops it
     * only when this instance filled it.
     */
    public static ArrayList<PointBean> searchResult = null;
    /**
     * Compared by reference with the static searchResult to tell whether the shared list still
     * belongs to this instance.
     */
    private ArrayList<PointBean> ownSearchResult = null;//本页面填充的搜索结果列表
    /**
     * The single marker for a chosen search point; locateToPoint removes the previous one before
     * it adds a new one.
     */
    private Overlay olyDest = null;
    private List<Overlay> siteOverlays = new ArrayList<>();//当前网点列表的标记
    /**
     * Records whether the map's info window is up, so a map tap or a popup dismissal hides it only
     * when it is shown.
     */
    private boolean isInfoWindowShow = false;
    private SensorManager mSensorManager = null;
    /**
     * Latest compass heading from the orientation sensor, passed with each location fix so the
     * location marker points the way the device faces.
     */
    private float mDirection = 0;
    private LinearLayout tab2;
    private LinearLayout tab3;
    private TextView tab1Tv;
    private ImageView tab1Iv;
    private Button locationBtn;
    /**
     * Intent extras read in create to set the title, the menu visibility and both launch-source
     * fields.
     */
    private Bundle bundle;
    private String goFromFenshi;//判断是从哪个页面跳转到此页面的

    private static final String LIST_INDEX = "list_index";//该点在源数据list中的索引标志字段
    private static final String IS_NEAR_SITE = "is_near_site";//是否为附近网点的点
    private static final int ADD_OVERLAY = 2000;//添加标记
    protected static final int UPDATE_MAP = 110;//更新地图地点
    private static final int CHOOOSE_SITE = 10000;//选择网点
    private static final int SEARCH_RESULT = 10001;//搜索结果列表
    private static final String DEFAULT_CITY = "南京";//默认城市
    /**
     * Static, so the GPS settings prompt opens at most once per process and not once per screen
     * instance.
     */
    private static boolean hasGpsChecked = false;
    /**
     * Extra key that carries where this screen was opened from; this screen also sends it to
     * UIChooseSite with its own name as the value.
     */
    public static final String NEARSITEMAPGO2FLAG = "SiteMapGo2";

    /**
     * When it equals UIChooseSite, the top action opens UIChooseSite again and does not wait for a
     * result.
     */
    private String nearSiteMapGoFromFlag ;

    /**
     * Builds the view and the map, reads the launch extras and wires all listeners; the map shows
     * fallback coordinates until the first location fix arrives.
     */
    @Override
    protected void create() {
        setContentView(R.layout.ui_main_nearsite_map);
        Log.d(TAG, "--------->>create() is execute");

        topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.near_site_title), true);
        bundle = getIntent().getExtras();
        // Without extras both source fields stay null, and initOverlay and the top action then
        // treat the screen as the plain nearby-sites case.
        if (bundle != null) {
            if (bundle.containsKey("goFrom")) {
                goFromFenshi = bundle.getString("goFrom");
                // Opened to choose a site: the menu tabs are hidden, and initOverlay later draws
                // only type 1 sites.
                if (goFromFenshi.equals("fenshisitechoose")) {
                    topBarView.setTopTitle("网点");
                    findViewById(R.id.menu_layout).setVisibility(View.GONE);
                } else {
                    topBarView.setTopTitle("周边网点");
                    findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
                }
            }
            if(bundle.containsKey(NEARSITEMAPGO2FLAG)){
                nearSiteMapGoFromFlag = bundle.getString(NEARSITEMAPGO2FLAG);
            }

        }
        UtilLog.log(">>>>>>>>>>>>>>","goFromFenshi"+goFromFenshi+"-nearSiteMapGoFromFlag"+nearSiteMapGoFromFlag);
        TopBarView.setBackgroundByResource((Button)findViewById(R.id.top_action), R.drawable.title_bar_list_icon);
        // PAction gets p_h, so its request results come back to this screen as handler messages.
        action = new PAction(p_h);
        inputEt = (EditText) findViewById(R.id.et_input);
        Button searchBtn = (Button) findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        tab1Iv = (ImageView) findViewById(R.id.iv_tab1);
        tab1Iv.setBackgroundResource(R.drawable.nearsite_sites_checked);
        tab1Tv = (TextView) findViewById(R.id.tv_tab1);
        tab1Tv.setTextColor(getResources().getColor(R.color.common_text_blue_color));
        tab2 = (LinearLayout) findViewById(R.id.tab2);
        tab2.setOnClickListener(this);
        tab3 = (LinearLayout) findViewById(R.id.tab3);
        tab3.setOnClickListener(this);
        locationBtn = (Button) findViewById(R.id.btn_location);
        locationBtn.setOnClickListener(this);

        // Fallback view used until a fix arrives; longitude comes first, then latitude, the order
        // updateDefaultMap expects.
        updateDefaultMap(118.802993, 32.064986);
        //开启定位图层
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        //定位初始化
        mLocationClient = ((MyApplication) getApplication()).mLocationClient;
        // The listener is registered before initLocation configures the client, so the first fix
        // is not missed.
        mLocationClient.registerLocationListener(myListener);
        setTempcoor("bd09ll");
        initLocation(mLocationClient);

        // Markers carry IS_NEAR_SITE and LIST_INDEX extras: 0 marks a search point indexed into
        // searchResult, 1 a branch indexed into mList. Returning true consumes the tap.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean result = true;
                if (marker == null) {
                    result = false;
                } else {
                    Bundle bundle = marker.getExtraInfo();
                    int isNearSite = bundle.getInt(IS_NEAR_SITE);
                    int index = bundle.getInt(LIST_INDEX);
                    // A search marker's index came from the result screen's pick, so it points
                    // into the same searchResult list that was sent to that screen.
                    if (isNearSite == 0) {
                        PointBean pb = searchResult.get(index);
                        showInfoWindow(pb);
                        isInfoWindowShow = true;
                    } else if (isNearSite == 1) {
                        if (index != -1) {
                            // The index is a position in mList at the time initOverlay ran. A
                            // later branch response refills mList in place and initOverlay then
                            // removes the old site markers before marking the new list.
                            Site site = mList.get(index);
                            if (site != null)
                                showPopupWindow(mMapView, site);
                        }
                    }
                }
                return result;
            }
        });

        // A tap on bare map only hides an open info window; an open popup closes through its own
        // outside-touch handling.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (isInfoWindowShow) {
                    mBaiduMap.hideInfoWindow();
                    isInfoWindowShow = false;
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves taps on base-map POIs unhandled.
                return false;
            }
        });

        initPoiSearch();
    }

    /**
     * Builds a zoom-14 MapStatus on a worker thread and posts it to p_h as UPDATE_MAP, so the
     * animation runs when responseOtherMsg handles it. The arguments are longitude then latitude,
     * but LatLng takes latitude first, so they are swapped here. Example: btn_location passes
     * Finals.Lbsx and Finals.Lbsy, which the listener sets from getLongitude and getLatitude.
     */
    private void updateDefaultMap(double longitude, double latitude) {
        final double finalLong = longitude;
        final double finalLati = latitude;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //定义地图状态
                LatLng latLng = new LatLng(finalLati, finalLong);
                MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(14f).build();
                Message msg = p_h.obtainMessage();
                msg.what = UPDATE_MAP;
                msg.obj = mapStatus;
                p_h.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Asks for branches around the last fix stored in Finals.Lbsx and Finals.Lbsy; the other two
     * arguments are sent as the strings "20" and "1".
     */
    private void initDatasByLatLong() {
        showProgressDialog("", "正在加载数据...", true, p_h);
        action.getBranchListByPosition(Finals.Lbsx + "", Finals.Lbsy + "", 20 + "", (1) + "");
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();
        if (msg.what == 100) {//成功
            if (msg.arg1 == 10024//获取网点列表成功
                    || msg.arg1 == 10026) {//根据用户所在位置获取网点列表备份
                Response res = (Response) msg.obj;
                if (res.branches != null && !res.branches.isEmpty()) {
                    // Cleared in place and not replaced, because the marker listener reads this
                    // same list object.
                    if (mList != null && !mList.isEmpty())
                        mList.clear();
                    mList.addAll(res.branches);
                    // Drawing is posted as a message, so initOverlay runs on p_h after this reply
                    // has been handled.
                    p_h.sendEmptyMessage(ADD_OVERLAY);
                } else {
                    Util.tipToaskShort(getApplicationContext(), "未搜索到相关结果!");
                }
                UtilLog.log(TAG, "" + res);
            }
        } else
            super.responseErrorMsg(msg);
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
            // Sent by MyLocationListenner only on the first fix, so the by-position branch load
            // happens once per instance.
            case 101://定位完成
                initDatasByLatLong();
                break;
            case ADD_OVERLAY:
                initOverlay();
                break;
            // msg.obj is the MapStatus built in updateDefaultMap; the animation keeps the zoom of
            // 14 set there.
            case UPDATE_MAP:
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus((MapStatus) msg.obj);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                break;
        }
    }

    @Override
    protected void resume() {
        startSensor();
        Log.d(TAG, "--------->>resume() is execute");
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
        }
        if (!CommonUtil.isNetworkAvailable(this)) {
            Util.tipToaskShort(this, "网络异常，请稍候重试!");
        } else {
            //是否开启了GPS
            if (!Util.isGPSOpen(this) && !hasGpsChecked) {
                Util.setGPSMethod(this);
                hasGpsChecked = true;
            } else if (mLocationClient != null && !mLocationClient.isStarted()) {
                mLocationClient.requestLocation();
                mLocationClient.start();
                Log.d(TAG, "--------->>resume()--->mLocationClient.start() is execute");
            }
            //判断交互逻辑
            if (isNeedUpdate)
                selectBranchByCondition(true, null, DEFAULT_CITY, null);

        }
    }

    @Override
    protected void stop() {

    }

    @Override
    protected void onPause() {

        Log.d(TAG, "--------->>onPause() is execute");
        stopSensor();
        //释放定位
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            Log.d(TAG, "--------->>onPause()--->mLocationClient.stop() is execute");
        }
        if (mMapView != null) {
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
        Log.d(TAG, "--------->>onDestroy() is execute");
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab2:
                jumpToPage(JiaYouSiteList.class, null, true);
                break;
            case R.id.tab3:
                jumpToPage(NavigationMain.class, null, true);
                break;
            case R.id.btn_location:
                // Recentres on the last fix that the listener stored in Finals.
                updateDefaultMap(Finals.Lbsx, Finals.Lbsy);
                break;
            case R.id.btn_search:
                String destination = inputEt.getText().toString().trim();
                // The input is trimmed first, so a string of only spaces counts as empty and shows
                // a toast.
                if (TextUtils.isEmpty(destination))
                    Toast.makeText(this, "目的地不能为空！", Toast.LENGTH_SHORT).show();
                else {
                    if (!CommonUtil.isNetworkAvailable(this)) {
                        Util.tipToaskShort(this, "网络异常，请稍候重试!");
                        return;
                    }
                    // Removes every overlay from the map, branch markers and the search marker
                    // included, before the keyword search starts.
                    mBaiduMap.clear();
                    selectPointByKey(true, destination);
                    hideSoftKeyboard();
                }
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.top_action:
                Bundle bundle = new Bundle();
                // Three cases: opened from UIChooseSite, it returns there tagged with this
                // screen's name; opened to choose a site, it only finishes; otherwise it opens
                // UIChooseSite and waits for a CHOOOSE_SITE result.
                if(nearSiteMapGoFromFlag != null && nearSiteMapGoFromFlag.equals("UIChooseSite")){
                    bundle.putString(NEARSITEMAPGO2FLAG, "NearSitesMap");
                    jumpToPage(UIChooseSite.class, bundle, true);
                }else {
                    if (goFromFenshi != null && goFromFenshi.equals("fenshisitechoose")) {
                        bundle.putString("goFrom", "fenshisitechooseAndNearSiteMap");
                        finish();
                    } else {
                        if (goFromFenshi != null && goFromFenshi.equals("fenshisitechoose")) {
                            bundle.putString("from_fenshi", "1");
                        } else {
                            bundle.putString("from_fenshi", "0");
                        }

                        // The chosen site comes back in onActivityResult under request code
                        // CHOOOSE_SITE.
                        jumpToPage(UIChooseSite.class, bundle, true, CHOOOSE_SITE, false);
                    }
                }
                break;
        }
    }
    /**
     * Shows an optional progress dialog, then sends a branch query by name, city and area; resume
     * fills in only DEFAULT_CITY.
     */
    private void selectBranchByCondition(boolean isShowProgressDialog, String branchName, String city, String area) {
        if (isShowProgressDialog)
            showProgressDialog("", "正在努力加载数据....", true, p_h);
        action.selectBranchByCondition(branchName, city, area, null, null);
    }

    /**
     * The search runs asynchronously; onGetPoiResult hides the dialog shown here, whatever the
     * outcome.
     */
    private void selectPointByKey(boolean isShowProgressDialog, String searchKey) {
        if (isShowProgressDialog)
            showProgressDialog("", "正在努力加载数据....", true, null);
        /**
         * 城市名为南京
         * 页码为当前检索页
         */
        mPoiSearch.searchInCity(searchOption.city(DEFAULT_CITY).keyword(searchKey).pageNum(searchIndex));
    }

    /**
     * 初始查询到的标记
     */
    private void initOverlay() {
        // Returns before anything is removed, so an empty list leaves the previous markers in
        // place.
        if (mList == null || mList.isEmpty())
            return;
        for (Overlay overlay : siteOverlays)//清掉上一批网点的标记，其索引已指向新的列表
            overlay.remove();
        siteOverlays.clear();
        // Three descriptors, one per site type, shared by every marker drawn in this pass: type 1
        // uses keyong, 2 choubei and 3 kaifa. A blank type counts as 1, and any other type gets no
        // marker.
        BitmapDescriptor keyongDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_keyong);
        BitmapDescriptor choubeiDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_choubei);
        BitmapDescriptor kaifaDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_kaifa);
        for (int i = 0; i < mList.size(); i++) {
            Site site = mList.get(i);
            // A site with no coordinates is skipped but keeps its position, so LIST_INDEX still
            // equals its index in mList. Example: if site 0 has no coordinates, site 1's marker
            // still stores 1.
            if (TextUtils.isEmpty(site.getLatitude()) || TextUtils.isEmpty(site.getLongitude()))
                continue;
            String type = site.getType();
            if (type == null || type.equals("")) {
                type = "1";
            }
            // When opened to choose a site, only type 1 markers are drawn; in every other case all
            // three types are drawn.
            if(goFromFenshi == null || !goFromFenshi.equals("fenshisitechoose") || type.equals("1")){
                Bundle bundle = new Bundle();
                bundle.putInt(IS_NEAR_SITE, 1);
                bundle.putInt(LIST_INDEX, i);
                LatLng latLng = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
                OverlayOptions overlayOption = null;

                if (type.equals("1")) {
                    overlayOption = new MarkerOptions()
                            .position(latLng)
                            .icon(keyongDescriptor)
                            .zIndex(i).extraInfo(bundle).draggable(true);
                } else if (type.equals("2")) {
                    overlayOption = new MarkerOptions()
                            .position(latLng)
                            .icon(choubeiDescriptor)
                            .zIndex(i).extraInfo(bundle).draggable(true);
                } else if (type.equals("3")) {
                    overlayOption = new MarkerOptions()
                            .position(latLng)
                            .icon(kaifaDescriptor)
                            .zIndex(i).extraInfo(bundle).draggable(true);
                }
                if (overlayOption != null) {
                    try {
                        // Each added marker is kept so that the next initOverlay can remove it
                        // before drawing a new list.
                        siteOverlays.add(mBaiduMap.addOverlay(overlayOption));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The bitmaps are recycled 700 ms later on this thread's looper, not in the same pass that
        // used them to add the markers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (keyongDescriptor != null)
                    keyongDescriptor.recycle();
                if (choubeiDescriptor != null)
                    choubeiDescriptor.recycle();
                if (kaifaDescriptor != null)
                    kaifaDescriptor.recycle();
            }
        }, 700);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "====================onActivityResult is execute!=======================");
        if (resultCode == RESULT_OK && requestCode == CHOOOSE_SITE) {
            if (data != null) {

                inputEt.setText("");
                isNeedUpdate = false;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Site site = (Site) bundle.getSerializable("site_choose");
                    Log.d(TAG, site.toString());
                    // The site's string coordinates are parsed, the map is recentred through
                    // UPDATE_MAP, and the site's popup opens at once.
                    double longitude = Double.parseDouble(site.getLongitude());
                    double latitude = Double.parseDouble(site.getLatitude());
                    updateDefaultMap(longitude, latitude);
                    showPopupWindow(mMapView, site);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == SEARCH_RESULT) {
            // pos is the row chosen on the result screen; a negative value means nothing was
            // chosen, and any other value indexes the same searchResult list sent in the intent.
            int selectPos = data.getExtras().getInt("pos");
            if (selectPos > -1) {
                PointBean pb = searchResult.get(selectPos);
                locateToPoint(pb, selectPos);
            }
        }
    }

    /**
     * Keeps at most one search marker: the old one is removed, and a new one tagged IS_NEAR_SITE 0
     * with the list index is added. The map then pans to it without changing the zoom.
     */
    private void locateToPoint(PointBean point, int index) {
        if (point != null) {
            //判断是否已经在地图上标记过了
            if (olyDest != null)
                olyDest.remove();
            olyDest = null;
            //在地图上将找到的位置标记出来
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location);
            Bundle bundle = new Bundle();
            bundle.putInt(IS_NEAR_SITE, 0);
            bundle.putInt(LIST_INDEX, index);
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            OverlayOptions overlayOption = new MarkerOptions().position(latLng).extraInfo(bundle)
                            .icon(bitmapDescriptor).draggable(true);
            if (overlayOption != null) {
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

    /**
     * 定位监听，有新位置时更新定位图层并记录当前位置
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Null fixes are ignored, and so are fixes that arrive after onDestroy has cleared
            // mMapView.
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy is the fix radius and direction is the latest sensor heading, so the marker
            // shows both how precise the fix is and which way the device faces.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix pans the map and triggers the by-position branch load; later
            // fixes move just the location marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                p_h.sendEmptyMessage(101);//定位完成，按位置加载网点
            }
            // Every fix updates the shared Finals.Lbsx (longitude) and Finals.Lbsy (latitude) that
            // the branch query and the recentre button read.
            Finals.Lbsx = location.getLongitude();
            Finals.Lbsy = location.getLatitude();
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    private void release() {
        // Resets the search state; the static list is cleared and set to null only if this
        // instance still owns it, so a list filled by another instance stays intact.
        searchIndex = 0;
        mPoiSearch = null;
        searchOption = null;
        if (searchResult != null && searchResult == ownSearchResult) {
            searchResult.clear();
            searchResult = null;
        }
        ownSearchResult = null;
    }

    /**
     * The text is the name, plus the address in parentheses when it is not empty; for example,
     * name A and address B give "A(B)". It is shown in a styled Button anchored to the point with
     * a y offset of -54.
     */
    private void showInfoWindow(PointBean pb) {
        if (pb != null) {
            StringBuffer sbuf = new StringBuffer();
            sbuf.append(pb.getName());
            if (pb.getAddress() != null && !pb.getAddress().equals("")) {
                sbuf.append("(");
                sbuf.append(pb.getAddress());
                sbuf.append(")");
            }
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.baidu_popup);
            button.setTextColor(getResources().getColor(R.color.common_text_gray_color));
            button.setText(sbuf.toString());
            button.setTextSize(14.0f);
            LatLng ll = new LatLng(pb.getLatitude(), pb.getLongitude());
            InfoWindow infoWindow = new InfoWindow(button, ll, -54);
            mBaiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Opens a bottom popup with the site's name, address, reservation and navigation buttons.
     * Reservation is disabled for any type other than 1, and a blank type counts as 1. While the
     * popup is open the window is dimmed to alpha 0.3; dismissing it restores 1 and hides the info
     * window.
     */
    private void showPopupWindow(View view, final Site currentSite) {
        //加载布局
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_nearsite, null);
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title);
        titleTv.setText("网点名称：" + currentSite.getName());
        TextView addressTv = (TextView) rootView.findViewById(R.id.tv_address);
        addressTv.setText("地址：" + currentSite.getAddress());
        String type = currentSite.getType();
        if (type == null || type.equals("")) {
            type = "1";
        }

        Button reservationBtn = (Button) rootView.findViewById(R.id.btn_reservation);
        reservationBtn.setOnClickListener(this);
        reservationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("siteName", currentSite.getName());
                bundle.putString("siteId", currentSite.getId());
                // Reservation opens UIFenShiMain with the site's name and id.
                jumpToPage(UIFenShiMain.class, bundle, false);
            }
        });
        if (!type.equals("1")) {
            reservationBtn.setEnabled(false);
        }
        Button navigationBtn = (Button) rootView.findViewById(R.id.btn_navigation);

        navigationBtn.setOnClickListener(this);
        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "nearSite");
                bundle.putString("address", currentSite.getAddress());
                bundle.putString("longitude", currentSite.getLongitude());
                bundle.putString("latitude", currentSite.getLatitude());
                // Navigation opens NavigationMain with the site's address and its coordinates as
                // the strings stored on the site.
                jumpToPage(NavigationMain.class, bundle, false);
            }
        });

        // Full width and wrapped height; focusable is true, so taps outside the popup and the back
        // key go to the popup first.
        mPopupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.popupwindow_bg_color));//实例化一个ColorDrawable作为背景
        mPopupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.update();//重新绘制PopupWindow
        //监听pop消失
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                if (mPopupWindow != null)
                    mPopupWindow = null;
                if (isInfoWindowShow) {
                    mBaiduMap.hideInfoWindow();
                    isInfoWindowShow = false;
                }
            }
        });
        //显示popupwindow窗口的时候当前位置的指向
        PointBean pb = new PointBean();
        pb.setName(currentSite.getName());
        pb.setAddress("");
        pb.setLatitude(Double.valueOf(currentSite.getLatitude()));
        pb.setLongitude(Double.valueOf(currentSite.getLongitude()));
        showInfoWindow(pb);
        isInfoWindowShow = true;
    }


    /**
     * Null, not-found and other error results end quietly after the dialog is hidden. Only a
     * NO_ERROR result with at least one POI is copied into PointBeans and sent to
     * PoiSearchReultList to pick from, with request code SEARCH_RESULT.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        //获取POI检索结果
        hideProgressDialog();
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> sResult = result.getAllPoi();
            if (sResult != null) {
                int size = sResult.size();
                if (size >= 1) {
                    // searchResult is static; this screen refills its own list in place. The result
                    // screen's chosen position indexes into this same list in onActivityResult.
                    if (searchResult == null || searchResult != ownSearchResult)
                        searchResult = new ArrayList<PointBean>();
                    ownSearchResult = searchResult;
                    searchResult.clear();
                    for (int i = 0; i < size; i++) {
                        PoiInfo pi = sResult.get(i);
                        PointBean pb = new PointBean();
                        pb.setName(pi.name);
                        pb.setAddress(pi.address);
                        pb.setLatitude(pi.location.latitude);
                        pb.setLongitude(pi.location.longitude);
                        searchResult.add(pb);
                    }
                    Intent intent = new Intent(this, PoiSearchReultList.class);
                    intent.putExtra("result_list", searchResult);
                    startActivityForResult(intent, SEARCH_RESULT);
                }
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    /**
     * Called once from create; this screen registers itself, so onGetPoiResult receives the
     * results of every search.
     */
    private void initPoiSearch() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        searchOption = new PoiCitySearchOption();
        searchOption.pageCapacity(30);
    }

    /**
     * Called from each resume; the manager is fetched again when stopSensor has cleared it.
     */
    private void startSensor() {
        if (mSensorManager == null)
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Nulling the manager makes the next startSensor fetch it again and register from scratch.
     */
    private void stopSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mDirection = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
