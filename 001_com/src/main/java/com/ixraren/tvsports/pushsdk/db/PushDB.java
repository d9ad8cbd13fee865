package com.ixraren.tvsports.pushsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.tvsports.pushsdk.bean.PushAppInfo;
import com.ixraren.tvsports.pushsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Class PushDB.
 */
public class PushDB {

    /** The Constant TAG. */
    public static final String TAG = PushDB.class.getSimpleName();

    /** The dbHelper. */
    private PushDBOpenHelper dbHelper;

    /** The instance. */
    private static PushDB pushDB;

    /** The db. */
    private SQLiteDatabase db;

    /**
     * Tracks the number of openDatabase() and closeDatabase() requests
     * in order to pair them up so we know when the database should be closed.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Instantiates a new push db.
     *
     * @param context the context
     */
    private PushDB(Context context) {
        dbHelper = new PushDBOpenHelper(context, PushDBColumns.DB_NAME, null, PushDBColumns.DB_VERSION);
    }

    /**
     * Lazy singleton; the context passed on the first call is the one the helper keeps.
     */
    public synchronized static PushDB getInstance(Context context) {
        if (pushDB == null) {
            pushDB = new PushDB(context);
        }
        return pushDB;
    }

    /**
     * open db.
     *
     * @return the sQLite database
     */
    public synchronized SQLiteDatabase openDatabase() {

        if (mOpenCounter.incrementAndGet() == 1) {
            db = dbHelper.getWritableDatabase();
        }

        return db;
    }

    /**
     * Close database.
     */
    public synchronized void closeDatabase() {
        // Closes only when the last holder releases it; an extra unmatched call drives the counter
        // negative, so later opens no longer reopen the connection.
        if (mOpenCounter.decrementAndGet() == 0) {
            db.close();
        }
    }

    /**
     * Adds the push package.
     *
     * @param packageName the package name
     * @param appFlag the app flag
     */
    public void addPushPackage(String packageName, String appFlag) {
        LogUtil.d(TAG, "Add push package: " + packageName + ", appFlag=" + appFlag);

        ContentValues values = new ContentValues();
        values.put(PushDBColumns.PACKAGE_NAME, packageName);
        values.put(PushDBColumns.APP_FLAG, appFlag);

        // Each write opens and closes through the counter, so when it is nested inside
        // mergeAppInfo it reuses the connection and transaction already open.
        try {
            db = openDatabase();
            db.insert(PushDBColumns.TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The db field persists across calls, so it is usually non-null even when
            // openDatabase() threw before the counter changed.
            if (db != null) {
                closeDatabase();
            }
        }
    }

    /**
     * Adds the push package.
     *
     * @param appInfo the app info
     */
    public void addPushPackage(PushAppInfo appInfo) {
        addPushPackage(appInfo.getPackageName(), appInfo.getAppFlag());
    }

    /**
     * Removes the push package.
     *
     * @param packageName the package name
     */
    public void removePushPackage(String packageName) {
        LogUtil.d(TAG, "Remove push package: " + packageName);

        try {
            db = openDatabase();
            db.delete(PushDBColumns.TABLE_NAME, PushDBColumns.PACKAGE_NAME + "=?", new String[] { packageName });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                closeDatabase();
            }
        }
    }

    /**
     * Checks if is exist.
     *
     * @param packageName the package name
     * @return true, if is exist
     */
    public boolean isExist(String packageName) {
        Cursor cursor = null;
        try {
            db = openDatabase();
            cursor = db.query(PushDBColumns.TABLE_NAME, null, PushDBColumns.PACKAGE_NAME + "=?", new String[] { packageName }, null, null, null);
            // Any matching row counts; duplicates are not distinguished.
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                closeDatabase();
            }
        }
        return false;
    }

    /**
     * Gets all stored app info.
     *
     * @param appFlag not used
     * @return the list
     */
    public List<PushAppInfo> getAllAppInfo(String appFlag) {
        // Returns an empty list, never null, when there are no rows or the query fails.
        Cursor cursor = null;
        List<PushAppInfo> appList = new ArrayList<PushAppInfo>();
        try {
            db = openDatabase();
            cursor = db.query(PushDBColumns.TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    PushAppInfo appInfo = new PushAppInfo();
                    appInfo.setPackageName(cursor.getString(cursor.getColumnIndex(PushDBColumns.PACKAGE_NAME)));
                    appInfo.setAppFlag(cursor.getString(cursor.getColumnIndex(PushDBColumns.APP_FLAG)));
                    appList.add(appInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                closeDatabase();
            }
        }

        return appList;
    }

    /**
     * Merge app info.
     *
     * @param appList the app list
     */
    public void mergeAppInfo(List<PushAppInfo> appList) {
        if (appList == null) {
            return;
        }

        try {
            db = openDatabase();
            // The transaction makes the per-package exists-and-insert calls commit together; the
            // nested open and close calls keep the counter above zero, so the connection stays
            // open until the final close.
            db.beginTransaction();
            for (PushAppInfo app : appList) {
                // Only packages not already stored are inserted, so running the merge again adds
                // no duplicates.
                if (!isExist(app.getPackageName())) {
                    addPushPackage(app);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // endTransaction rolls back unless setTransactionSuccessful was reached, and it
                // must run before the counter is released.
                db.endTransaction();
                closeDatabase();
            }
        }
    }

    /**
     * Gets the package by app flag.
     *
     * @param flag the app flag
     * @return the package by app flag
     */
    public List<String> getPackageByAppFlag(String flag) {
        // Returns the package names whose flag matches exactly; the list is empty when nothing
        // matches or the query fails.
        Cursor cursor = null;
        List<String> useridList = new ArrayList<String>();
        try {
            db = openDatabase();
            cursor = db.query(PushDBColumns.TABLE_NAME, null, PushDBColumns.APP_FLAG + "=?", new String[] { flag }, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    useridList.add(cursor.getString(cursor.getColumnIndex(PushDBColumns.PACKAGE_NAME)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                closeDatabase();
            }
        }

        return useridList;
    }
}
