/*
 * Keeps the tv_live_store table of saved live TV channels in SQLite through LocalFactoryBase,
 * mapping rows to and from TelevisionLiveInfo. saveLiveStore deletes any row with the same tv_id,
 * inserts the new one, then posts message 500 to DataReloadUtil. deleteByTvId posts the same
 * message itself, so one save posts it twice. getStoreById reads one channel by tv_id and closes
 * the cursor and database in finally.
 */
package com.ixraren.epg.db.store.tv;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.epg.LocalFactoryBase;
import com.ixraren.epg.cms.home.HomeInfo$ContentType;
import com.ixraren.epg.cms.home.live.TelevisionLiveInfo;
import com.ixraren.epg.utils.DataReloadUtil;

public class TVLiveStoreFactory extends LocalFactoryBase<TelevisionLiveInfo> {

	public static final String tableName = "tv_live_store";

	public TVLiveStoreFactory(Context context) {
		super(context);
	}

	public static void createDB(SQLiteDatabase db) {
		String sql = "create table if not exists " + TVLiveStoreFactory.tableName + "(_id integer primary key,"
				+ "tv_id bigint," + "tv_name varchar," + "tv_icon varchar," + "tv_img varchar,"
				+ "current_play varchar," + "current_begin varchar," + "current_end varchar)";
		db.execSQL(sql);
	}

	@Override
	protected TelevisionLiveInfo createModel(Cursor cur) {
		TelevisionLiveInfo info = new TelevisionLiveInfo();
		// The row's _id is not read; content_id comes from tv_id.
		info.content_id = cur.getInt(cur.getColumnIndex("tv_id"));
		info.tv_name = cur.getString(cur.getColumnIndex("tv_name"));
		info.icon = cur.getString(cur.getColumnIndex("tv_icon"));
		info.bg = cur.getString(cur.getColumnIndex("tv_img"));
		info.current_play = cur.getString(cur.getColumnIndex("current_play"));
		info.current_begin = cur.getString(cur.getColumnIndex("current_begin"));
		info.current_end = cur.getString(cur.getColumnIndex("current_end"));
		// The table has no content-type column, so every loaded row is marked with the ordinal of
		// HomeInfo$ContentType.PLAYER.
		info.content_type = HomeInfo$ContentType.PLAYER.ordinal();
		return info;
	}

	public void deleteByTvId(long tvId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = String.format("delete from %s where tv_id=?", getTableName());
		// Deletes every row with this tv_id; the id is bound as a parameter.
		db.execSQL(sql, new Long[] { tvId });
		db.close();
		// Posted only after the delete has run and the database is closed.
		DataReloadUtil.addMessage(500);
	}

	@Override
	protected long getMaxCount() {
		return 100;
	}

	@Override
	protected String getOrderColumnName() {
		return "_id";
	}

	public TelevisionLiveInfo getStoreById(String channelid) {
		TelevisionLiveInfo info = null;
		// A null or empty id returns null without touching the database.
		if (null == channelid || "".equals(channelid)) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = helper.getReadableDatabase();
			String sql = String.format("select * from %s where tv_id=?", getTableName());
			cur = db.rawQuery(sql, new String[] { channelid });
			// Only the first match is mapped; no match returns null.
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
	protected String getTableName() {
		return TVLiveStoreFactory.tableName;
	}

	@Override
	protected String getprimaryKey() {
		return "_id";
	}

	@Override
	protected void insertRecord(SQLiteDatabase db, TelevisionLiveInfo info) {
		String sql = "insert into "
				+ TVLiveStoreFactory.tableName
				+ "(_id,tv_id,tv_name,tv_icon,tv_img,current_play,current_begin,current_end) values (?,?,?,?,?,?,?,?)";
		// The null _id lets SQLite assign the rowid; the remaining values follow the table's
		// column order.
		Object[] params = new Object[] { null, info.content_id, info.tv_name, info.icon, info.bg, info.current_play,
				info.current_begin, info.current_end };
		db.execSQL(sql, params);
	}

	public void saveLiveStore(TelevisionLiveInfo info) {
		// Delete-then-insert keeps one row per tv_id on this path; insertRecord(info) is the base
		// class overload.
		deleteByTvId(info.content_id);
		insertRecord(info);
		DataReloadUtil.addMessage(500);
	}

}
