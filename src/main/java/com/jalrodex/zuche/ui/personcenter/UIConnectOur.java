/*
 * Shows a fixed location on a Baidu map. create() inflates the layout, builds the top bar, puts
 * one draggable marker at a hard-coded coordinate and centres the map there at zoom 14. The
 * MapView's resume, pause and destroy calls are forwarded from this screen's resume(), stop() and
 * onDestroy() hooks. A click on top_back closes the screen.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;

/**********************************************************
 * function 	: 	联系我们，在地图上标出位置
 **********************************************************/
public class UIConnectOur extends UIParent implements View.OnClickListener{

	private MapView mMapView = null;
	private BaiduMap mMap = null;

	@Override
	protected void create() {
		setContentView(R.layout.ui_connect );
		
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.conn_title), false);
		mMapView = (MapView) findViewById(R.id.mv_cotract_us);
		
		// The BaiduMap controller is taken from the MapView, so the marker and camera calls below
		// require findViewById to have returned the map view.
		mMap = mMapView.getMap();
		
		mMapView.showZoomControls(false);
		
		LatLng point = new LatLng(32.073283, 118.665416);
		
		BitmapDescriptor bitmap  = BitmapDescriptorFactory.fromResource(R.drawable.location);
		
		// One marker using the location drawable is placed at the point; it is draggable, so the
		// user can move it away from the coordinate.
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).draggable(true);
		
		mMap.addOverlay(option);
		
		// The camera target is the same point as the marker, so the marker opens in the centre of
		// the view at zoom 14.
		MapStatus mMapStatus2 = new MapStatus.Builder().target(point).zoom(14).build();
		MapStatusUpdate mMapStatusUpdate2 = MapStatusUpdateFactory.newMapStatus(mMapStatus2);
		mMap.setMapStatus(mMapStatusUpdate2);
		
	}

	@Override
	protected void resume() {
		mMapView.onResume();
	}

	@Override
	protected void stop() {
		// The stop() hook pauses the map view rather than stopping it.
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed after the parent's onDestroy has run.
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

}
