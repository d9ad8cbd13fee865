/*
 * Stores the tv_loop_history table of watched items in SQLite through LocalFactoryBase. Static
 * methods create the table or add columns during setup and upgrade. createModel maps a row to a
 * HistoryChannelInfo and insertRecord writes one. saveHistory deletes rows with the same channelid
 * before inserting, so that path keeps one row per channel. The query and delete methods here open
 * the helper's database and close it, along with any cursor, in a finally block.
 */
package com.ixraren.epg.db.history.tvLoop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.epg.LocalFactoryBase;
import com.ixraren.epg.db.history.HistoryChannelInfo;

/**
 * 轮播浏览记录的数据库操作类
 */
public class TVLoopHistoryFactory extends LocalFactoryBase<HistoryChannelInfo> {

	public static final String tableName = "tv_loop_history";

	public TVLoopHistoryFactory(Context context) {
		super(context);
	}

	/**
	 * Upgrade step for tables built before duration existed; SQLite rejects ADD COLUMN for a name
	 * already present, so this must run only on such older tables.
	 */
	public static void add_column_duration(SQLiteDatabase db) {
		String sql = "ALTER TABLE " + TVLoopHistoryFactory.tableName
				+ " ADD COLUMN duration int";
		db.execSQL(sql);
	}

	public static void add_column_type(SQLiteDatabase db) {
		String sql = "ALTER TABLE " + TVLoopHistoryFactory.tableName
				+ " ADD COLUMN type int";
		db.execSQL(sql);
	}

	/**
	 * The full layout already holds duration, type, siteid and isvip, so the ALTER steps suit only
	 * older tables; 'if not exists' leaves an existing table as it is.
	 */
	public static void createDB(SQLiteDatabase db) {
		String sql = "create table if not exists "
				+ TVLoopHistoryFactory.tableName
				+ "(_id integer primary key," + "channelid bigint,"
				+ "title varchar," + "imgurl varchar," + "sloturl varchar,"
				+ "vid bigint," + "subtitle varchar," + "playposition int,"
				+ "duration int," + "ctime integer," + "type int," + "siteid varchar,"
				+ "isvip int )";
		db.execSQL(sql);
	}

	/**
	 * 升级相关
	 * 
	 * @param db
	 */
	public static void updateDB(SQLiteDatabase db) {
		// Adds siteid; like the other ALTER steps it throws on a table that already has the
		// column, such as one made by createDB.
		String sql = "ALTER TABLE " + TVLoopHistoryFactory.tableName
				+ " ADD COLUMN siteid varchar";
		db.execSQL(sql);
	}

	@Override
	protected HistoryChannelInfo createModel(Cursor cur) {
		// Each column is looked up by name, so the order of columns in the table does not matter
		// to this mapping.
		HistoryChannelInfo info = new HistoryChannelInfo();
		info.id = cur.getInt(cur.getColumnIndex("_id"));
		info.ctime = cur.getLong(cur.getColumnIndex("ctime"));
		info.vid = cur.getInt(cur.getColumnIndex("vid"));
		info.channelid = cur.getInt(cur.getColumnIndex("channelid"));
		info.subtitle = cur.getString(cur.getColumnIndex("subtitle"));
		info.playposition = cur.getInt(cur.getColumnIndex("playposition"));
		info.duration = cur.getInt(cur.getColumnIndex("duration"));
		info.title = cur.getString(cur.getColumnIndex("title"));
		info.imgurl = cur.getString(cur.getColumnIndex("imgurl"));
		info.sloturl = cur.getString(cur.getColumnIndex("sloturl"));
		info.siteid = cur.getString(cur.getColumnIndex("siteid"));
		info.type = cur.getInt(cur.getColumnIndex("type"));
		int isVip = cur.getInt(cur.getColumnIndex("isvip"));
		// isvip is stored as 0 or 1; any nonzero value, for example 2, reads as true.
		info.isVip = isVip == 0 ? false : true;
		return info;
	}

	public void deleteAllChannelId() {
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// Removes every row in the table, not just one channel.
			String sql = String.format("delete from %s", getTableName());
			db.execSQL(sql);
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	public void deleteByChannelId(long channelId) {
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			String sql = String.format("delete from %s where channelid=?",
					getTableName());
			// Only the table name is formatted into the SQL; channelId is bound as a parameter.
			db.execSQL(sql, new Long[] { channelId });
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	@Override
	public void deletedRecords() {
		super.deletedRecords();
	}

	public HistoryChannelInfo getHistoryById(String channelid) {
		HistoryChannelInfo info = null;
		// A null or empty id returns null without opening the database.
		if (null == channelid || "".equals(channelid)) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = helper.getReadableDatabase();
			String sql = String.format("select * from %s where channelid=?",
					getTableName());
			cur = db.rawQuery(sql, new String[] { channelid });
			// Only the first matching row is mapped; with no match the still-null info is
			// returned.
			if ((null != cur) && cur.moveToFirst()) {
				return createModel(cur);
			}
			return info;
		} finally {
			if (null != cur) {
				cur.close();
			}
			if (null != db) {
				db.close();
			}
		}
	}

	@Override
	protected long getMaxCount() {
		// 最多记录100条浏览历史
		return 100;
	}

	@Override
	protected String getOrderColumnName() {
		// Supplies ctime to LocalFactoryBase as this table's ordering column.
		return "ctime";
	}

	@Override
	protected String getTableName() {
		return tableName;
	}

	@Override
	protected String getprimaryKey() {
		return "_id";
	}

	@Override
	protected void insertRecord(SQLiteDatabase db, HistoryChannelInfo info) {
		String sql = "insert into "
				+ tableName
				+ "(_id,channelid,title,imgurl,sloturl,vid,subtitle,playposition,ctime,siteid,type,isvip,duration) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The null _id lets SQLite assign the rowid, since _id is an integer primary key. isVip is
		// stored as 1 or 0 to match createModel. Values follow the insert's column list, not the
		// table's declaration order.
		Object[] params = new Object[] { null, info.channelid, info.title,
				info.imgurl, info.sloturl, info.vid, info.subtitle,
				info.playposition, info.ctime, info.siteid, info.type,
				info.isVip ? 1 : 0, info.duration };
		db.execSQL(sql, params);
	}

	public void saveHistory(HistoryChannelInfo ci) {
		// The delete opens and closes its own connection and finishes before the base class's
		// single-record insertRecord runs, which keeps one row per channelid.
		deleteByChannelId(ci.channelid);
		insertRecord(ci);
	}

}
