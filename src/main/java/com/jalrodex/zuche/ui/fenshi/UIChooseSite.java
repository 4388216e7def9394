/*
 * Lets the user pick a rental site and returns it to the caller as a Serializable Site extra with
 * RESULT_OK. A left list holds areas plus nearby and common entries, and two pull-to-refresh lists
 * show either that entry's sites or keyword search results. Requests go through a PAction, and
 * replies come back into responseJSONTaskMsg, switched on msg.arg1. Both site lists share one
 * branches list, while pageNumber, total and dataModel record which query and page the next pull
 * repeats. create() must build the views and the action before setLeftQy() sends the first loads.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.service.db.dao.SarDBManager;
import com.jalrodex.zuche.ui.UIParentLocation;
import com.jalrodex.zuche.ui.nearsite.NearSitesMap;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CustomLengthFilter;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;

public class UIChooseSite extends UIParentLocation  implements View.OnClickListener{
	private EditText searchKeySiteEt;
	private ListView quYuListView;	
	private PullToRefreshListView siteView,searchSitelView;
	private QuYuAdapter adapter;
	private SiteListAdapter siteListAdapter,searchAdapter;
	private String selectedCity="南京";       //默认
	private String selectedQuyu;
	private ImageView serachSiteBtn;
	private String sitetype;
	/**
	 * Page of the current query, starting at 1; pulls and replies read it, and responseErrorMsg()
	 * steps it back after a failed later page.
	 */
	protected int pageNumber;
	/**
	 * Overwritten by every site-list reply, so it belongs to the query answered last.
	 */
	protected int total;  //总结果条数
	/**
	 * Sites shown now; both SiteListAdapter instances are built over this same list, so clearing
	 * it empties whichever list is visible. A page-1 reply replaces its contents, later pages
	 * append.
	 */
	private ArrayList<Site> branches = new ArrayList<Site>();
	private LinearLayout searchResultlayout,siteListlayout;
	private boolean isSearch;   //标记当前是显示搜索的结果还是网点选择列表数据
	/**
	 * Set by the first area-list reply, so that reply re-runs setLeftQy() only once; without it,
	 * an adapter that still starts empty would ask the server for areas again on every reply.
	 */
	private boolean haveQuyuListCache=false;
	
	//标识ui响应的哪种数据：常用网点0/1；附近网点2；区域网点3；搜索网点4
	private int dataModel;
	private String leftQY; //标识左侧区域或者网点列表被点击的项
	/**
	 * When true, requests skip the progress dialog, and replies release the pull header and report
	 * an empty page; pulls set it and an area click clears it.
	 */
	protected boolean isReFresh;
	
	private String goFrom ;
	private String nearSiteMapGo2Flag;
	private static final String NEARBYITEM ="附近网点";
	private static final String COMMONITEM ="常用网点";
	
	public static final String QUYU="quyu";
	public static final String CITY="city";
	public static final String  NAME="name";
	public static final String ADDRESS="address";
	public static final String UPDATETIME="updateTime";
	public static final String LONGITUDE="longitude";
	public static final String  LATITUDE="latitude";
	
	public static final String SITE__GETCAR_CHOOSE_RESULT="site_choose";
	/**
	 * Latest created instance, set in create(); onDestroy() clears it only while it still points
	 * here, so destroying an older instance leaves a newer reference in place.
	 */
	public static Activity lastSiteMapAc=null;
	@Override
	protected void onDestroy() {
		if (lastSiteMapAc == this) {
			lastSiteMapAc = null;
		}
		super.onDestroy();
	}
	@Override
	protected void create() {
		setContentView(R.layout.ui_main_fenshi_site);
		
		// Reuses the application's location client; resume() and stop() start and stop it.
		mLocationClient=((MyApplication)getApplication()).mLocationClient;
		initLocation(mLocationClient);
		lastSiteMapAc=this;
		Log.d("launchMode", "--------->>UIChooseSite:"+this.toString());
		getIntentInfo();
		initView();
		
		quYuListView.setOnItemClickListener(qyOnItemClickListener);
		siteView.setOnItemClickListener(siteOnItemClickListener);
		searchSitelView.setOnItemClickListener(siteOnItemClickListener);
		
		serachSiteBtn.setOnClickListener(this);		
	
		action=new PAction(p_h);
		setLeftQy();
	}
	
	/**
	 * Page 1 of the user's common sites is requested first, and nearby sites are added only when
	 * GPS is on, using the coordinates kept in Finals. Both replies replace branches on page 1, so
	 * whichever arrives last decides what siteView shows.
	 */
	private void setShowNearbyCommonSite(){
		
		//默认显示常用网点。
		pageNumber=1;
		getCommonBranchList(pageNumber);
		
		boolean gpsOpen=Util.isGPSOpen(UIChooseSite.this);
		if(gpsOpen){
			getBranchListByPosition(pageNumber);
		}
	
	}
	
	/**
	 * When the new adapter already holds areas, they are replaced from the local area table, the
	 * first area's sites in 南京 are requested and row 0 is selected; otherwise the area list is
	 * requested from the server and the 10028 reply finishes the setup.
	 */
	private void setLeftQy() {
		adapter=new QuYuAdapter(this);
		if(adapter.areas!=null && !adapter.areas.isEmpty()){
			
			adapter.areas.clear();
			
			ArrayList<String> qy =SarDBManager.getInstance().obtainAreaList();
			selectBranchByCondition(null,"南京",qy.get(0),1);
			
			adapter.addQuYu(qy);
			
			quYuListView.setAdapter(adapter);
			adapter.setSelectItem(0);
		}else{
			action.getAreaListByCity("南京");
		}
		
		//把附近网点和常用网点弄在前面
		setShowNearbyCommonSite();
	}

	
	/**
	 * Copies the optional sitetype, SiteMapGo2, goFrom and from_fenshi extras; an absent key
	 * leaves the field at its default, so fromFenshi stays "1".
	 */
	private void getIntentInfo() {
		Intent intent = getIntent();
		if( intent != null ){
			Bundle bundle = intent.getExtras();
			
			if( bundle != null && bundle.containsKey( "sitetype" ) ){
				sitetype = bundle.getString( "sitetype" );
			}
			if( bundle != null && bundle.containsKey( "SiteMapGo2" ) ){
				nearSiteMapGo2Flag = bundle.getString( "SiteMapGo2" );
			}
			if( bundle != null && bundle.containsKey( "goFrom" ) ){
				goFrom = bundle.getString( "goFrom" );
			}
			if( bundle != null && bundle.containsKey( "from_fenshi" ) ){
				fromFenshi = bundle.getString( "from_fenshi" );
			}
			
		}
		
	}
	private String fromFenshi="1";
	private void initView() {
		
		topBarView=new TopBarView(UIChooseSite.this,UIChooseSite.this.findViewById(R.id.top_bar),UIChooseSite.this.getResources().getString(R.string.choosesite),true);
		TopBarView.setBackgroundByDrawable((Button)this.findViewById(R.id.top_action),getResources().getDrawable(R.drawable.title_bar_map_icon));
		
		//网点搜索框
		searchKeySiteEt=(EditText) findViewById(R.id.searchKeySiteEt);
		
		
		
		//右侧附近网点搜索按钮
		serachSiteBtn=(ImageView) findViewById(R.id.serachSiteBtn);
		
		//左侧区域列表
		quYuListView=(ListView) findViewById(R.id.quYuListView);
		//右侧网点列表
		siteView=(PullToRefreshListView) findViewById(R.id.sitelView);
		searchSitelView=(PullToRefreshListView) findViewById(R.id.searchSitelView);
		
		// 底层容器布局
		searchResultlayout = (LinearLayout)findViewById(R.id.searchResultlayout);
		siteListlayout=(LinearLayout) findViewById(R.id.siteListlayout);
		
		//限制字数
		InputFilter[] filters={new CustomLengthFilter(30)};// 限制字符长度为30
		searchKeySiteEt.setFilters(filters);
		
		//设置上拉下弹出来刷新视图
		siteView.setMode(PullToRefreshBase.Mode.BOTH);
		searchSitelView.setMode(PullToRefreshBase.Mode.BOTH);
		
		//软键盘监听
		searchKeySiteEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
		    
			// actionId 3 is EditorInfo.IME_ACTION_SEARCH; returning false leaves the keyboard's
			// own handling of the action in place.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		        if(actionId == 3){  
		            //搜索
		        	doSearch();  
		        }  
		        return false;  
		    }  
		});
		// 隐藏虚拟键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the screen opens, even though the search box is on
		// screen.
		if (imm != null) {
			 imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
		
		//上下拉刷新监听器
		siteView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Empties the shared list at once and redraws both adapters, then reloads page 1 of
			// the query dataModel names; the page-1 reply refills branches.
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isReFresh=true;
				Util.tipToaskShort(UIChooseSite.this, "下拉刷新");
				branches.clear();
				if(siteListAdapter!=null) siteListAdapter.notifyDataSetChanged();
				if(searchAdapter!=null) searchAdapter.notifyDataSetChanged();
				UtilLog.log("下拉刷新", ""+branches.size());
				pageNumber=1;
				switch (dataModel) {
				case 0:
				case 1:					
					getCommonBranchList(pageNumber);
					break;
					
				case 2:
					getBranchListByPosition(pageNumber);
					break;
					
				case 3://区域信息查询
					selectBranchByCondition(null, null, leftQY, pageNumber);
					break;	
					
				case 4:
					// Search reloads reread the box, so a keyword edited since the last search is
					// the one sent.
					String searKey=searchKeySiteEt.getText().toString();
					selectBranchByCondition(searKey,"南京",null,pageNumber);
					break;
				default:
					break;
				}
				
				
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isReFresh=true;
				Util.tipToaskShort(UIChooseSite.this, "上拉加载更多");
				UtilLog.log("上拉加载更多",""+branches.size());
				// Paging continues while the loaded count is below total. Pages hold 20 sites,
				// the "20" sent with every request, so with total 45 pages 1 to 3 bring 20, 40 and
				// 45 sites. Requests stop once the count reaches total.
				if(branches.size()<total){ //判断已加载的网点数是否达到搜索结果总数,达到则不再加载
					
				    pageNumber++;
				    
				    UtilLog.log("上拉加载更多pageNumber", ""+pageNumber);

					switch (dataModel) {
					case 0:					
					case 1:
						getCommonBranchList(pageNumber);
						break;
						
					case 2:
						getBranchListByPosition(pageNumber);
						break;
						
					case 3:
						selectBranchByCondition(null, null, leftQY, pageNumber);
						break;		
					case 4:
						String searKey=searchKeySiteEt.getText().toString();
						selectBranchByCondition(searKey,"南京",null,pageNumber);
						break;	
					default:
						break;
					}
				} else {
					// Nothing is left to load, so the header is released here; no request goes out
					// and no reply would release it.
					refreshView.onRefreshComplete();
				}
				
			}
		});
		// Same steps as siteView's handlers, because both lists share branches, pageNumber and
		// dataModel; only the header released when everything is loaded differs.
		searchSitelView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isReFresh=true;
				Util.tipToaskShort(UIChooseSite.this, "下拉刷新");
				branches.clear();
				if(siteListAdapter!=null) siteListAdapter.notifyDataSetChanged();
				if(searchAdapter!=null) searchAdapter.notifyDataSetChanged();
				UtilLog.log("下拉刷新", ""+branches.size());
				pageNumber=1;
				switch (dataModel) {
				case 0:
				case 1:					
					getCommonBranchList(pageNumber);
					break;
					
				case 2:
					getBranchListByPosition(pageNumber);
					break;
				case 3://区域信息查询
					selectBranchByCondition(null, null, leftQY, pageNumber);
					break;
				case 4:
					String searKey=searchKeySiteEt.getText().toString();
					
					selectBranchByCondition(searKey,"南京",null,pageNumber);
					break;
				default:
					break;
				}
				
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isReFresh=true;
				Util.tipToaskShort(UIChooseSite.this, "上拉加载更多");
				UtilLog.log("上拉加载更多",""+branches.size());
				if(branches.size()<total){ //判断已加载的网点数是否达到搜索结果总数,达到则不再加载
					
				    pageNumber++;
					switch (dataModel) {
					case 0:					
					case 1:
						getCommonBranchList(pageNumber);
						break;
						
					case 2:
						getBranchListByPosition(pageNumber);
						break;
					case 3:
						selectBranchByCondition(null, null, leftQY, pageNumber);
						break;		
					case 4:
						String searKey=searchKeySiteEt.getText().toString();
						selectBranchByCondition(searKey,"南京",null,pageNumber);
						break;	
						
					default:
						break;
					}
				} else {
					refreshView.onRefreshComplete();
				}
				
			}
		});
		
		
	}
	
	/**
	 * 获取当前用户的常用网点
	 * @param pageNum				当前页码
	 */
	private void getCommonBranchList(int pageNum){
		
		// Without a logged-in user nothing is sent and dataModel keeps its previous value.
		if(Finals.user!=null){
			if (!isReFresh) {
				showProgressDialog("", "正在努力加载数据....", true, p_h);
			}
			isSearch = false ;
			// Any sitetype other than "0" or "1" leaves dataModel as it was.
			if( sitetype != null && sitetype.equals("1") ){
				dataModel=1 ;
			}else if( sitetype != null && sitetype.equals("0") ){
				dataModel = 0 ;
			}
			// 20 is the page size used by every request here; page number and size are sent as
			// strings.
			action.getCommonBranchList(Finals.user.getId(), sitetype, "20",pageNum+"");
		}

		
	}
	
	/**
	 * 从服务器根据位置经纬度获取网点列表信息
	 * @param pageNum				当前页码
	 */
	private void getBranchListByPosition(int pageNum){
		if (!isReFresh) {
			showProgressDialog("", "正在努力加载数据....", true, p_h);
		}
		isSearch = false ;
		dataModel=2;
		// Sends the coordinates held in Finals at the moment of the call.
		action.getBranchListByPosition(Finals.Lbsx+"", Finals.Lbsy+"", "20",pageNum+"");
	}
	

	
	/**
	 * Unlike the other loaders, this one leaves dataModel and isSearch to the caller; its reply
	 * arrives as 10026, where isSearch decides which list shows it.
	 */
	private void selectBranchByCondition(String branchName,String city,String area,int pageNum){
		if (!isReFresh) {
			showProgressDialog("", "正在努力加载数据....", true, p_h);
		}
		action.selectBranchByCondition(branchName, city, area, "20", pageNum+"");
	}
	
	
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		if (msg.what == 100) {

			ArrayList<Site> branches1;
			switch (msg.arg1) {

			//区域或搜索的网点数据
			case 10026:

				Response response3 = (Response) msg.obj;
				total = response3.brachBean.getTotalNumber();
				branches1 = response3.brachBean.getBranches();
				// Area results fill siteView and search results fill searchSitelView, both backed
				// by branches.
				if( !isSearch ){	//选择区域的网点
					if( (branches1 == null || branches1.isEmpty()) && pageNumber == 1 ){
						Toast.makeText( UIChooseSite.this , "未搜索到相关结果" , 2 ).show() ;
					}
					// A page-1 reply drops what the previous query left; later pages add to it.
					if( pageNumber == 1 ){
						branches.clear();
					}
					branches.addAll(branches1);

					boolean showInVisibleDisplay = false ;
					if( fromFenshi != null && fromFenshi.equals("0") ){
						showInVisibleDisplay = true ;
					}
					// A new adapter is built over branches for each reply; its flag is true only
					// when from_fenshi was "0".
					siteListAdapter = new SiteListAdapter(UIChooseSite.this,branches,showInVisibleDisplay);
					siteView.setAdapter(siteListAdapter);
					
					// Only after a pull: an empty page is reported as the end of the data, and the
					// pull header is released.
					if (isReFresh) {					
						if (branches1 == null || branches1.isEmpty()) {
								Util.tipToaskShort(UIChooseSite.this, "当前已经是加载的所有数据了！");
							}
						siteView.onRefreshComplete();
					}
					
				}else{			//搜索的网点
					if( (branches1 == null || branches1.isEmpty()) && pageNumber == 1 ){
						Toast.makeText( UIChooseSite.this , "未搜索到相关结果" , 2 ).show() ;
					}
					if( pageNumber == 1 ){
						branches.clear();
					}
					branches.addAll(branches1);
					
					boolean showInVisibleDisplay = false ;
					if( fromFenshi != null && fromFenshi.equals("0") ){
						showInVisibleDisplay = true ;
					}
					searchAdapter=new SiteListAdapter(UIChooseSite.this,branches,showInVisibleDisplay);
					searchSitelView.setAdapter(searchAdapter);
					
					if (isReFresh) {					
							if (branches1 == null || branches1.isEmpty()) {
								Util.tipToaskShort(UIChooseSite.this, "当前已经是加载的所有数据了！");
							}
						searchSitelView.onRefreshComplete();
					}

				}
				
				break;
			//获取附近网点
			case 10024:

				Response response = (Response) msg.obj;
				
				total = response.brachBean.getTotalNumber();
				
				branches1 = response.brachBean.getBranches();
				
				if( ( branches1 == null || branches1.isEmpty() ) && pageNumber == 1 ){
					Toast.makeText( UIChooseSite.this , "未搜索到相关结果" , 2 ).show() ;
			    }
				
				if( pageNumber == 1 ){
					branches.clear();
				}
				branches.addAll(branches1);
				// Each nearby reply asks the area adapter to place the nearby entry at index 0.
				adapter.addQuYu(0,NEARBYITEM);//默认有附近网点
				
				
				boolean showInVisibleDisplay = false ;
				if( fromFenshi != null && fromFenshi.equals("0") ){
					showInVisibleDisplay = true ;
				}
				siteListAdapter = new SiteListAdapter(UIChooseSite.this,branches,showInVisibleDisplay);
				siteView.setAdapter(siteListAdapter);
			
				
				if (isReFresh) {						
						if (branches1 == null || branches1.isEmpty()) {
							Util.tipToaskShort(UIChooseSite.this, "当前已经是加载的所有数据了！");
						}
					siteView.onRefreshComplete();
				}
				
				break;
			//常用网点查询
			case 10023:

				Response response2 = (Response) msg.obj;
				total = response2.brachBean.getTotalNumber();
				branches1 = response2.brachBean.getBranches();
				
				if( pageNumber == 1 ){
					branches.clear();
				}
				branches.addAll(branches1);
				// 有常用网点时加到左侧列表，位于附近网点之后
				 if(!branches1.isEmpty()){
				    if(adapter.areas.contains(NEARBYITEM))
			          adapter.addQuYu(1,COMMONITEM);
					else adapter.addQuYu(0,COMMONITEM);
				}
				
				boolean showInVisibleDisplay1 = false ;
				if( fromFenshi != null && fromFenshi.equals("0") ){
					showInVisibleDisplay1 = true ;
				}
				siteListAdapter = new SiteListAdapter(UIChooseSite.this,branches,showInVisibleDisplay1);
				siteView.setAdapter(siteListAdapter);
				
				
				if (isReFresh) {
						if (branches1 == null || branches1.isEmpty()) {
							Util.tipToaskShort(UIChooseSite.this, "当前已经是加载的所有数据了！");
						}
					siteView.onRefreshComplete();
				}
				
				break;
			//地区查询
			case 10028:
				// The area list is read from a static field on Response, not from msg.obj.
				ArrayList<String> areas1=Response.areas;
				
				// Only a non-empty list replaces the stored areas, so an empty reply keeps the old
				// table.
				if(areas1!=null && !areas1.isEmpty()){
					SarDBManager.getInstance().clearAreas();
					SarDBManager.getInstance().insertArea(areas1);
				}
				
				// First reply only: rebuild the left list from the areas just stored, which also
				// requests common and nearby sites again.
				if(!haveQuyuListCache){
					haveQuyuListCache=true;
					setLeftQy();	
				}
				quYuListView.setAdapter(adapter);
				adapter.setSelectItem(0);
			
				if(areas1!=null && !areas1.isEmpty()){
					// Loads the first area's sites with the current pageNumber, normally 1 at this
					// point.
					selectBranchByCondition(null,"南京",areas1.get(0),pageNumber);
				}
				
				
				break;
			default:
				break;
			}
		} else {
			responseErrorMsg(msg);
		}
		hideProgressDialog();
	}
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
		if(pageNumber>1) pageNumber--;
		onRefreshComplete();
	}
	@Override
	protected void responseOtherMsg(Message msg) {
		switch( msg.what ){
		
		case 99 : 
			if( action != null ){
				action.canlce() ;
			}
			onRefreshComplete();
			break;
		}
	}
	
	/**
	 * An area click highlights the row, clears isReFresh so the dialog shows again, and loads page
	 * 1 of the chosen entry. The nearby and common entries reuse their own loaders; any other text
	 * is sent as an area name with dataModel 3.
	 */
	AdapterView.OnItemClickListener qyOnItemClickListener=new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			QuYuAdapter adapter= ((QuYuAdapter)quYuListView.getAdapter());
			adapter.setSelectItem(position);
			adapter.notifyDataSetInvalidated();
			isReFresh=false;
			leftQY =(String)parent.getItemAtPosition(position);
			System.out.println(leftQY);
			pageNumber=1;
			if(leftQY.equals(NEARBYITEM)){
				getBranchListByPosition(pageNumber);
			}
			else if(leftQY.equals(COMMONITEM))
			{
				getCommonBranchList(pageNumber);
			}else{
				selectedQuyu = leftQY ;
				dataModel = 3 ;
				selectBranchByCondition(null,"南京",leftQY,pageNumber);
			}
			
		
		}

	};
	
	/**
	 * Shared by both site lists; isSearch says which adapter to highlight. The clicked Site is
	 * returned under SITE__GETCAR_CHOOSE_RESULT with RESULT_OK, and the screen closes.
	 */
	AdapterView.OnItemClickListener siteOnItemClickListener=new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			if( isSearch ){
				searchAdapter.setSelectItem(position);
				searchAdapter.notifyDataSetInvalidated();
			}else{
				siteListAdapter.setSelectItem(position);
				siteListAdapter.notifyDataSetInvalidated();
			}
			
			Site branch=(Site)parent.getItemAtPosition(position);
		    
			
			Intent intent = new Intent() ;
			Bundle bundle = new Bundle() ;
			bundle.putSerializable( SITE__GETCAR_CHOOSE_RESULT , branch );
			intent.putExtras( bundle ) ;
			setResult( Activity.RESULT_OK , intent) ;
			finish() ;
			
		}

	};
	

	/**
	 * The map button opens NearSitesMap: when this screen came from that map, SiteMapGo2 is passed
	 * back with jumpToPage's flag true; otherwise goFrom marks this screen as the source.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		
		case R.id.top_back:
			finish() ;
			break;
			
		case R.id.top_action:
			Bundle bundle = new Bundle() ;
			if( nearSiteMapGo2Flag != null && nearSiteMapGo2Flag.equals("NearSitesMap") ){
				bundle.putString( "SiteMapGo2" , "UIChooseSite" );
				this.jumpToPage( NearSitesMap.class , bundle , true ) ;
			}else{
				bundle.putString( "goFrom" ,"fenshisitechoose" ) ;
				this.jumpToPage( NearSitesMap.class , bundle , false ) ;
			}
			
			
			break;		
		case R.id.serachSiteBtn:
			doSearch();			
			break;
			
		}
	}
	@Override
	protected void resume() {
		UtilLog.log("---->", "resume");
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}
	@Override
	protected void stop() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	/**
	 * Releases the pull header of the list that dataModel uses: 0 to 3 are siteView and 4 is
	 * searchSitelView; any other value does nothing.
	 */
	private void onRefreshComplete(){
		switch( dataModel ){
		case 0 : siteView.onRefreshComplete() ; break ;  //常用网点
		case 1 : siteView.onRefreshComplete() ; break ;
		case 2 : siteView.onRefreshComplete() ; break ;
		case 3 : siteView.onRefreshComplete() ; break ;  //区域网点
		case 4 : searchSitelView.onRefreshComplete() ; break ;  //搜索网点
		
		}
	}
	
	/**
	 * Switches to the search layout even for an empty keyword. A non-empty text is sent as
	 * branchName for 南京 with dataModel 4 and page 1, and the keyboard is hidden; an empty box only
	 * shows a toast.
	 */
	private void doSearch(){
		isSearch=true;
		// 设置底层容器布局控件可视或则不可视
		siteListlayout.setVisibility(View.GONE);
		searchResultlayout.setVisibility(View.VISIBLE);
		
		String searKey=searchKeySiteEt.getText().toString();
		
		if(searKey!=null && !"".equals(searKey)){
			dataModel=4;
			pageNumber=1;
			selectBranchByCondition(searKey,"南京",null,pageNumber);
			hideSoftKeyboard();
		}else{
			Toast.makeText(UIChooseSite.this, "目的地不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
}
