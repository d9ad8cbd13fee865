/*
 * Stores and reads watch history records in the watch_history table through one process-wide
 * instance. Each record is serialised with Byte_File_Obj into the watchrecord blob, with its epgId
 * as key and its save date in savetime. Reads deserialise the blob and convert records of the
 * older class name through WatchHistory.cloneFormOldVersion. Every instance method is synchronized
 * and opens the database, does its work and closes it, so calls on the instance run one at a time.
 * fullHandle trims the table to a given size by dropping the rows with the oldest savetime.
 */
package com.ixraren.ottplayer.epg.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.databean.epg.bean.WatchHistory;
import com.ixraren.protocols.utils.Byte_File_Obj;
import com.ixraren.protocols.utils.DateUtil;
import com.ixraren.protocols.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WatchHistroyDataActionImpl implements IWatchRecordAction {

    /**
     * Created once in the private constructor; every operation gets its database from this helper.
     */
    private volatile WatchHistoryDbHelper mDbHelper;
    private volatile static WatchHistroyDataActionImpl INSTANCE = null;

    private WatchHistroyDataActionImpl(Context context) {
        mDbHelper = new WatchHistoryDbHelper(context);
    }

    /**
     * Double-checked locking: the volatile INSTANCE is tested once without the lock and again
     * inside it, so only one instance is built even when threads race. If no instance exists yet
     * and appContext is null, nothing is built and null is returned, and a later call with a
     * context can still build one. Once an instance is built, the context argument is ignored.
     */
    public static WatchHistroyDataActionImpl getInstance(Context appContext) {
        if (INSTANCE == null) {
            synchronized (WatchHistroyDataActionImpl.class) {
                if (INSTANCE == null) {
                    if (appContext == null) {
                        LogUtils.e("DB--", "appContext is null,won't build");
                    } else {
                        LogUtils.d("DB--", "appContext is not null, build");
                        INSTANCE = new WatchHistroyDataActionImpl(appContext);
                    }
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Reads every row in whatever order SQLite returns, since no sort is given, and deserialises
     * each blob. An empty table yields an empty list, never null.
     */
    @Override
    public synchronized List<WatchHistory> getHistory() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = {
                "epgId",
                "watchrecord",
        };

        Cursor c = db.query(
                "watch_history",          // The table to query
                projection,               // The columns to return
                null,                     // The columns for the WHERE clause
                null,                     // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null                      // The sort order
        );

        List<WatchHistory> watchHistoryList = new ArrayList<>();
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                byte[] bytesFromObject = c.getBlob(c.getColumnIndex("watchrecord"));
                Object objRecord = Byte_File_Obj.getObjectFromBytes(bytesFromObject);
                WatchHistory record = null;
                // Blobs whose class has the name com.ixraren.ottplayer.data.bean.WatchHistory are
                // converted with cloneFormOldVersion. Anything else is cast directly, and that
                // cast throws if the blob holds some other type.
                if (!objRecord.getClass().getCanonicalName().equals("com.ixraren.ottplayer.data.bean.WatchHistory")) {
                    record = (WatchHistory) objRecord;
                } else {
                    record = WatchHistory.cloneFormOldVersion(objRecord);
                }
                watchHistoryList.add(record);
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();

        return watchHistoryList;
    }

    /**
     * Uses insert, not replace, so saving a record whose epgId already exists breaks the primary
     * key; insert then returns -1 and the method returns false. A null record returns false
     * without touching the database. If serialising throws, the exception is logged, tmp stays 0
     * and the result is false.
     */
    @Override
    public synchronized boolean saveHistory(WatchHistory watchRecord) { // save(item)'s return true or false
        boolean result = false;
        if (watchRecord != null) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("epgId", watchRecord.getEpgId());
            // savetime is written only here, so it keeps the first save date; fullHandle orders
            // and trims by this column.
            values.put("savetime", watchRecord.getSaveDate());
            long tmp = 0;
            try {
                byte[] bytesFromObject = Byte_File_Obj.getBytesFromObject(watchRecord);
                values.put("watchrecord", bytesFromObject);
                tmp = db.insert(
                        "watch_history",
                        null,
                        values);
                db.close();
            } catch (Exception e) {
                LogUtils.e("DB--", "write detail with Exception:" + e.toString());
            }
            LogUtils.i("DB--", "result:" + tmp + "transaction:insert" + " epgId:" + watchRecord.getEpgId() + "subepgid:" + watchRecord.getSubId() + "savetime:" + watchRecord.getSaveDate() + "isCollectionUpdating:" + watchRecord.isCollectionUpdating()+"-watchTime:"+watchRecord.getWatchTime()+"--totalTime:"+watchRecord.getTotalTime());
            result = tmp > 0;
        }
        return result;
    }

    /**
     * Returns false when the table was already empty, since no rows were deleted, although the
     * table ends up empty either way.
     */
    @Override
    public synchronized boolean deleteAllHistory() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int result = db.delete("watch_history", null, null);
        db.close();
        LogUtils.i("DB--", "deleteAllHistroy");
        return result > 0;
    }

    /**
     * The id is bound through the ? placeholder, so it is matched as a value and not parsed as
     * SQL. Since epgId is the primary key, at most one row is removed, and the result is true only
     * if that row existed.
     */
    @Override
    public synchronized boolean deleteHistory(String epgIdToDelete) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Define 'where' part of query.
        String selection = "epgId" + "=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {epgIdToDelete};
        // Issue SQL statement.
        int deletedRows = db.delete("watch_history", selection, selectionArgs);
        LogUtils.i("DB--", "delete one column with id" + epgIdToDelete + "return:" + deletedRows);
        db.close();
        return deletedRows > 0;
    }

    /**
     * Only the watchrecord blob is replaced. The savetime column stays as first saved, so an
     * update does not move a record later in fullHandle's trimming order. The modify date is set
     * on the caller's own object before it is serialised.
     */
    @Override
    public synchronized boolean updateHistory(WatchHistory updatedHistory) {
        boolean result = false;
        if (updatedHistory == null) {
            LogUtils.e("DB--", "====updateHistory failed !!invalid parameters,the watchhistroy is null ");
        } else {
            updatedHistory.setModifyDate(DateUtil.getString(new Date()));
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            String selection = "epgId" + "=?";
            // Concatenating with an empty string turns a null epgId into the text "null", which
            // then becomes the match value.
            String id = updatedHistory.getEpgId() + "";
            String[] selectionArgs = {id};
            int updatedRows = 0;
            ContentValues values = new ContentValues();
            try {
                byte[] bytesFromObject = Byte_File_Obj.getBytesFromObject(updatedHistory);
                values.put("watchrecord", bytesFromObject);
                updatedRows = db.update("watch_history", values, selection, selectionArgs);
            } catch (Exception e) {
                LogUtils.e("DB--", "updateHistory with id:" + updatedHistory.getEpgId() + "occurs Exception:" + e.getMessage());
            }
            LogUtils.i("DB--", "update column" + updatedRows + "id:" + updatedHistory.getEpgId() + "--" + values.keySet().toString() + "--with value:" + values.valueSet().toString());
            db.close();
            result = updatedRows > 0;
        }
        return result;
    }

    /**
     * Keeps about preserveCount rows by deleting those older than a cut-off savetime. Nothing is
     * deleted when the count is at or below preserveCount, or when the database cannot be opened.
     * For example, with 12 rows and preserveCount 10, limit is 2: the cursor moves to the
     * third-oldest row, and every row with a strictly earlier savetime is deleted, which removes
     * the two oldest. All rows that share the cut-off time are kept, so the table can stay above
     * preserveCount.
     */
    public synchronized void fullHandle(long preserveCount) {
        SQLiteDatabase db = null;

        try {
            db = mDbHelper.getReadableDatabase();
        } catch (SQLiteCantOpenDatabaseException exception) {
            LogUtils.e("DB--", "Exception happened,abort querying,return null" + exception.toString());
        } catch (SQLiteException exception) {
            LogUtils.e("DB--", "Exception happened,abort querying,return null" + exception.toString());
        }

        if (db == null) {
            return;
        }

        Cursor count_cursor = db.rawQuery("select count(*) from " + "watch_history", null);

        count_cursor.moveToFirst();
        Long totalDbItemCount = count_cursor.getLong(0);
        LogUtils.d("APP--", "preserveCount:" + preserveCount + ",totalDbItemCount:" + totalDbItemCount);
        // limit is the number of rows to drop and also the zero-based index of the oldest row to
        // keep.
        long limit = totalDbItemCount - preserveCount;
        count_cursor.close();

        // 数据库可保存的最大条数
        if (totalDbItemCount < preserveCount) {
            db.close();
            return;
        }
        // Rows are sorted by savetime ascending, so the cut-off savetime is taken in savetime
        // order.
        Cursor needSaveCursor = db.query(
                "watch_history",                                // The table to query
                null,                                           // The array of columns to return (pass null to get all)
                null,                                           // The columns for the WHERE clause
                null,                                           // The values for the WHERE clause
                null,                                           // don't group the rows
                null,                                           // don't filter by row groups
                "savetime ASC"                                  // The sort order
        );
        // 数据库保存量超过指定量，则需要进行清理
        if (totalDbItemCount > preserveCount) {
            boolean isSuccess = needSaveCursor.moveToPosition((int) limit);
            String time = needSaveCursor.getString(needSaveCursor.getColumnIndex("savetime"));
            LogUtils.d("APP--", "preserveCount:" + preserveCount + ",time:" + time + ",move:" + isSuccess);
            // Strict less-than keeps the row at the cut-off position and any others with the same
            // savetime.
            String where = "savetime" + "<?";
            String[] deleteWhereArgs = {time};
            if (isSuccess) {
                int deleteCount = db.delete("watch_history", where, deleteWhereArgs);
                LogUtils.d("APP--", "db clear with count" + deleteCount);
            }
        }
        needSaveCursor.close();
        db.close();
        LogUtils.d("DB--", "count:" + totalDbItemCount);
    }

    /**
     * Returns null when the database cannot be opened, when no row has this epgId, or when
     * converting the blob throws; in that last case the exception is printed.
     */
    @Override
    public synchronized WatchHistory queryHistory(String epgIdToQuery) {
        LogUtils.d("DB--", "queryHistory(" + epgIdToQuery + ") begin--");
        WatchHistory resultWatchHistory = null;
        SQLiteDatabase db;

        try {
            db = mDbHelper.getReadableDatabase();
        } catch (Exception exception) {
            LogUtils.e("DB--", "Exception happened,abort querying,return null" + exception.toString());
            return resultWatchHistory;
        }

        String selection = "epgId" + "=?";
        String[] selectionArgs = {epgIdToQuery};

        Cursor c = db.query(
                "watch_history",                                // The table to query
                null,                                           // The columns to return
                selection,                                      // The columns for the WHERE clause
                selectionArgs,                                  // The values for the WHERE clause
                null,                                           // don't group the rows
                null,                                           // don't filter by row groups
                null                                            // The sort order
        );

        // Only the first matching row is read; since epgId is the primary key there is at most
        // one.
        if (c != null && c.getCount() > 0 && c.moveToNext()) {
            byte[] bytesFromObject = c.getBlob(c.getColumnIndex("watchrecord"));
            Object objRecord = Byte_File_Obj.getObjectFromBytes(bytesFromObject);
            try {
                // Same conversion as in getHistory, but inside try, so a blob of another type
                // yields null instead of an exception reaching the caller.
                if (!objRecord.getClass().getCanonicalName().equals("com.ixraren.ottplayer.data.bean.WatchHistory")) {
                    resultWatchHistory = (WatchHistory) objRecord;
                } else {
                    resultWatchHistory = WatchHistory.cloneFormOldVersion(objRecord);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            LogUtils.i("DB--", "hisBytesBlob length:" + bytesFromObject.length + "--" + (resultWatchHistory == null ? "null" : "not null"));
            LogUtils.i("DB--", "query epgId success,with id: [ " + epgIdToQuery + " ]" + ", with result subepgid: [ " + (resultWatchHistory == null ? " result is null" : resultWatchHistory.getSubId() + " ]"));
        }
        if (c != null) {
            c.close();
        }
        db.close();
        LogUtils.d("DB--", "queryHistory(" + epgIdToQuery + ") end--");
        return resultWatchHistory;
    }
}
