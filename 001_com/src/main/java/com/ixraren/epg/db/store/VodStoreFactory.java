/*
 * Keeps the channel_store table of saved on-demand items in SQLite through LocalFactoryBase.
 * createDB and add_column_type handle setup and upgrade. createModel and insertRecord map rows to
 * and from StoreChannelInfo. saveStore deletes rows with the same vid before inserting, so that
 * path keeps one row per vid. The record limit is read from the static maxCount, and the order
 * column is _id.
 */
package com.ixraren.epg.db.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.epg.LocalFactoryBase;

/**
 * 点播节目收藏
 */
public class VodStoreFactory extends LocalFactoryBase<StoreChannelInfo> {
	// 默认限制100条记录
	public static int maxCount = 100;
	public static final String tableName = "channel_store";

	public VodStoreFactory(Context context) {
		super(context);
	}

	/**
	 * Throws on a table that already has type, such as one made by the current createDB.
	 */
	public static void add_column_type(SQLiteDatabase db) {
		String sql = "ALTER TABLE " + VodStoreFactory.tableName
				+ " ADD COLUMN type int";
		db.execSQL(sql);
	}

	public static void createDB(SQLiteDatabase db) {
		String sql = "create table if not exists " + tableName
				+ "(_id integer primary key," + "vid bigint," + "title varchar,"
				+ "imgurl varchar," + "sloturl varchar," + "type int,"
				+ "ctime integer)";
		db.execSQL(sql);
	}

	@Override
	protected StoreChannelInfo createModel(Cursor cur) {
		StoreChannelInfo info = new StoreChannelInfo();
		info.id = cur.getInt(cur.getColumnIndex("_id"));
		info.ctime = cur.getLong(cur.getColumnIndex("ctime"));
		info.vid = cur.getInt(cur.getColumnIndex("vid"));
		info.title = cur.getString(cur.getColumnIndex("title"));
		info.imgurl = cur.getString(cur.getColumnIndex("imgurl"));
		info.sloturl = cur.getString(cur.getColumnIndex("sloturl"));
		info.type = cur.getInt(cur.getColumnIndex("type"));
		return info;
	}

	/**
	 * Matches rows on the vid column, bound as a parameter; the database is closed right after the
	 * delete.
	 */
	public void deleteByChannelId(long channelId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = String
				.format("delete from %s where vid=?", getTableName());
		db.execSQL(sql, new Long[] { channelId });
		db.close();
	}

	@Override
	public void deletedRecords() {
		super.deletedRecords();
	}

	@Override
	protected long getMaxCount() {
		// maxCount is read on each call, so changing the static field changes the limit for every
		// instance at once.
		return maxCount;
	}

	@Override
	protected String getOrderColumnName() {
		// SQLite normally gives new _id values above existing ones, so ordering by _id follows
		// insertion order.
		return "_id";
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
	protected void insertRecord(SQLiteDatabase db, StoreChannelInfo info) {
		String sql = "insert into "
				+ tableName
				+ "(_id,vid,title,imgurl,sloturl,ctime,type) "
				+ "values(?,?,?,?,?,?,?)";
		// The null _id lets SQLite pick the rowid; values follow the column list, with ctime
		// before type.
		Object[] params = new Object[] { null, info.vid, info.title,
				info.imgurl, info.sloturl, info.ctime, info.type };
		db.execSQL(sql, params);
	}

	public void saveStore(StoreChannelInfo ci) {
		// Deleting by vid first means a repeated save replaces the older row rather than adding a
		// second one.
		deleteByChannelId(ci.vid);
		insertRecord(ci);
	}

}
