/*
 * Lets the user pick a trip start point or end point. The caller passes "startOrEndTag" ("0" for
 * start, "1" for end), and that tag chooses the title, the history records used and the result
 * code. Search history is loaded, added and deleted through SarDBManager on worker threads, which
 * report back by posting message codes to p_h; responseOtherMsg switches on those codes to update
 * the views. Typing requests Baidu suggestions, and the search button runs a POI search in a fixed
 * city that fills resultList. Tapping a result or "my location" returns the address and
 * coordinates with setResult, then finishes.
 */
package com.jalrodex.zuche.ui.nearsite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.service.db.dao.SarDBManager;
import com.jalrodex.zuche.ui.UIParentLocation;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：搜索要去的地点
 */
public class InputStartOrEnd extends UIParentLocation implements View.OnClickListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {

	private static final String TAG = InputStartOrEnd.class.getSimpleName();

	/**
	 * Message codes sent to p_h: GET_HISTORY_SUCCESS after the history load, GET_RESULT_SUCCESS
	 * after resultList is filled, and DELETE_SUCCESS after the records are deleted.
	 */
	protected static final int GET_HISTORY_SUCCESS = 111;
	private static final int GET_RESULT_SUCCESS = 222;
	protected static final int DELETE_SUCCESS = 333;

	/**
	 * Passed to setResult so the caller can tell whether the returned place is the start or the
	 * end; which code is used follows startOrEndTag.
	 */
	protected static final int START_RESULT_CODE = 2222;
	protected static final int END_RESULT_CODE = 3333;

	/**
	 * Both suggestion and POI searches are limited to this one city; keywords found only in other
	 * cities come back as AMBIGUOUS_KEYWORD.
	 */
	private static final String CURRENT_CITY = "南京";

	// poi搜索
	private PoiSearch mPoiSearch = null;
	// 搜索建议
	private SuggestionSearch mSuggestionSearch = null;

	// 输入框
	private AutoCompleteTextView mAutoCompleteTextView = null;
	/**
	 * Backs the input's dropdown; onGetSuggestionResult empties and refills it on each suggestion
	 * result.
	 */
	private ArrayAdapter<String> suggestionAdapter = null;

	// 我的位置
	private TextView myLocationTv = null;
	// 搜索历史记录
	private ScrollView historySv = null;
	private TextView noHistoryRecordsTv = null;
	private ListView historyLv = null;
	/**
	 * Each row holds at least an "address" key; the loader thread replaces this field with a new
	 * list instead of filling it in place.
	 */
	private List<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
	private StartOrEndAdapter historyAdapter = null;
	// 清除历史记录
	private Button removeBtn = null;

	// 搜索列表展示区
	private LinearLayout resultLl = null;
	private ListView resultLv = null;
	/**
	 * Rows hold address, city, name, longitude and latitude; onGetPoiResult clears and refills
	 * this same list object.
	 */
	private List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
	private StartOrEndAdapter resultAdapter = null;

	// 开始还是结束点标识
	private String startOrEndTag = null;

	@Override
	protected void create() {
		setContentView(R.layout.ui_nearsite_input_start_or_end);
		// 获取startOrEndTag
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would then throw.
		startOrEndTag = extras.getString("startOrEndTag");
		// The title defaults to the start-point text, so only tag "1" actually changes it below.
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.input_start_point_title), false);
		if (!TextUtils.isEmpty(startOrEndTag) && "0".equals(startOrEndTag)) {
			topBarView.setTopTitle(getResources().getString(R.string.input_start_point_title));
		} else if (!TextUtils.isEmpty(startOrEndTag) && "1".equals(startOrEndTag)) {
			topBarView.setTopTitle(getResources().getString(R.string.input_end_point_title));
		}
		// 定位client
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		// 初始化定位
		initLocation(mLocationClient);
		if (mLocationClient != null) {
			// 开启定位
			mLocationClient.start();
		}
		// 实例化搜索
		mPoiSearch = PoiSearch.newInstance();
		// Both search services deliver their results to this activity's listener methods.
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		// findViews must run before initHistoryRecords, because the GET_HISTORY_SUCCESS handling
		// touches views that findViews looks up.
		findViews();
		initHistoryRecords();
	}

	private void findViews() {
		/** 输入框 */
		mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		// 自动补全
		suggestionAdapter = new ArrayAdapter<String>(InputStartOrEnd.this, android.R.layout.simple_dropdown_item_1line);
		mAutoCompleteTextView.setAdapter(suggestionAdapter);
		if (!TextUtils.isEmpty(startOrEndTag) && "1".equals(startOrEndTag)) {
			mAutoCompleteTextView.setHint(R.string.input_end_point_hint);
		}
		// 自动建议
		mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Every keystroke with non-empty text sends a suggestion request; clearing the
				// text sends none, so the dropdown keeps its last entries.
				if (cs.length() > 0) {
					mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(cs.toString()).city(CURRENT_CITY));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		Button searchBtn = (Button) findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(this);
		/** 我的位置 */
		myLocationTv = (TextView) findViewById(R.id.tv_my_location);
		myLocationTv.setOnClickListener(this);
		/** 搜索历史记录 */
		historySv = (ScrollView) findViewById(R.id.sv_history);
		noHistoryRecordsTv = (TextView) findViewById(R.id.tv_no_history_records);
		historyLv = (ListView) findViewById(R.id.lv_history);
		// Bound to the initial empty list; it is replaced in responseOtherMsg once the loader has
		// assigned a new list.
		historyAdapter = new StartOrEndAdapter(this, historyList, false);
		historyLv.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();
		historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (historyList == null || historyList.isEmpty()) {
					return;
				}
				// A history tap only fills the input box; the user must still press search to get
				// selectable results.
				mAutoCompleteTextView.setText(historyList.get(position).get("address").toString());
			}
		});
		// 删除历史记录
		removeBtn = (Button) findViewById(R.id.btn_remove);
		removeBtn.setOnClickListener(this);
		/** 搜索结果区域 */
		resultLl = (LinearLayout) findViewById(R.id.ll_result);
		resultLv = (ListView) findViewById(R.id.lv_result);
		resultAdapter = new StartOrEndAdapter(InputStartOrEnd.this, resultList, true);
		resultLv.setAdapter(resultAdapter);
		resultAdapter.notifyDataSetChanged();
		resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (resultList == null || resultList.isEmpty()) {
					return;
				}
				// Returns the chosen result after 700 ms; any exception, such as a row missing a
				// key, is logged, and the activity then stays open.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							Intent intent = new Intent();
							// longitude and latitude are stored as Double values in onGetPoiResult
							// and sent back as strings here.
							intent.putExtra("address", resultList.get(position).get("address").toString());
							intent.putExtra("longitude", resultList.get(position).get("longitude").toString());
							intent.putExtra("latitude", resultList.get(position).get("latitude").toString());
							// "0" 是开始位置，"1" 是结束位置
							if (!TextUtils.isEmpty(startOrEndTag) && "0".equals(startOrEndTag)) {
								setResult(START_RESULT_CODE, intent);
							} else if (!TextUtils.isEmpty(startOrEndTag) && "1".equals(startOrEndTag)) {
								setResult(END_RESULT_CODE, intent);
							}
							InputStartOrEnd.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, "--------->>e: " + e.getMessage());
						}
					}
				}, 700);
			}
		});
	}

	/**
	 * Describe：初始化历史记录
	 */
	private void initHistoryRecords() {
		// The dialog stays up until responseOtherMsg calls hideProgressDialog after the posted
		// message arrives.
		showProgressDialog("正在加载数据...", false, p_h);
		new Thread(new Runnable() {
			public void run() {
				// 加载历史搜索记录
				historyList = SarDBManager.getInstance().querySearchRecords(startOrEndTag, true);
				Log.d(TAG, "--------->>historyList：" + historyList.toString());
				p_h.sendEmptyMessage(GET_HISTORY_SUCCESS);
			}
		}).start();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		// Every message code, including unknown ones, reaches hideProgressDialog at the end of
		// this method.
		super.responseOtherMsg(msg);
		switch (msg.what) {
		case GET_HISTORY_SUCCESS:
			if (historyList == null || historyList.isEmpty()) {
				noHistoryRecordsTv.setVisibility(View.VISIBLE);
				removeBtn.setVisibility(View.GONE);
			} else {
				noHistoryRecordsTv.setVisibility(View.GONE);
				removeBtn.setVisibility(View.VISIBLE);
				// A new adapter is needed because historyList now refers to a different list
				// object than the one the first adapter holds.
				historyAdapter = new StartOrEndAdapter(this, historyList, false);
				historyLv.setAdapter(historyAdapter);
				historyAdapter.notifyDataSetChanged();
			}
			break;
		case GET_RESULT_SUCCESS:
			// With no results, the history panel is shown again in place of the results area.
			if (resultList == null || resultList.isEmpty()) {
				historySv.setVisibility(View.VISIBLE);
				resultLl.setVisibility(View.GONE);
			} else {
				resultAdapter = new StartOrEndAdapter(InputStartOrEnd.this, resultList, true);
				resultLv.setAdapter(resultAdapter);
				resultAdapter.notifyDataSetChanged();
				historySv.setVisibility(View.GONE);
				resultLl.setVisibility(View.VISIBLE);
			}
			break;
		case DELETE_SUCCESS:
			// 删除所有历史记录后，显示无历史记录
			noHistoryRecordsTv.setVisibility(View.VISIBLE);
			removeBtn.setVisibility(View.GONE);
			historyLv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		hideProgressDialog();
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
		// Stops location updates while the screen is not visible; resume() does not start the
		// client again.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The search instances are destroyed here, so they cannot be used after the activity is
		// destroyed.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 释放poi检索实例
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.btn_search:
			String inputContent = mAutoCompleteTextView.getText().toString().trim();
			// Input made only of whitespace trims to empty and is rejected with a toast.
			if (TextUtils.isEmpty(inputContent)) {
				Toast.makeText(InputStartOrEnd.this, "请输入搜索的地点！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The record is saved before the search runs and whatever the search returns; both
			// steps read the input text separately.
			hideSoftKeyboard();
			// 添加搜索历史记录
			addSearchRecords();
			// 执行搜索
			doSearchPois();
			break;
		// 我的位置
		case R.id.tv_my_location:
			// setText fires the TextWatcher, so this also sends a suggestion request for this
			// text.
			mAutoCompleteTextView.setText("我的位置");
			Handler handler = new Handler();
			// Returns after 2 s, reading Finals.Lbsx and Finals.Lbsy when the runnable runs, so a
			// location fix that arrives during the wait is used; the values are turned into
			// strings by concatenating them with "".
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.putExtra("address", "我的位置");
					intent.putExtra("longitude", Finals.Lbsx + "");
					intent.putExtra("latitude", Finals.Lbsy + "");
					if (!TextUtils.isEmpty(startOrEndTag) && "0".equals(startOrEndTag)) {
						setResult(START_RESULT_CODE, intent);
					} else if (!TextUtils.isEmpty(startOrEndTag) && "1".equals(startOrEndTag)) {
						setResult(END_RESULT_CODE, intent);
					}
					InputStartOrEnd.this.finish();
				}
			}, 2 * 1000);
			break;
		// 删除历史记录
		case R.id.btn_remove:
			// 删除所有该类型的搜索历史记录
			deleteAllRecords(startOrEndTag);
			break;
		// 返回
		case R.id.top_back:
			InputStartOrEnd.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Describe：搜索poi信息
	 */
	private void doSearchPois() {
		showProgressDialog("搜索中，请稍候...", false, p_h);
		// Asks for the first page of up to 30 POIs, using the untrimmed text even though the
		// history stores the trimmed text.
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(CURRENT_CITY).keyword(mAutoCompleteTextView.getText().toString()).pageNum(0).pageCapacity(30));
	}

	/**
	 * Describe：删除该类型的所有搜索历史记录
	 */
	private void deleteAllRecords(final String searchTag) {
		showProgressDialog("正在处理，请稍候...", false, p_h);
		new Thread(new Runnable() {
			@Override
			public void run() {
				SarDBManager.getInstance().deleteAllSearchRecords(searchTag);
				// sendEmptyMessageAtTime takes an absolute SystemClock.uptimeMillis time; 700 is
				// already past, so the message is delivered at once rather than after a delay.
				p_h.sendEmptyMessageAtTime(DELETE_SUCCESS, 700);
			}
		}).start();
	}

	/**
	 * Describe：添加搜索历史记录
	 */
	private void addSearchRecords() {
		// The text is read on the UI thread before the worker thread starts, so edits made later
		// do not change the stored record.
		final String inputContent = mAutoCompleteTextView.getText().toString().trim();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SarDBManager.getInstance().insertSearchRecords(inputContent, startOrEndTag);
			}
		}).start();
	}

	/**
	 * 匹配建议搜索接口
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A null result or a null suggestion list leaves the previous dropdown entries in place.
		if (result == null || result.getAllSuggestions() == null) {
			return;
		}
		// Replaces the whole dropdown with the new suggestions, skipping entries that have an
		// empty key.
		suggestionAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			if (!TextUtils.isEmpty(info.key)) {
				suggestionAdapter.add(info.key);
			}
		}
		suggestionAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取PoI详情搜索结果
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows either a not-found toast or the POI's name and address; nothing else on the screen
		// changes.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(InputStartOrEnd.this, "抱歉，未找到结果！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(InputStartOrEnd.this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Hidden first, so every outcome below, including unhandled error codes, closes the
		// dialog.
		hideProgressDialog();
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Util.tipToaskShort(this, "没有搜索到相关结果！");
			historySv.setVisibility(View.VISIBLE);
			resultLl.setVisibility(View.GONE);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
				Util.tipToaskShort(this, "没有搜索到相关结果！");
				historySv.setVisibility(View.VISIBLE);
				resultLl.setVisibility(View.GONE);
				return;
			}
			Map<String, Object> map = null;
			// Cleared in place, so resultAdapter's reference to this list stays valid.
			if (resultList != null && !resultList.isEmpty()) {
				resultList.clear();
			}
			for (PoiInfo poiInfo : result.getAllPoi()) {
				map = new HashMap<String, Object>();
				map.put("address", poiInfo.address);
				map.put("city", poiInfo.city);
				map.put("name", poiInfo.name);
				// Each POI's location is dereferenced directly, so it must be non-null.
				map.put("longitude", poiInfo.location.longitude);
				map.put("latitude", poiInfo.location.latitude);
				resultList.add(map);
			}
			// The view switch is done through the handler, in the GET_RESULT_SUCCESS case.
			p_h.sendEmptyMessage(GET_RESULT_SUCCESS);
			return;
		}
		// Error codes other than RESULT_NOT_FOUND, NO_ERROR and AMBIGUOUS_KEYWORD fall through
		// with no message to the user.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			// For suggested cities A and B, strInfo becomes "在A,B,找到结果", with a comma left after
			// the last city.
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(InputStartOrEnd.this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 定位SDK监听函数 百度地图
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Stores each non-null location fix in the static Finals fields that the my-location
		 * choice reads; a null fix keeps the previous coordinates.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// 保存定位信息
				Finals.Lbsx = location.getLongitude();
				Finals.Lbsy = location.getLatitude();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 这是个公用的类
	 */
	class StartOrEndAdapter extends BaseAdapter {

		/**
		 * Shared by the history list and the result list; it keeps the caller's list by reference,
		 * so in-place changes show after notifyDataSetChanged.
		 */
		private Context context = null;
		private List<Map<String, Object>> list = null;
		/**
		 * True for the result list, which shows the check icon, and false for the history list.
		 */
		private boolean isShowChecked = false;// 是否显示选中的checkbox标示

		public StartOrEndAdapter(Context context, List<Map<String, Object>> list, boolean isShowChecked) {
			this.context = context;
			this.list = list;
			this.isShowChecked = isShowChecked;
		}

		@Override
		public int getCount() {
			// A null or empty list gives a count of 0, so no rows are requested.
			if (list == null || list.isEmpty()) {
				return 0;
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ui_nearsite_input_start_or_end_item, null);
				viewHolder = new ViewHolder();
				viewHolder.checkIv = (ImageView) convertView.findViewById(R.id.iv_item_check);
				viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_item_content);
				// The holder is kept in the view's tag, so recycled rows skip the findViewById
				// lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (isShowChecked) {
				viewHolder.checkIv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkIv.setVisibility(View.GONE);
			}
			StringBuffer sbuf = new StringBuffer();
			// Rows that have a "name" key show "name(address)"; for example, name "X" and address
			// "Y" give "X(Y)". Other rows show the address only.
			if (list.get(position).containsKey("name")) {
				sbuf.append(list.get(position).get("name").toString());
				sbuf.append("(");
				sbuf.append(list.get(position).get("address").toString());
				sbuf.append(")");
			} else {
				sbuf.append(list.get(position).get("address").toString());
			}
			viewHolder.contentTv.setText(sbuf.toString());
			return convertView;
		}

		/**
		 * Caches the icon and text views of one row layout.
		 */
		class ViewHolder {
			ImageView checkIv = null;
			TextView contentTv = null;
		}
	}
}
