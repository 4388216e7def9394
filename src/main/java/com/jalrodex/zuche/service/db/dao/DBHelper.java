/*
 * Manages the app's local SQLite database. It creates three tables on first open and offers
 * insert, delete, query and update helpers that build equality WHERE clauses from parallel key and
 * value arrays. Each helper opens the database, stores it in the shared db field and wraps its
 * work in a transaction, catching failures instead of throwing. createSQL and createArgs turn the
 * arrays into placeholders and bound arguments, and del_SQL wraps them into a delete statement.
 * onUpgradeColmn rebuilds one table under a new column definition.
 */
package com.jalrodex.zuche.service.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库连接辅助类
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "--DBHelper--";
	/**
	 * SQLiteOpenHelper compares this with the version stored on the device to choose between
	 * onCreate and onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1; // 数据库版本
	private static final String DATABASE_NAME = "sarcar.db"; // 数据库名称
	public static final String TABLE_NAV_SEARCH_RECORDS = "table_nav_search_records"; // 导航搜索地址的历史记录表
	public static final String TABLE_AREA = "table_area"; // 区域表
	public static final String TABLE_SITE = "table_site"; // 网点表
	/**
	 * Shared by every helper and overwritten on each call, so it holds whichever handle was opened
	 * last.
	 */
	SQLiteDatabase db = null;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All three tables are created in one transaction. If any statement throws, the exception
		// is only printed, setTransactionSuccessful is skipped and endTransaction rolls the block
		// back.
		db.beginTransaction();
		try {
			// 创建用户导航搜索历史记录表
			StringBuffer sql_search_records = new StringBuffer(
					"create table if not exists ");
			sql_search_records.append(TABLE_NAV_SEARCH_RECORDS);
			sql_search_records.append("(");
			// 记录编号
			sql_search_records.append("record_id").append(
					" INTEGER PRIMARY KEY AUTOINCREMENT,");
			// 用户搜索输入的内容（地址）
			sql_search_records.append("search_content").append(
					" TEXT NOT NULL,");
			// 搜索的时间
			sql_search_records.append("search_time").append(
					" DATETIME,");
			// 搜索标签
			sql_search_records.append("search_tag").append(
					" TEXT NOT NULL");
			sql_search_records.append(")");
			Log.d(TAG, "--------->>" + sql_search_records.toString());
			db.execSQL(sql_search_records.toString());
			Log.d(TAG, "--------->> 创建用户导航搜索历史记录表成功！");
			// 创建区域表
			StringBuffer area_sql = new StringBuffer("create table if not exists ");
			area_sql.append(TABLE_AREA);
			area_sql.append("(");
			area_sql.append(" area TEXT NOT NULL");
			area_sql.append(")");
			Log.d(TAG, "--------->>" + area_sql.toString());
			db.execSQL(area_sql.toString());
			Log.d(TAG, "--------->> 创建区域表成功！");
			// 创建网点表
			StringBuffer site_sql = new StringBuffer("create table if not exists ");
			site_sql.append(TABLE_SITE);
			site_sql.append("(");
			// 网点名称
			site_sql.append("name").append(" TEXT NOT NULL,");
			// 地址
			site_sql.append("address").append(" TEXT NOT NULL,");
			// 纬度
			site_sql.append("latitude").append(" TEXT NOT NULL,");
			// 经度
			site_sql.append("longitude").append(" TEXT NOT NULL,");
			// 城市
			site_sql.append("city").append(" TEXT NOT NULL,");
			//区域名称，字符串
			site_sql.append("quyu").append(" TEXT NOT NULL,");
			// 最后更新时间
			site_sql.append("updateTime");
			site_sql.append(")");
			Log.d(TAG, "--------->>" + site_sql.toString());
			db.execSQL(site_sql.toString());
			Log.d(TAG, "--------->> 创建网点表成功！");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	protected void onUpgradeColmn(SQLiteDatabase db, String tableName,
			String colmnDef, String fromColmns, String toColmns) {
		// The steps run in this order: copy the old rows into table_test_temp, drop the table and
		// recreate it from colmnDef, copy the rows back with fromColmns matched by position onto
		// toColmns, then drop the copy. For example, fromColmns name,city with toColmns name,town
		// moves city into town.
		db.execSQL("create table if not exists table_test_temp as select * from "
				+ tableName);
		db.execSQL("drop table if exists " + tableName);
		db.execSQL("create table if not exists " + tableName + "(" + colmnDef
				+ ")");
		db.execSQL("insert into " + tableName + " (" + toColmns + ") select "
				+ fromColmns + " from table_test_temp");
		db.execSQL("drop table if exists table_test_temp");
	}

	/**
	 * 添加一条记录到数据库
	 * 
	 * @param tableName
	 *            表名
	 * @param values
	 *            参数键-值对
	 * @return 新记录的行号，失败时为-1
	 */
	public long insert(String tableName, ContentValues values) {
		// Starts at -1 and is set back to -1 on an exception, so callers get -1 both when SQLite
		// reports a failure and when insert throws.
		long insert = -1;
		db = getWritableDatabase();
		db.beginTransaction();
		try {
			insert = db.insert(tableName, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			insert = -1;
		} finally {
			db.endTransaction();
		}
		return insert;
	}

	public void delete(String tableName, String[] keys, String[] values) {
		db = getWritableDatabase();
		db.beginTransaction();
		try {
			// A null keys array deletes every row in the table.
			if (keys == null) {
				db.delete(tableName, null, null);
			} else {
				// One key with several values deletes rows matching any of them; keys {city} with
				// values {A,B} gives city = ? or city = ?. With several keys, each is paired with
				// the value at the same index and joined with and. values then needs at least
				// keys.length entries; otherwise the exception is logged and the transaction rolls
				// back.
				if (keys.length == 1) {
					if (values.length == 1) {
						db.delete(tableName, keys[0] + " = ?", values);
					} else {
						db.execSQL(del_SQL(tableName,
								createSQL(keys, values, values.length)),
								createArgs(values, values.length));
					}
				} else {
					db.execSQL(del_SQL(tableName,
							createSQL(keys, values, keys.length)),
							createArgs(values, keys.length));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "delete failed: " + tableName, e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 生成where条件：单个字段时以or连接，多个字段时以and连接，值用?占位
	 */
	private String createSQL(String[] keys, String[] values, int length) {
		StringBuffer sql = new StringBuffer(" ");
		int count = length;
		if (keys.length == 1) {
			// A separator goes after every term except the last, so two terms give exactly one or
			// or one and.
			for (int i = 0; i < count; i++) {
				sql.append(keys[0] + " = ?");
				if (!(i >= count - 1)) {
					sql.append(" or ");
				}
			}
		} else {
			for (int i = 0; i < count; i++) {
				sql.append(keys[i] + " = ?");
				if (!(i >= count - 1)) {
					sql.append(" and ");
				}
			}
		}
		Log.d(TAG, "--------->>sql: " + sql.toString());
		return sql.toString();
	}

	/**
	 * 取前length个值作为createSQL占位符的参数
	 */
	private String[] createArgs(String[] values, int length) {
		// Copies the first length entries; String.valueOf turns a null entry into the text null,
		// which is bound as that string and not as SQL NULL.
		String[] args = new String[length];
		for (int i = 0; i < length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	private String del_SQL(String tableName, String str_sql) {
		StringBuffer del_sql = new StringBuffer("delete from " + tableName
				+ " where " + str_sql);
		return del_sql.toString();
	}

	/**
	 * keys is a raw WHERE clause with no bound arguments; null returns every row.
	 */
	public Cursor query(String tableName, String keys) {
		Cursor cur = null;
		db = getReadableDatabase();
		db.beginTransaction();
		try {
			cur = db.query(tableName, null, keys, null, null, null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "query failed: " + tableName, e);
		} finally {
			db.endTransaction();
		}
		// The cursor is returned after endTransaction and is left open for the caller to close; it
		// is null if the query threw.
		return cur;
	}

	public Cursor query(String tableName, String[] keys, String[] values,
			String[] columns, String order_by) {
		Cursor cur = null;
		db = getReadableDatabase();
		db.beginTransaction();
		try {
			// Same key and value rules as delete; null columns selects every column, and order_by
			// is used as the ORDER BY text.
			if (keys == null) {
				cur = db.query(tableName, columns, null, null, null, null,
						order_by);
			} else {
				if (keys.length == 1) {
					if (values.length == 1) {
						cur = db.query(tableName, columns, keys[0] + "= ?",
								values, null, null, order_by);
					} else {
						cur = db.query(tableName, columns, createSQL(keys,
								values, values.length), createArgs(values,
								values.length), null, null, order_by);
					}
				} else {
					cur = db.query(tableName, columns, createSQL(keys, values,
							keys.length), createArgs(values, keys.length),
							null, null, order_by);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "query failed: " + tableName, e);
		} finally {
			db.endTransaction();
		}
		return cur;
	}

	public void update(String tableName, ContentValues values, String[] keys,
			String[] selection) {
		db = getWritableDatabase();
		db.beginTransaction();
		try {
			// selection plays the role of values in delete; null keys applies the ContentValues to
			// every row.
			if (keys == null) {
				db.update(tableName, values, null, null);
			} else {
				if (keys.length == 1) {
					if (selection.length == 1) {
						db.update(tableName, values, keys[0] + "=?",
								createArgs(selection, 1));
					} else {
						db.update(tableName, values, createSQL(keys, selection,
								selection.length), createArgs(selection,
								selection.length));
					}
				} else {
					db.update(tableName, values, createSQL(keys, selection,
							keys.length), createArgs(selection, keys.length));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "update failed: " + tableName, e);
		} finally {
			db.endTransaction();
		}
	}

	public void closeDatabase() {
		try {
			// Closes the database that SQLiteOpenHelper opened; any exception is ignored.
			this.close();
		} catch (Exception e) {

		}
	}

	/**
	 * 关闭指定的数据库连接
	 * 
	 * @param db
	 */
	public void close(SQLiteDatabase db) {
		try {
			if (db != null) {
				if (db.isOpen()) {
					db.close();
					db = null;
				}
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
