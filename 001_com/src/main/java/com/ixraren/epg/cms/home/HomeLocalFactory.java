/*
 * Saves and loads home-screen HomeInfo rows in the SQLite table home_store, where rows are grouped
 * by a position index. createDB must have created the table first. insertHomeInfos clears the rows
 * for the index given to setIndex and then passes the list on to the base class.
 * getHomeInfosByIndex reads one position's rows back through createModel. Each method that queries
 * opens a database from the base class's helper and closes it in finally.
 */
package com.ixraren.epg.cms.home;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixraren.epg.LocalFactoryBase;

import java.util.ArrayList;

public class HomeLocalFactory extends LocalFactoryBase<HomeInfo> {

	private int mIndex;
	public static final String tableName = "home_store";

	public static void createDB(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tableName + "(" + "_id integer primary key,"
				+ "position integer," + "id integer," + "contentid integer," + "contenttype varchar," + "layouttype varchar,"
				+ "bg varchar," + "title varchar," + "icon varchar," + "imgs varchar" + ")");
	}

	public HomeLocalFactory(Context context) {
		super(context);
	}

	@Override
	protected HomeInfo createModel(Cursor c) {

		HomeInfo home = new HomeInfo();

		// Columns are looked up by name, so the query must return these columns; "select *" does.
		home.id = c.getInt(c.getColumnIndex("id"));
		home.content_id = c.getInt(c.getColumnIndex("contentid"));
		home.bg = c.getString(c.getColumnIndex("bg"));
		home.title = c.getString(c.getColumnIndex("title"));
		home.icon = c.getString(c.getColumnIndex("icon"));

		// Images are stored as one comma-joined string in which "null" marks an empty entry. For
		// example, "a.jpg,null,b.jpg" gives ["a.jpg", "", "b.jpg"]. Empty pieces, such as those
		// from ",,", are dropped.
		String imgsString = c.getString(c.getColumnIndex("imgs"));
		String[] imgs = imgsString.split(",");
		int imgsCount = imgs.length;
		ArrayList<String> imgsList = new ArrayList<String>(imgsCount);
		for (int i = 0; i < imgsCount; i++) {
			if (!TextUtils.isEmpty(imgs[i])) {
				if ("null".equals(imgs[i])) {
					imgsList.add("");
				} else {
					imgsList.add(imgs[i]);
				}
			}
		}

		return home;
	}

	/**
	 * Removes every row stored for this position. The database is closed in finally even if the
	 * statement fails.
	 */
	public void deleteByIndex(int position) {
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			db.execSQL(String.format("delete from %s where position=?", getTableName()), new Integer[]{Integer.valueOf(position)});
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	public ArrayList<HomeInfo> getHomeInfosByIndex(int position) {
		SQLiteDatabase db = null;
		Cursor c = null;

		try {
			ArrayList<HomeInfo> results = new ArrayList<HomeInfo>();

			db = helper.getReadableDatabase();
			c = db.rawQuery(String.format("select * from %s where position=?", getTableName()), new String[] { String.valueOf(position) });
			// A null cursor returns null instead of an empty list, so callers must handle both.
			if (c == null)
				return null;

			while (c.moveToNext()) {
				results.add(createModel(c));
			}

			return results;
		} finally {
			if (c != null) {
				c.close();
			}

			if (db != null) {
				db.close();
			}
		}

	}

	@Override
	protected void insertRecord(SQLiteDatabase db, HomeInfo homeInfo) {
		StringBuilder sb = new StringBuilder();
		ArrayList<String> imgsList = null;
		if (imgsList != null) {
			for (String img : imgsList) {
				if (TextUtils.isEmpty(img)) {
					sb.append("null").append(",");
				} else {
					sb.append(img).append(",");
				}

			}
		}
		String imgs = sb.toString();
		if (!TextUtils.isEmpty(imgs)) {
			// Drops the trailing comma, so "a.jpg,null," becomes "a.jpg,null".
			imgs = imgs.substring(0, imgs.length() - 1);
		}
	}

	@Override
	protected String getTableName() {
		return tableName;
	}

	public void insertHomeInfos(ArrayList<HomeInfo> items) {
		if (items != null && items.size() > 0) {
			// Rows for the current index are cleared first so the new list does not add to the old
			// entries. Nothing changes for a null or empty list.
			deleteByIndex(mIndex);
			insertRecord(items);
		}
	}

	/**
	 * Must be called before insertHomeInfos to choose which position is replaced. Until then it is
	 * 0.
	 */
	public void setIndex(int index) {
		mIndex = index;
	}

	@Override
	protected String getprimaryKey() {
		return "_id";
	}
}
