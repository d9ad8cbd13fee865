/*
 * Wraps a ContentResolver so a subclass only supplies one content uri. query, insert, bulkInsert
 * and update all target that uri, while delete takes its uri from the caller. The application
 * context is kept when available, so this object does not hold on to an activity.
 */
package com.sn.ott.support.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Access to one table through its content provider; subclasses name the table's content uri.
 */
public abstract class BaseDatabase {

    private final Context mContext;

    public BaseDatabase(Context context) {
        // When no application context is available, the given context is kept instead, so mContext
        // is never left null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected abstract Uri getContentUri();

    public Context getContext() {
        return mContext;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mContext.getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }

    public Uri insert(ContentValues values) {
        return mContext.getContentResolver().insert(getContentUri(), values);
    }

    public int bulkInsert(ContentValues[] values) {
        return mContext.getContentResolver().bulkInsert(getContentUri(), values);
    }

    public int update(ContentValues values, String where, String[] selectionArgs) {
        return mContext.getContentResolver().update(getContentUri(), values, where, selectionArgs);
    }

    /**
     * Unlike the other calls this uses the caller's uri, so it can target a single row's uri or
     * any other provider uri.
     */
    public int delete(Uri uri, String where, String[] selectionArgs) {
        return mContext.getContentResolver().delete(uri, where, selectionArgs);
    }
}
