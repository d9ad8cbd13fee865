/*
 * Keeps a localapp_info table of app entries (package name, class name and count) in SQLite
 * through LocalFactoryBase. createModel and insertRecord map between rows and HomeLocalAppInfo.
 * updateRecord works as an upsert keyed on class name: it looks the class up with findByProperty,
 * then either updates count or inserts a new row. deletedRecordByName removes rows by package name
 * and prints any exception instead of throwing it.
 */
package com.ixraren.epg.db.localapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.epg.LocalFactoryBase;
import com.ixraren.epg.cms.home.HomeLocalAppInfo;

import java.util.ArrayList;

public class LocalAppDBFactory extends LocalFactoryBase<HomeLocalAppInfo> {

	public static final String tag = "LocalAppDBFactory";

	public static final String tableName = "localapp_info";

	public LocalAppDBFactory(Context context) {
		super(context);
	}

	// create db
	public static void createDB(SQLiteDatabase db) {
		// for local app infos
		String sql = "create table if not exists " + LocalAppDBFactory.tableName + "(_id integer primary key,"
				+ "packagename varchar," + "classname varchar," + "count bigint)";
		db.execSQL(sql);
	}

	@Override
	protected HomeLocalAppInfo createModel(Cursor cur) {
		HomeLocalAppInfo appInfo = new HomeLocalAppInfo();
		appInfo.id = cur.getInt(cur.getColumnIndex("_id"));
		appInfo.packageName = cur.getString(cur.getColumnIndex("packagename"));
		appInfo.className = cur.getString(cur.getColumnIndex("classname"));
		appInfo.count = cur.getInt(cur.getColumnIndex("count"));
		return appInfo;
	}

	public void deletedRecordByName(String name) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			String sql = String.format("delete from %s where packagename=?", getTableName());
			// Removes every row with this package name, whatever its class name.
			db.execSQL(sql, new Object[] { name });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	@Override
	protected String getTableName() {
		return LocalAppDBFactory.tableName;
	}

	@Override
	protected String getprimaryKey() {
		return "_id";
	}

	public void insertAppInfos(ArrayList<HomeLocalAppInfo> appInfos) {
		// A null or empty list does nothing; otherwise the whole list goes to the base class's
		// list form of insertRecord.
		if (null != appInfos && appInfos.size() > 0) {
			insertRecord(appInfos);
		}
	}

	@Override
	protected void insertRecord(SQLiteDatabase db, HomeLocalAppInfo info) {
		String sql = "insert into " + tableName + "(_id,packagename,classname,count) values(?,?,?,?)";
		// The null _id lets SQLite assign the rowid.
		Object[] params = new Object[] { null, info.packageName, info.className, info.count };
		db.execSQL(sql, params);
	}

	public void updateRecord(HomeLocalAppInfo info) {
		if (null == info)
			return;
		// The lookup uses classname, not packagename. The update below sets count on every row
		// sharing that class name.
		HomeLocalAppInfo appinfo = findByProperty("classname", info.className);
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			if (null != appinfo) {
				String sql = String.format("update %s set count=? where classname=?", getTableName());
				db.execSQL(sql, new Object[] { info.count, info.className });
			} else {
				// No row for this class name yet, so the whole info is inserted through the base
				// class overload instead.
				insertRecord(info);
			}
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}
}
