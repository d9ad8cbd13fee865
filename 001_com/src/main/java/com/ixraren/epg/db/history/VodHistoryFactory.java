/*
 * Keeps a play history of channels in the channel_history SQLite table, with one row per channel
 * id when rows are written through saveHistory. The class gives LocalFactoryBase the table name,
 * the _id key, ctime ordering, a count of 100 and the row mapping. It adds its own
 * delete-by-channel and lookup-by-channel queries. createDB builds the full table, while updateDB,
 * add_column_type and add_column_duration each add one column with ALTER TABLE. saveHistory,
 * deleteByChannelId and deletedRecords post message code 301 through DataReloadUtil after changing
 * the table.
 */
package com.ixraren.epg.db.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.epg.LocalFactoryBase;
import com.ixraren.epg.utils.DataReloadUtil;

public class VodHistoryFactory extends LocalFactoryBase<HistoryChannelInfo> {
    public static final String tableName = "channel_history";

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected long getMaxCount() {
        return 100;
    }

    @Override
    protected String getprimaryKey() {
        return "_id";
    }

    @Override
    protected String getOrderColumnName() {
        return "ctime";
    }

    public VodHistoryFactory(Context context) {
        super(context);
    }

    public static void createDB(SQLiteDatabase db) {
        String cmdSQL = "create table if not exists channel_history(_id integer primary key,channelid bigint,title varchar,imgurl varchar,sloturl varchar,"
                + "vid bigint,subtitle varchar,playposition int,duration int,ctime integer,type int,siteid varchar,isvip int )";
        db.execSQL(cmdSQL);
    }

    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so each of these must only run
     * against a table that lacks that column, for example a table created without siteid.
     */
    public static void updateDB(SQLiteDatabase db) {
        String cmdSQL = "ALTER TABLE channel_history ADD COLUMN siteid varchar";
        db.execSQL(cmdSQL);
    }

    public static void add_column_type(SQLiteDatabase db) {
        // 新增type 字段
        String cmdSQL = "ALTER TABLE channel_history ADD COLUMN type int";
        db.execSQL(cmdSQL);
    }
    public static void add_column_duration(SQLiteDatabase db) {
        // 新增duration 字段
        String cmdSQL = "ALTER TABLE channel_history ADD COLUMN duration int";
        db.execSQL(cmdSQL);
    }

    @Override
    protected void insertRecord(SQLiteDatabase db, HistoryChannelInfo model) {
        // _id is bound as null so SQLite assigns the next row id; isVip is stored as 1 or 0.
        db.execSQL("insert into channel_history(_id,channelid,title,imgurl,sloturl,vid,subtitle,playposition,ctime,siteid,type,isvip,duration) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{null, model.channelid, model.title, model.imgurl, model.sloturl, model.vid,
                        model.subtitle, model.playposition, model.ctime, model.siteid,model.type,model.isVip ? 1:0  ,model.duration});
    }

    @Override
    protected HistoryChannelInfo createModel(Cursor cursor) {
        HistoryChannelInfo model = new HistoryChannelInfo();
        model.id = cursor.getInt(cursor.getColumnIndex("_id"));
        model.ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
        model.vid = cursor.getInt(cursor.getColumnIndex("vid"));
        model.channelid = cursor.getInt(cursor.getColumnIndex("channelid"));
        model.subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
        model.playposition = cursor.getInt(cursor.getColumnIndex("playposition"));
        model.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        model.title = cursor.getString(cursor.getColumnIndex("title"));
        model.imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
        model.sloturl = cursor.getString(cursor.getColumnIndex("sloturl"));
        model.siteid = cursor.getString(cursor.getColumnIndex("siteid"));
        model.type = cursor.getInt(cursor.getColumnIndex("type"));
        // Any non-zero isvip value reads back as true.
        model.isVip = cursor.getInt(cursor.getColumnIndex("isvip")) ==0 ? false : true;

        return model;
    }

    /**
     * Deleting by channel id before the insert keeps at most one row per channel, so replaying a
     * channel replaces its entry instead of adding another.
     */
    public void saveHistory(HistoryChannelInfo history) {
        deleteByChannelId(history.channelid);
        insertRecord(history);
        DataReloadUtil.addMessage(301);
    }

    public void deleteByChannelId(long channelId) {
        SQLiteDatabase db = null;
        try {
            // Each call opens its own database handle and closes it in finally, even when the
            // delete throws.
            db = helper.getReadableDatabase();
            db.execSQL(String.format("delete from %s where channelid=?", getTableName()), new Long[]{channelId});
            DataReloadUtil.addMessage(301);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void deletedRecords() {
        super.deletedRecords();
        DataReloadUtil.addMessage(301);
    }

    public HistoryChannelInfo getHistoryById(String channelId) {
        HistoryChannelInfo type = null;
        // A null or empty id returns null without touching the database.
        if (channelId == null || "".equals(channelId)) {
            return type;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery(String.format("select * from %s where channelid=?", getTableName()), new String[]{channelId});
            // Only the first matching row is mapped; no order is given, so if one channel has
            // several rows, SQLite decides which row comes back.
            if (cursor != null && cursor.moveToFirst()) {
                type = createModel(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return type;
    }
}
