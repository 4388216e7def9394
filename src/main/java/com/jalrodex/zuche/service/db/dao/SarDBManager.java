/*
 * Stores and reads the app's SQLite data for navigation search history, area names and site
 * records through one shared DBHelper. Every public method locks the same syncObject, so database
 * work from different threads runs one call at a time. Java locks are reentrant, which lets
 * insertSearchRecords call querySearchRecords and insertSite call addSite while already holding
 * the lock. History rows come back newest first by search time, and insertSearchRecords uses that
 * full list to choose between refreshing the time of an existing entry and inserting a new one.
 * Read methods copy each cursor row into a list and close the cursor in a finally block.
 */
package com.jalrodex.zuche.service.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.service.db.dao.TableField.NavigationSearchRecords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName:	SarDBManager
 * @Description:主要用来操作数据库的管理器
 * 
 */
public class SarDBManager {
	private static final String TAG = "--SarDBManager--";
	/**
	 * Single shared manager, created lazily by getInstance.
	 */
	private static SarDBManager dbManager = null;
	private DBHelper adbHelp;
	/**
	 * Lock for all database access in this class, so one DBHelper is never used by two methods at
	 * once.
	 */
	private Object syncObject = new Object();

	private SarDBManager() {
		// Uses the application context, so the helper is not tied to the lifetime of any activity.
		adbHelp = new DBHelper(MyApplication.getInstance()
				.getApplicationContext());
	}

	/**
	 * Synchronized so that two threads calling this first at the same moment cannot each create a
	 * manager and a helper.
	 */
	public synchronized static SarDBManager getInstance() {
		if (dbManager == null) {
			dbManager = new SarDBManager();
		}
		return dbManager;
	}

	/**
	 * 查询历史记录
	 * @param searchTag 站点/公交/业务
	 * @param isLimit 数据库查询是否限制条数
	 * @return  List<Map<String,Object>>
	 */
	public List<Map<String, Object>> querySearchRecords(String searchTag,boolean isLimit) {
		List<Map<String, Object>> listAddr = new ArrayList<Map<String, Object>>();
		Cursor cursor = null;
		synchronized (syncObject) {
			try {
				// "limit 0,5" means offset 0 and at most 5 rows, so the limited query returns the
				// five most recent records for the tag.
				if(isLimit){
					cursor = adbHelp.getReadableDatabase().rawQuery(
							"select * from table_nav_search_records where "
									+ NavigationSearchRecords.SEARCH_TAG + "=?"
									+ " order by "+NavigationSearchRecords.SEARCH_TIME+" desc limit 0,5",
							new String[] { String.valueOf(searchTag) });
				}else{
					// The unlimited form returns every record for the tag, which
					// insertSearchRecords needs for its duplicate check.
					cursor = adbHelp.getReadableDatabase().rawQuery(
							"select * from table_nav_search_records where "
							+ NavigationSearchRecords.SEARCH_TAG + "=?"
							+" order by "+NavigationSearchRecords.SEARCH_TIME+ " desc",
									new String[] { String.valueOf(searchTag) });
				}
					
				Log.d(TAG, "--------->>cursor.getCount(): " + cursor.getCount());
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Walks from the first row until the cursor moves past the last one; the count
					// check above guarantees there is a first row.
					for (; !cursor.isAfterLast(); cursor.moveToNext()) {
						String addr = cursor.getString(cursor
								.getColumnIndex("search_content"));
						int recordId = cursor.getInt(cursor
								.getColumnIndex(NavigationSearchRecords.RECORD_ID));
						Map<String, Object> mapAddr = new HashMap<String, Object>();
						// Keys are record_id and "address", not the column name search_content;
						// insertSearchRecords matches content through the "address" key.
						mapAddr.put(NavigationSearchRecords.RECORD_ID, recordId);
						mapAddr.put("address", addr);
						listAddr.add(mapAddr);
					}
				}
			} finally {
				// The cursor is closed even if a column lookup throws.
				if (cursor != null) {
					cursor.close();
				}
			} 
			return listAddr;
		}
		
	}

	/**
	 * 插入历史记录
	 * @param searchContent 历史信息（包括站点/公交/业务）
	 * @param searchTag 站点/公交/业务
	 */
	@SuppressLint("SimpleDateFormat")
	public void insertSearchRecords(String searchContent,String searchTag){
		synchronized (syncObject) {
			
				// Null or empty content or tag is ignored, so no blank history entries are
				// written.
				if((TextUtils.isEmpty(searchContent))||(TextUtils.isEmpty(searchTag))){
					return;
				}
				boolean isExist=false;
				Map<String,Object> map=null;
				// Loads all records for this tag, not just the latest five, so a repeated search
				// is found wherever it sits in the history.
				List<Map<String, Object>> listAddr = querySearchRecords(searchTag,false);
				// With no history for this tag, a new row is inserted directly and the duplicate
				// scan is skipped.
				if(listAddr==null||listAddr.isEmpty()){
					ContentValues values = new ContentValues();
					values.put(NavigationSearchRecords.SEARCH_CONTENT,searchContent );
					// Fields run from year down to seconds and are zero-padded, so the text sorts
					// in time order and "order by search_time desc" puts the newest entry first.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					values.put(NavigationSearchRecords.SEARCH_TIME,formatter.format(new Date()));
					values.put(NavigationSearchRecords.SEARCH_TAG, searchTag);
					adbHelp.insert("table_nav_search_records", values);
					return;
				}
				for(int i=0;i<listAddr.size();i++){
					// Exact, case-sensitive comparison; the loop stops at the first matching
					// record.
					if(searchContent.equals(listAddr.get(i).get("address"))){
						isExist=true;
						map=listAddr.get(i);
						break;
					}
				}
				if(isExist){
					ContentValues values = new ContentValues();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date  =formatter.format(new Date());
					
					values.put(NavigationSearchRecords.SEARCH_TIME, date);
					// Only search_time of the matching record_id changes, which moves the existing
					// entry to the top of the history instead of adding a duplicate row.
					adbHelp.update("table_nav_search_records", values,
							new String[] { NavigationSearchRecords.RECORD_ID }, new String[] {map.get(NavigationSearchRecords.RECORD_ID).toString() });
				}else{
					// No matching content was found, so a new record is inserted with the current
					// time and the given tag.
					ContentValues values = new ContentValues();
					values.put(NavigationSearchRecords.SEARCH_CONTENT,searchContent );
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					values.put(NavigationSearchRecords.SEARCH_TIME,formatter.format(new Date()));
					values.put(NavigationSearchRecords.SEARCH_TAG, searchTag);
					adbHelp.insert("table_nav_search_records", values);
				}
		}
	}
	/**
	 * 清空导航模块对应的历史记录
	 * @param searchTag 站点/公交/业务
	 */
	public void deleteAllSearchRecords(String searchTag) {
		synchronized (syncObject) {
			// Removes only the rows whose search_tag equals the given tag; history under other
			// tags is kept.
			adbHelp.delete("table_nav_search_records", new String[]{NavigationSearchRecords.SEARCH_TAG}, new String[] { searchTag });
		}
		
	}

	/**
	 * 添加城市车站
	 * @param info
	 */
	public long addArea(String info) {
		// A null name returns -1 without touching the database.
		if (info == null) {
			return -1;
		}
		synchronized (syncObject) {
			ContentValues values = new ContentValues();
			values.put("area", info);
			Log.i("--SarDBManager--", "数据存储" + info.toString());
			// The return value of DBHelper.insert is passed straight back to the caller.
			long number = adbHelp.insert("table_area", values);
			if (number < -1) {
				Log.i("--SarDBManager--", "存储失败");

			} else {
				Log.i("--SarDBManager--", "存储成功");
			}
			return number;
		}
		
	}
	
	/**
	 * 添加所有城市车站
	 * @param list
	 */
	public boolean insertArea(ArrayList<String> list) {
		// Each name is inserted one at a time by addArea; any non-null list returns true, and a
		// null list returns false.
		if(list!=null){
			synchronized (syncObject) {
				for(String name:list){
					this.addArea(name);
				}
				long number = -1;
				if (number < -1) {
					Log.i("--SarDBManager--", "数据存储失败");

				} else {
					Log.i("--SarDBManager--", "数据存储成功");
					return true;
				}
			}
			return true;
		}
		return false;
		
	}
	/**
	 * 获取城市车站列表
	 */
	public ArrayList<String> obtainAreaList(){
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;
		synchronized (syncObject) {
			try {
				// Reads every row of table_area in the order the query returns them.
				cursor = adbHelp.query("table_area", null);
				
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// do-while is used because moveToFirst has already placed the cursor on a row
					// that must be read before advancing.
					do {
						list.add(cursor.getString(cursor.getColumnIndex("area")));

					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}
	}
	/**
	 * 清空城市车站
	 */
	public void clearAreas() {
		synchronized (syncObject) {
			// Passes no column or value conditions to DBHelper.delete.
			adbHelp.delete("table_area", null, null);
		}
	}
	
	/**
	 * 添加所有站点信息
	 * @param list
	 */
	public boolean insertSite(ArrayList<Site> list) {
		// Each Site is inserted by addSite; any non-null list returns true, and a null list
		// returns false.
		if(list!=null){
			synchronized (syncObject) {
				for(Site site:list){
					this.addSite(site);
				}
				long number = -1;
				if (number < -1) {
					Log.i("--SarDBManager--", "数据存储失败");

				} else {
					Log.i("--SarDBManager--", "数据存储成功");
					return true;
				}
			}
			return true;
		}
		return false;
		
	}
	
	/**
	 * 添加站点信息
	 * 
	 * @param site
	 */
	private long addSite(Site site) {
		// A null Site returns -1 without touching the database.
		if (site == null) {
			return -1;
		}
		synchronized (syncObject) {
			ContentValues values = new ContentValues();
			// These column names must match the ones obtainSiteList reads back.
			values.put("name", site.getName());
			values.put("address", site.getAddress());
			values.put("latitude", site.getLatitude());
			values.put("longitude", site.getLongitude());
			values.put("city", site.getCity());
			values.put("quyu", site.getQuyu());
			values.put("updateTime", site.getUpdateTime());
			Log.i("--SarDBManager--", "数据存储" + site.toString());
			long number = adbHelp.insert("table_site", values);
			if (number < -1) {
				Log.i("--SarDBManager--", "存储失败");

			} else {
				Log.i("--SarDBManager--", "存储成功");
			}
			return number;
		}

	}

	/**
	 * 获取站点信息列表
	 * 
	 * @return
	 */
	public ArrayList<Site> obtainSiteList() {
		ArrayList<Site> list = new ArrayList<Site>();
		Cursor cursor = null;
		synchronized (syncObject) {
			try {
				cursor = adbHelp.query("table_site", null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						Site info = new Site();
						info.setName(cursor.getString(cursor.getColumnIndex("name")));
						info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
						// Latitude and longitude are read back as strings.
						info.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
						info.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
						info.setCity(cursor.getString(cursor.getColumnIndex("city")));
						info.setQuyu(cursor.getString(cursor.getColumnIndex("quyu")));
						info.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
						
						list.add(info);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}

	}
	
	/**
	 * 获取站点信息列表
	 * 
	 * @return
	 */
	public ArrayList<Site> obtainSiteList(String[] wheres,String[] whereArgs) {
		ArrayList<Site> list = new ArrayList<Site>();
		Cursor cursor = null;
		synchronized (syncObject) {
			try {
				// wheres holds column names and whereArgs the matching values, both passed
				// unchanged to DBHelper.query, as in clearSites.
				cursor = adbHelp.query("table_site",wheres,whereArgs, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						Site info = new Site();
						info.setName(cursor.getString(cursor.getColumnIndex("name")));
						info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
						info.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
						info.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
						info.setCity(cursor.getString(cursor.getColumnIndex("city")));
						info.setQuyu(cursor.getString(cursor.getColumnIndex("quyu")));
						info.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
						
						list.add(info);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}

	}

	/**
	 * 清空站点信息
	 */
	public void clearSites(String[] wheres,String[] whereArgs) {
		synchronized (syncObject) {
			adbHelp.delete("table_site", wheres, whereArgs);
		}
	}
	/**
	 * 查询站点等相关信息的最新更新时间
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public String queryUpdateTime(String[] selection,String[] selectionArgs,String orderBy) {
		String updateTime = null;
		Cursor cursor = null;
        synchronized (syncObject) {
            try {
                // Every matching row is visited and each one overwrites updateTime, so the result
                // is the value from the last row in orderBy order; with no rows it stays null.
                cursor = adbHelp.query("table_site", selection,selectionArgs, null, orderBy);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                    	updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return updateTime;
        }
	}

}
