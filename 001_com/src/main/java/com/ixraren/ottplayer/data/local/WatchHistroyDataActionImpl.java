/*
 * Keeps watch-history records as serialized blobs in the history.db table, one row per epg id,
 * behind a lazily created process-wide singleton. Every instance method is synchronized on that
 * singleton and opens the database from the helper, works on it and closes it before returning, so
 * calls run one at a time. Byte_File_Obj turns a WatchHistory into bytes on save and update and
 * back on read; reads use only the blob, while the epgid and savetime columns serve lookup and
 * trimming. fullHandle trims the table by deleting rows saved before a savetime cutoff.
 */
package com.ixraren.ottplayer.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.ottplayer.data.bean.WatchHistory;
import com.ixraren.ottplayer.data.local.WatchHistoryDbContract.HistroyEntry;
import com.ixraren.ottplayer.util.Byte_File_Obj;
import com.ixraren.ottplayer.util.DateUtil;
import com.ixraren.ottplayer.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WatchHistroyDataActionImpl implements IWatchRecordAction {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile WatchHistroyDataActionImpl INSTANCE = null;
    private volatile WatchHistoryDbHelper mDbHelper;

    private WatchHistroyDataActionImpl(Context context) {
        mDbHelper = new WatchHistoryDbHelper(context);
    }

    //单例初始化，传入的context为空时不创建实例
    public static WatchHistroyDataActionImpl getInstance(Context context){
       // Once an instance is built, later contexts are ignored; while callers pass null, null is
       // returned, and the first non-null context builds the instance.
       if(INSTANCE == null ){
           synchronized (WatchHistroyDataActionImpl.class){
               if(INSTANCE == null){
                   if(context == null){
                       LogUtils.e("DB--","appContext is null,won't build");
                   }else {
                       LogUtils.v("DB--","appContext is not null, build");
                       INSTANCE = new WatchHistroyDataActionImpl(context);
                   }
               }
           }
       } return INSTANCE;

    }
    @Override
    public synchronized List<WatchHistory> getHistory() {//同步锁，降低执行效率，同步解决无同步数据相关问题
        SQLiteDatabase readableDb = mDbHelper.getReadableDatabase();
        // No orderBy is given, so the list follows whatever row order SQLite returns.
        Cursor column = readableDb.query(HistroyEntry.TABLE_NAME,
                new String[]{HistroyEntry.COLUMN_NAME_EPGID,HistroyEntry.COLUMN_NAME_WATCHRECORD},
                null
                , null, null, null, null);
        List<WatchHistory> historyList = new ArrayList<>();
        if(column != null && column.getCount() >0){
            while (column.moveToNext()){
                byte[] hisBytesBlob = column.getBlob(column.getColumnIndex(HistroyEntry.COLUMN_NAME_WATCHRECORD));
                // A blob that deserializes to null is still added, so the list may hold null
                // entries.
                WatchHistory watchHistory = (WatchHistory) Byte_File_Obj.getObjectFromBytes(hisBytesBlob);
                historyList.add(watchHistory);
            }
        }
        if(column != null)column.close();
        readableDb.close();
        return historyList;
    }

    @Override
    public synchronized boolean saveHistory(WatchHistory movieDetail) {
        boolean saveSuccess = false;
        if(movieDetail != null) {
            SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
            ContentValues savedHistory = new ContentValues();
            // epgid is the primary key, so saving an id that is already stored makes insert fail
            // with -1 and the method return false; stored records change through updateHistory.
            savedHistory.put(HistroyEntry.COLUMN_NAME_EPGID, movieDetail.getEpgId());
            savedHistory.put(HistroyEntry.COLUMN_NAME_SAVETIME, movieDetail.getSaveDate());

            // If serialization fails, the empty array is stored, so the row exists but holds no
            // readable record.
            byte[] detailBytes = new byte[0];
            try {
                detailBytes = Byte_File_Obj.getBytesFromObject(movieDetail);
            } catch (IOException e) {
                LogUtils.e("DB--","write detail with IOException");
            }
            savedHistory.put(HistroyEntry.COLUMN_NAME_WATCHRECORD, detailBytes);
            long replacedIndex =
                    writableDatabase.insert(HistroyEntry.TABLE_NAME, null, savedHistory);
            writableDatabase.close();
            LogUtils.i("DB--","result:"+replacedIndex+"transaction:insert "
            +"epgid:"+movieDetail.getEpgId()+""+"subepgid:"+movieDetail.getSubId()+""
            +"savetime:"+movieDetail.getSaveDate()+""+"isCollectionUpdating:"+movieDetail.isCollectionUpdating()+""
                    +"-watchTime:"+movieDetail.getWatchTime()+"--"+"totalTime:"+movieDetail.getTotalTime());

            // With epgid as the INTEGER PRIMARY KEY, insert returns the epgid itself as the row
            // id, e.g. 1234 for epgid 1234, so only an id above 0 reports success.
            saveSuccess = replacedIndex > 0 ? true : false;
        }
        return saveSuccess;
    }

    @Override
    public synchronized boolean deleteAllHistory() {

        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        // A null where clause removes every row; because the count is returned, an already empty
        // table reports false.
        int delete = writableDatabase.delete(HistroyEntry.TABLE_NAME, null, null);
        writableDatabase.close();
        LogUtils.i("DB--","deleteAllHistroy");
        return delete>0?true:false;
    }

    @Override
    public synchronized boolean deleteHistory(String epgId) {
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        int mdeleteResult = writableDatabase.delete(HistroyEntry.TABLE_NAME,
                HistroyEntry.COLUMN_NAME_EPGID + "=?", new String[]{epgId});
        LogUtils.i("DB--","delete one column with id"+epgId+"return:"+mdeleteResult);
        writableDatabase.close();
        return mdeleteResult>0;
    }


    @Override
    public synchronized boolean updateHistory(WatchHistory history) {//每次传进来的参数都有可能为空，需要做相应的处理

        if(history==null){//假如传进来的是空值
            LogUtils.e("DB--","====updateHistory failed !!invalid parameters,the watchhistroy is null ");
            return false;
        }//假如传进来的是正确的参数
        // The modify date is set on the caller's object before serializing, so both the stored
        // blob and the passed-in record carry it.
        history.setModifyDate(DateUtil.getString(new Date()));
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        String whereArgs = HistroyEntry.COLUMN_NAME_EPGID + "=?";
        String[] id = {history.getEpgId()+""};
        ContentValues contentValues = new ContentValues();
        byte[] detailBytes = new byte[0];
        try {
            detailBytes = Byte_File_Obj.getBytesFromObject(history);
            contentValues.put(HistroyEntry.COLUMN_NAME_WATCHRECORD, detailBytes);
        } catch (IOException e) {
            LogUtils.e("DB--","updateHistory with id:"+history.getEpgId()+"occurs IOException:"+e.getMessage());
        }
        // Only the blob column changes, so savetime keeps its first-save value and fullHandle
        // still ranks the record by that. If serialization failed, contentValues is empty, and
        // SQLiteDatabase.update throws IllegalArgumentException on empty values.
        int updateResult = writableDatabase.update(HistroyEntry.TABLE_NAME, contentValues, whereArgs, id);
        LogUtils.i("DB--","update column"+updateResult+"id:"
                +history.getEpgId()+"--"
                +contentValues.keySet().toString()+"--with value:"
                +contentValues.valueSet().toString());
        writableDatabase.close();
        return updateResult>0;
    }

    /**
     * Trims the table so that about preserveCount rows remain, dropping the earliest saved. When
     * the table holds more rows than preserveCount, the cursor must have a row at position start,
     * so preserveCount has to be at least 1; with 0, start is past the last row and reading the
     * cutoff throws.
     */
    public synchronized void fullHandle( long  preserveCount){
        SQLiteDatabase readableDatabase = mDbHelper.getReadableDatabase();
        Cursor countCol = readableDatabase.rawQuery("select count(*) from watch_history", null);
        countCol.moveToFirst();
        Long totalDbItemCount = countCol.getLong(0);
        LogUtils.v("APP--","preserveCount:"+preserveCount+",totalDbItemCount:"+totalDbItemCount);
        // Example: 105 rows and preserveCount 100 give start 5, the sixth-oldest row, whose
        // savetime becomes the cutoff, so the five older rows are deleted.
        long start = totalDbItemCount-preserveCount;//开始的游标，定位需要删除的节点
        countCol.close();
        // An equal count also passes into the else branch but deletes nothing, because of the
        // stricter check inside it.
        if(totalDbItemCount < preserveCount){//假如整个数据库的大小比需要保存的大小还小，则不需要进行清理
            readableDatabase.close();
        }else {
            // The query is ordered by savetime ascending, so the row at position start is the
            // cutoff in savetime order.
            Cursor column = readableDatabase.query(HistroyEntry.TABLE_NAME,
                    null
                    , null, null, null, null, HistroyEntry.COLUMN_NAME_SAVETIME + " ASC");
            //个数足够，需要进行清理
            if(totalDbItemCount>preserveCount){//完成对冗余的数据删除，只保留preserveCount个
                boolean hadLocated = column.moveToPosition((int) start);//假如移动了的话，就可以执行删除列表的操作了
                String earliestSave = column.getString(column.getColumnIndex(HistroyEntry.COLUMN_NAME_SAVETIME));
                LogUtils.v("APP--","preserveCount:"+preserveCount+",time:"+earliestSave+",move:"+hadLocated);
                String[] replacedArgs = new String[]{earliestSave};
                if(hadLocated){//有需要清理的现象
                    // Strict < keeps every row whose savetime equals the cutoff, including tied
                    // rows before position start, so with duplicate times more than preserveCount
                    // rows can remain.
                    int delete = readableDatabase.delete(HistroyEntry.TABLE_NAME,
                            HistroyEntry.COLUMN_NAME_SAVETIME + "<?", replacedArgs);
                    LogUtils.v("APP--","db clear with count"+delete);
                }
            }
            column.close();
            readableDatabase.close();
            LogUtils.v("DB--","count:"+totalDbItemCount);
        }
    }

    @Override
    public synchronized WatchHistory queryHistory(String epgId) {
        LogUtils.v("DB--","queryHistory("+epgId+") begin--");
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        String selection = HistroyEntry.COLUMN_NAME_EPGID + "=?";
        String[] selectionArgs = {epgId};
        // epgid is the primary key, so at most one row matches and only that row is read; null is
        // returned when no row has that id or its blob deserializes to null.
        Cursor epgIdColumn = writableDatabase.query(HistroyEntry.TABLE_NAME, null, selection, selectionArgs, null, null, null);
        WatchHistory result = null;
        if(epgIdColumn!=null && epgIdColumn.getCount()>0){
            if(epgIdColumn.moveToNext()){
                byte[] hisBytesBlob = epgIdColumn.getBlob(epgIdColumn.getColumnIndex(HistroyEntry.COLUMN_NAME_WATCHRECORD));
                result = (WatchHistory) Byte_File_Obj.getObjectFromBytes(hisBytesBlob);
                LogUtils.i("DB--","hisBytesBlob length:"+hisBytesBlob.length+"--"+(result==null?"null":"not null"));
                LogUtils.i("DB--","query epgid success,with id:"+epgId+"with result subepgid"+(result==null?" result is null":result.getSubId()));
            }
        }
        if (epgIdColumn!=null)epgIdColumn.close();
        writableDatabase.close();
        LogUtils.v("DB--","queryHistory("+epgId+") end--");
        return result;
    }

}
