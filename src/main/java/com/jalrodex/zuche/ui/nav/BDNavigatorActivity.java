/*
 * Hosts the navigation SDK's route-guidance screen. onCreate builds the handler, asks the guide
 * manager for its view with a listener, shows that view, and reads a serialized route plan node
 * from the intent extras under "routePlanNode". Each lifecycle callback is forwarded to the guide
 * manager singleton, and onResume also queues message 1 on the handler. showRoutePoint places the
 * stored node on the manager's customized layer and turns that layer on.
 */
package com.jalrodex.zuche.ui.nav;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.ArrayList;
import java.util.List;

public class BDNavigatorActivity extends Activity {

	/**
	 * Set only from the launching intent in onCreate; it stays null when there are no extras or
	 * the key is absent.
	 */
	private BNRoutePlanNode routePlanNode = null;

	/**
	 * 在导航图层上显示路线规划点
	 */
	final void showRoutePoint() {
		// A fresh list is built on each call, so the layer is given at most one item: the stored
		// node.
		List<BNRouteGuideManager.CustomizedLayerItem> items = new ArrayList<BNRouteGuideManager.CustomizedLayerItem>();
		if (routePlanNode != null) {
			BNRouteGuideManager.CustomizedLayerItem item = new BNRouteGuideManager.CustomizedLayerItem(
					routePlanNode.getLongitude(), routePlanNode.getLatitude(),
					routePlanNode.getCoordinateType(), null, 1);
			items.add(item);
			BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
		}

		// Runs even when no node is stored, so the layer is switched on without any new items
		// being set.
		BNRouteGuideManager.getInstance().showCustomizedLayer(true);
	}

	private Handler handler = null;

	private void initHandler() {
		// The handler is created at most once. onResume posts to it without a null check.
		if (this.handler == null) {
			this.handler = new NavHandler(this, getMainLooper());
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed entirely to the guide manager; super is not called, so this method does
		// not finish the activity itself.
		BNRouteGuideManager.getInstance().onBackPressed(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The manager sees the new configuration before the activity's default handling runs.
		BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onResume, which posts to this handler.
		this.initHandler();
		if (Build.VERSION.SDK_INT >= 11) {
		}
		View view = BNRouteGuideManager.getInstance().onCreate(this,
				new NavigatorListener(this));
		// If the manager returns no view, no content view is set.
		if (view != null) {
			setContentView(view);
		}

		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// 接收传进来的路线规划点
				this.routePlanNode = (BNRoutePlanNode) bundle
						.getSerializable("routePlanNode");
			}
		}
	}

	@Override
	protected void onDestroy() {
		BNRouteGuideManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BNRouteGuideManager.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		BNRouteGuideManager.getInstance().onResume();
		super.onResume();
		// Posts message 1 after 5000 ms on every resume, so each pause/resume cycle queues another
		// one.
		this.handler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	protected void onStop() {
		BNRouteGuideManager.getInstance().onStop();
		super.onStop();
	}
}
