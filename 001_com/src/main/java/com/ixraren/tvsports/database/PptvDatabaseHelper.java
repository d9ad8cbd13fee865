/*
 * Owns pptv.db at version 639; creation and upgrade are handed to GamesDatabaseHelper and then
 * PushMessageSchema. updateAndNotify writes through the writable database and, when rows changed,
 * calls dispatchChange on the observers stored under the table name. Observers are held through
 * weak references, so the map does not keep them alive, and cleared references are pruned during
 * notification. execSafely runs one statement and logs a failure instead of throwing it.
 */
package com.ixraren.tvsports.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraren.tvsports.common.utils.AppLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class PptvDatabaseHelper extends SQLiteOpenHelper {

    private static PptvDatabaseHelper instance;

    /**
     * Keyed by the string given to notifyObservers, which updateAndNotify sets to the table name.
     */
    private HashMap<String, HashSet<WeakReference<ContentObserver>>> observers = new HashMap<>();

    private PptvDatabaseHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new
        // versions on the next open.
        super(context, "pptv.db", null, 639);
    }

    public synchronized static PptvDatabaseHelper getInstance(Context context) {
        if (null == instance) {
            instance = new PptvDatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        GamesDatabaseHelper.onCreate(db);
        PushMessageSchema.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Both helpers get the same old and new version numbers; PushMessageSchema ignores them
        // and reruns its create statement.
        GamesDatabaseHelper.onUpgrade(db, i, i1);
        PushMessageSchema.upgradeTables(db, i, i1);
    }


    public static void execSafely(SQLiteDatabase db, String s) {
        try {
            db.execSQL(s);
        } catch (Exception ex) {
            AppLogger.logError(PptvDatabaseHelper.class.getName(), ex.toString());
        }
    }

    public int updateAndNotify(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // -1 marks a failed update, which keeps it distinct from an update that matched 0 rows.
        int result = -1;
        try {
            result =  getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            AppLogger.logError(PptvDatabaseHelper.class.getName(), e.toString());
        }

        // Observers hear only of updates that touched at least one row.
        if (result > 0) {
            notifyObservers(table);
        }

        return result;
    }

    private void notifyObservers(String uri) {
        try {
            HashSet<WeakReference<ContentObserver>> list = observers.get(uri);
            if (null != list) {
                // Cleared references are collected first and removed after the loop, because
                // removing from the set while its iterator runs would throw
                // ConcurrentModificationException.
                HashSet<WeakReference<ContentObserver>> remove = new HashSet<>();
                Iterator<WeakReference<ContentObserver>> iterator = list.iterator();
                while (iterator.hasNext()) {
                    WeakReference<ContentObserver> ref = iterator.next();
                    if (null == ref.get()) {
                        remove.add(ref);
                    } else {
                        ContentObserver observer = ref.get();
                        // dispatchChange(true) reports the change to the observer as a
                        // self-change.
                        observer.dispatchChange(true);
                    }
                }

                for (WeakReference<ContentObserver> ref : remove) {
                    list.remove(ref);
                }

                remove.clear();
            }
        } catch (Exception e) {
            AppLogger.logError(PptvDatabaseHelper.class.getName(), e.toString());
        }
    }
}
