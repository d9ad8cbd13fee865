/*
 * Keeps a history of watched live TV channels in the tv_live_history SQLite table, keyed by an
 * auto-assigned _id, with the channel id stored in tv_id. The class gives LocalFactoryBase the
 * table name, the key, _id ordering, a count of 100 and the row mapping. saveLiveHistory deletes
 * any row with the same tv_id and then inserts the new one. Both deleteByTvId and saveLiveHistory
 * post message code 500 through DataReloadUtil. findHistoryRecords pages through the history in
 * descending _id order and leaves out channels whose tv_id appears in the tv_live_store table.
 */
package com.ixraren.epg.db.history.tv;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixraren.epg.LocalFactoryBase;
import com.ixraren.epg.cms.home.live.TelevisionLiveInfo;
import com.ixraren.epg.utils.DataReloadUtil;

import java.util.ArrayList;

public class TVLiveHistoryFactory extends LocalFactoryBase<TelevisionLiveInfo> {

    public static final String tableName = "tv_live_history";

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
        return "_id";
    }

    public TVLiveHistoryFactory(Context context) {
        super(context);
    }

    public static void createDB(SQLiteDatabase db) {
        String cmdSQL = "create table if not exists tv_live_history(_id integer primary key,"
                + "tv_id bigint,tv_name varchar,tv_icon varchar,tv_img varchar,"
                + "current_play varchar,current_begin varchar,current_end varchar)";
        db.execSQL(cmdSQL);
    }

    @Override
    protected void insertRecord(SQLiteDatabase db, TelevisionLiveInfo model) {
        db.execSQL(
                "insert into tv_live_history(_id,tv_id,tv_name,tv_icon,tv_img,current_play,current_begin,current_end)"
                        + " values(?,?,?,?,?,?,?,?)",
                new Object[] { null, model.content_id, model.tv_name, model.icon, model.bg,
                        model.current_play, model.current_begin, model.current_end });
    }

    @Override
    protected TelevisionLiveInfo createModel(Cursor cursor) {

        // Each column maps back to a model field, but tv_name is read into title, not tv_name. The
        // item, layout and content type fields are set to the same fixed values for every row
        // read.
        TelevisionLiveInfo model = new TelevisionLiveInfo();
        model.content_id = cursor.getInt(cursor.getColumnIndex("tv_id"));
        model.title = cursor.getString(cursor.getColumnIndex("tv_name"));
        model.icon = cursor.getString(cursor.getColumnIndex("tv_icon"));
        model.bg = cursor.getString(cursor.getColumnIndex("tv_img"));
        model.current_play = cursor.getString(cursor.getColumnIndex("current_play"));
        model.current_begin = cursor.getString(cursor.getColumnIndex("current_begin"));
        model.current_end = cursor.getString(cursor.getColumnIndex("current_end"));
        model.item_type = 4;
        model.layout_type = 2;
        model.content_type = 52;
        return model;
    }

    public void saveLiveHistory(TelevisionLiveInfo history) {
        // Removing the old row first leaves one row per tv_id, and the re-inserted row gets a new
        // _id that SQLite assigns.
        deleteByTvId(history.content_id);
        insertRecord(history);
        DataReloadUtil.addMessage(500);
    }

    public void deleteByTvId(long tvId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL(String.format("delete from %s where tv_id=?", getTableName()), new Long[]{tvId});
        db.close();
        DataReloadUtil.addMessage(500);

    }

    private Cursor findCursorHistoryRecords(SQLiteDatabase db, int startIndex, int itemCount) {

        Cursor cursor = null;

        String order;

        // getOrderColumnName returns _id in this class, so this branch is the one taken and rows
        // come back highest _id first.
        if (!TextUtils.isEmpty(getOrderColumnName())) {
            order = String.format(
                    "select * from %s where tv_id not in (select tv_id from tv_live_store) order by %s desc limit ?,?",
                    getTableName(), getOrderColumnName());
        } else {
            order = String.format(
                    "select * from %s where tv_id not in (select tv_id from tv_live_store) limit ?,?",
                    getTableName());
        }

        try {
            // LIMIT ?,? reads offset then count: startIndex 20 and itemCount 10 return the 21st to
            // 30th rows.
            cursor = db.rawQuery(order, new String[] { String.valueOf(startIndex),
                    String.valueOf(itemCount) });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public ArrayList<TelevisionLiveInfo> findHistoryRecords(int startIndex, int itemCount) {
        ArrayList<TelevisionLiveInfo> records = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();
            cursor = findCursorHistoryRecords(db, startIndex, itemCount);
            // Null means the query failed; a query that matches no rows gives an empty list
            // instead.
            if (cursor == null) {
                return records;
            }

            records = new ArrayList<TelevisionLiveInfo>();

            while (cursor.moveToNext()) {
                TelevisionLiveInfo model = createModel(cursor);
                records.add(model);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return records;
    }

}
