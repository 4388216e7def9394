/*
 * Holds the column names of the navigation search history table, used by SarDBManager in its
 * queries, inserts and returned maps.
 */
package com.jalrodex.zuche.service.db.dao;

/**
 * @ClassName: TableField
 * @Description: 表对应的素有字段类
 */
public class TableField {

	public static class NavigationSearchRecords {
		public static final String RECORD_ID = "record_id";
		public static final String SEARCH_CONTENT = "search_content";
		public static final String SEARCH_TIME = "search_time";
		public static final String SEARCH_TAG = "search_tag";
	}

}
