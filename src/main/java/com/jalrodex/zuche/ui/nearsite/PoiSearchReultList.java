/*
 * Shows the POI results passed in the intent extra "result_list" and returns the index of the
 * tapped row to the caller. A tap sets RESULT_OK with the position in the extra "pos" and closes
 * the page, so the caller must map that index back into its own list.
 */
package com.jalrodex.zuche.ui.nearsite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.PointBean;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.adapter.PoiSearchAdapter;
import com.jalrodex.zuche.ui.pubView.TopBarView;

import java.util.ArrayList;

/**
 * 显示POI查询结果页面
 */
public class PoiSearchReultList extends UIParent implements View.OnClickListener {
	/** POI查询结果列表 */
	private ArrayList<PointBean> lstPoint = null;
	/** listview的适配器 */
	private PoiSearchAdapter adapter = null;
	/** listview对象 */
	private ListView lstView = null;

	@Override
	protected void finalize() throws Throwable {
		if (lstPoint != null) {
			lstPoint.clear();
			lstPoint = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		if (lstView != null) {
			lstView = null;
		}
		super.finalize();
	}
	
	@Override
	protected void create() {
		setContentView(R.layout.ui_nearsite_poisearch_result);
		init();
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	/** 初始化方法 */
	private void init() {
		// Unchecked cast, so the caller must store an ArrayList of PointBean under this key.
		lstPoint = (ArrayList<PointBean>) getIntent().getSerializableExtra("result_list");
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.app_name), false);
		lstView = (ListView) findViewById(R.id.listview_poi_search);
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The list position is the only thing returned; the chosen PointBean itself is not
				// sent back.
				intent.putExtra("pos", position);
				PoiSearchReultList.this.setResult(RESULT_OK, intent);
				PoiSearchReultList.this.finish();
			}
		});
		adapter = new PoiSearchAdapter(lstPoint, this);
		lstView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back) {
			finish();
		}
	}
}
