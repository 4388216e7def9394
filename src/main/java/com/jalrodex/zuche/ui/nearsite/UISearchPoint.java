/*
 * Lets the user search for places by keyword. The search button saves the keyword on a worker
 * thread and runs a city POI search for up to 30 results. The POI callback turns those results
 * into maps in resultRecords, then posts 222 so handleMessage swaps the history panel for the
 * result list. handleMessage also handles 111 (history present) and 333 (no history) for the
 * history panel, and hides the loading indicator after every message. Typing goes through a text
 * watcher, and suggestion callbacks refill the autocomplete dropdown. The callbacks use fields set
 * in initLayout without null checks, so they rely on it having run first.
 */
package com.jalrodex.zuche.ui.nearsite;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.utils.CommonUtils;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.SearchBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索地点页面
 * 
 */
public class UISearchPoint extends SearchBaseActivity implements View.OnClickListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	static final String TAG = UISearchPoint.class.getSimpleName();

	/**
	 * 网络请求与处理相关变量
	 */
	private PoiSearch poiSearch = null;
	/**
	 * Created in initLayout with this activity as its listener; its results arrive in
	 * onGetSuggestionResult and it is destroyed in onDestroy.
	 */
	SuggestionSearch suggestionSearch = null;

	/**
	 * 查询输入框与匹配关联信息
	 */
	AutoCompleteTextView searchInput = null;
	/**
	 * Backs the autocomplete dropdown. It starts empty and is cleared and refilled on each
	 * non-null suggestion result.
	 */
	private ArrayAdapter<String> suggestionAdapter = null;

	/**
	 * 最近搜索记录部分相关变量
	 */
	// 最近搜索记录展示ScrollView
	private ScrollView historyScroll = null;
	// 没有最近搜索记录提示
	private TextView emptyHistoryText = null;
	// 最近搜索记录展示
	private ListView historyList = null;
	/**
	 * handleMessage case 111 reads this list, and historyAdapter is built over this same list
	 * instance.
	 */
	List<Map<String, Object>> historyRecords = new ArrayList<Map<String, Object>>();
	// 最近搜索列表适配器
	private PoiRecordAdapter historyAdapter = null;
	// 历史记录清空按钮
	private Button removeButton = null;

	/**
	 * 查询结果展示部分相关变量
	 */
	// 查询结果展示布局
	private LinearLayout resultLayout = null;
	// 查询结果展示
	private ListView resultList = null;
	/**
	 * This one list instance is handed to every result adapter. onGetPoiResult clears and refills
	 * it in place rather than replacing it.
	 */
	List<Map<String, Object>> resultRecords = new ArrayList<Map<String, Object>>();
	// 查询结果列表适配器
	private PoiRecordAdapter resultAdapter = null;

	/**
	 * 清除最近搜索记录
	 */
	private void deleteHistory(String poiId) {
		// Shows a non-cancelable loading message through the activity handler, then runs the
		// delete on its own thread so the UI thread is not blocked.
		this.showLoading("处理中...", false, this.handler);
		new Thread(new DeleteHistoryTask(this, poiId)).start();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		//查询输入框与匹配关联信息
		this.searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		// The dropdown gets its entries only from onGetSuggestionResult.
		this.suggestionAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line);
		this.searchInput.setAdapter(this.suggestionAdapter);
		this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
		//查询按钮
		Button search = (Button) findViewById(R.id.btn_search);
		search.setOnClickListener(this);

		// 历史记录ScrollView
		historyScroll = (ScrollView) this.findViewById(R.id.sv_history);
		// 没有历史记录提示
		emptyHistoryText = (TextView) this.findViewById(R.id.tv_no_history_records);
		// 历史记录列表
		historyList = (ListView) this.findViewById(R.id.lv_history);
		// 历史记录列表适配器
		historyAdapter = new PoiRecordAdapter(this, this, historyRecords, false);
		this.historyList.setAdapter(this.historyAdapter);
		// The list may still be empty here; handleMessage case 111 rebuilds the adapter once
		// history is available.
		this.historyAdapter.notifyDataSetChanged();
		// 历史记录列表点击事件
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		// 清空最近搜索记录按钮
		removeButton = (Button) findViewById(R.id.btn_remove);
		removeButton.setOnClickListener(this);

		// 查询结果展示布局
		this.resultLayout = (LinearLayout) this.findViewById(R.id.ll_result);
		// 查询结果展示列表
		resultList = (ListView) this.findViewById(R.id.lv_result);
		// 查询结果列表适配器
		resultAdapter = new PoiRecordAdapter(this, this, resultRecords, true);
		this.resultList.setAdapter(this.resultAdapter);
		this.resultAdapter.notifyDataSetChanged();
		// 查询结果列表点击事件
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
	}

	/**
	 * 加载最近记录展示地点列表
	 */
	private void loadHistory() {
		// Loading is shown with an empty message; handleMessage hides it after handling any
		// message.
		this.showLoading("", false, this.handler);
		new Thread(new LoadHistoryTask(this)).start();
	}

	/**
	 * 搜索关键词对应地点信息
	 */
	private void searchPoi() {
		this.showLoading("搜索中...", false, this.handler);
		// Always searches one fixed city and asks for page 0 with up to 30 POIs. The raw input
		// text is the keyword, whereas saveHistory uses the trimmed text.
		poiSearch.searchInCity(new PoiCitySearchOption().city("南京")
				.keyword(searchInput.getText().toString()).pageNum(0).pageCapacity(30));
	}

	/**
	 * 保存最近搜索记录
	 */
	private void saveHistory() {
		//从查询文本输入框获取用户输入的关键词
		final String keyword = this.searchInput.getText().toString().trim();
		// The keyword is captured before the thread starts, so the task gets the trimmed value
		// from the moment of the click.
		new Thread(new SaveHistoryTask(this, keyword)).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		//有最近搜索记录，展示缓存
		case 111:
			// The adapter is rebuilt over the same list so the ListView shows its rows. A null or
			// empty list shows the empty hint and hides the remove button instead.
			if (this.historyRecords != null && !this.historyRecords.isEmpty()) {
				this.emptyHistoryText.setVisibility(View.GONE);
				this.removeButton.setVisibility(View.VISIBLE);
				this.historyAdapter = new PoiRecordAdapter(this, this, this.historyRecords,
						false);
				this.historyList.setAdapter(historyAdapter);
				this.historyAdapter.notifyDataSetChanged();
			} else {
				this.emptyHistoryText.setVisibility(View.VISIBLE);
				this.removeButton.setVisibility(View.GONE);
			}
			break;
			//没有最近搜索记录，效果提示
		case 333:
			this.emptyHistoryText.setVisibility(View.VISIBLE);
			this.removeButton.setVisibility(View.GONE);
			// Only this case hides the history list; case 111 leaves the list's visibility
			// unchanged.
			this.historyList.setVisibility(View.GONE);
			break;
			// 位置搜索结果反馈，展示匹配地点
		case 222:
			// When there are rows, results replace the history scroll; when there are none,
			// history is shown again and results are hidden.
			if(this.resultRecords != null && !this.resultRecords.isEmpty()) {
				this.resultAdapter = new PoiRecordAdapter(this, this, this.resultRecords, true);
				this.resultList.setAdapter(resultAdapter);
				this.resultAdapter.notifyDataSetChanged();
				this.historyScroll.setVisibility(View.GONE);
				this.resultLayout.setVisibility(View.VISIBLE);
			} else {
				this.historyScroll.setVisibility(View.VISIBLE);
				this.resultLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Runs after every branch, including unknown codes, so loading opened through this handler
		// is closed here.
		this.hideLoading();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.ui_nearsite_input_start_or_end);
		// 获取服务实例并启动服务
		locationService = ((MyApplication) this.getApplication()).locationService;
		attachService(locationService);
		if (locationService != null) {
			locationService.start();
		}
		// POI搜索服务器请求和搜索结果处理模块
		poiSearch = PoiSearch.newInstance();
		// The listener is attached before any search can be issued from initViews' button.
		poiSearch.setOnGetPoiSearchResultListener(this);
		// 输入地点匹配建议模块
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		// 初始化界面元素
		this.initViews();
		//加载最近地点搜索记录
		this.loadHistory();
	}

	@Override
	protected void onPrepare() {
	}

	@Override
	protected void onStopped() {
		// 停止服务
		if (locationService != null) {
			locationService.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_search:
			//查询地点
			if (TextUtils.isEmpty(this.searchInput.getText().toString().trim())) {
				Toast.makeText(UISearchPoint.this, "请输入搜索的地点！", Toast.LENGTH_SHORT)
						.show();
			} else {
				this.hideKeyboard();
				// History is saved before the search starts. Both use the same input text, trimmed
				// for history.
				this.saveHistory();
				this.searchPoi();
			}
			break;
		case R.id.btn_remove:
			// 清空最近搜索记录
			this.deleteHistory("0");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// super runs first; after it, the location service is stopped and both search objects are
		// released.
		super.onDestroy();
		if (locationService != null) {
			locationService.stop();
		}

		// 释放访问百度POI搜索网络请求的信息数据结构
		poiSearch.destroy();
		// 释放输入地点匹配建议网络请求信息数据结构
		suggestionSearch.destroy();
	}

	/**
	 * 获取POI详细信息回调
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Either way only a toast is shown; detail results do not touch the lists.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(UISearchPoint.this, "抱歉，未找到结果！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(UISearchPoint.this, result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取POI搜索结果回调
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Hides loading before inspecting the result, because the error paths return without
		// posting 222.
		this.hideLoading();
		// A null result or "not found" shows a toast, shows history again and hides the result
		// layout.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			CommonUtils.showToast(this, "没有搜索到相关结果！");
			historyScroll.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// A successful search with no POIs falls back the same way as "not found".
			if (result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
				CommonUtils.showToast(this, "没有搜索到相关结果！");
				historyScroll.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				return;
			}
			// 提取POI搜索结果信息
			if (resultRecords != null && !resultRecords.isEmpty()) {
				resultRecords.clear();
			}
			for (PoiInfo poi : result.getAllPoi()) {
				// POIs without a location are skipped. For example, if 30 POIs come back and 2
				// have no location, 28 rows are kept; if all are skipped, case 222 finds an empty
				// list and shows history.
				if (poi.location == null) {
					continue;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("address", poi.address);
				map.put("city", poi.city);
				map.put("name", poi.name);
				// Coordinates are stored as boxed doubles under "longitude" and "latitude", next
				// to the "address", "city" and "name" keys.
				map.put("longitude", poi.location.longitude);
				map.put("latitude", poi.location.latitude);
				resultRecords.add(map);
			}
			// 反馈POI匹配结果
			handler.sendEmptyMessage(222);
			return;
		}
		// For an ambiguous keyword, builds a toast listing the suggested cities, each followed by
		// a comma; cities A and B give "在A,B,找到结果". Other error codes end silently, with loading
		// already hidden.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(UISearchPoint.this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取匹配地点列表回调
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		//提取查询关键词匹配地点名列表
		if (res == null || res.getAllSuggestions() == null) {
			// On a null result or null list, the dropdown keeps its previous suggestions.
			return;
		}
		suggestionAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Empty suggestion keys are skipped, so the dropdown only holds non-empty strings.
			if (!TextUtils.isEmpty(info.key)) {
				suggestionAdapter.add(info.key);
			}
		}
		suggestionAdapter.notifyDataSetChanged();
	}
}
