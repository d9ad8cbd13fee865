/*
 * Shares one SQLite helper and one UriMatcher among all table providers, leaving each subclass to
 * supply its authority suffix, register its paths and map a URI to a table name and MIME type.
 * onCreate sets up the helper and authority and then calls addUri. query, insert, delete and
 * update resolve the table through matchTable, run inside a transaction and notify observers of
 * the same URI. insert, delete and update hold the shared mObject lock. bulkInsert runs without
 * it.
 */
package com.ixraren.tvsports.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.db.DbOpenHelper;
import com.sn.ott.support.utils.LogUtils;

public abstract class BaseProvider extends ContentProvider {
    private static final String TAG = BaseProvider.class.getName();
    /**
     * Static, so each provider's onCreate replaces it with a new helper, and getDbHelper returns
     * whichever was created last.
     */
    private static DbOpenHelper dbHelper;

    /** Lock every provider write (and the direct table clears in db/) runs under. */
    public static final Object mObject = new Object();
    public static final String SCHEME = "content://";
    public static final String TYPE = "vnd.android.cursor.dir/vnd.com.ott.sports.";
    /**
     * One matcher shared by every subclass. Paths are told apart by authority, so the integer
     * codes only need to be unique within one authority.
     */
    protected static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Static and overwritten by each provider's onCreate. A subclass's addUri must read it right
     * after it is set, as onCreate does.
     */
    public static String AUTH;

    public static DbOpenHelper getDbHelper() {
        return dbHelper;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DbOpenHelper(getContext());
        // The authority is the package name plus the subclass suffix. It must be set before
        // addUri, which builds the URIs from AUTH.
        AUTH = getContext().getPackageName() + getContent();
        addUri();
        return true;
    }

    protected abstract String getContent();

    protected abstract void addUri();

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table = matchTable(uri);
        queryBuilder.setTables(table);
        // A null table from an unmatched URI is passed straight to the builder. The query runs on
        // the readable database with no grouping.
        Cursor cursor = queryBuilder.query(getDbHelper().getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so the notifyChange calls made by the write methods let
        // observers requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public abstract String getType(@NonNull Uri uri);

    public abstract String matchTable(Uri uri);

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        synchronized (mObject) {
            long rowId = 0L;
            String table = matchTable(uri);
            SQLiteDatabase writableDatabase = getDbHelper().getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                // SQLiteDatabase.insert returns -1 on failure instead of throwing. An
                // IllegalStateException is caught, which leaves rowId at 0.
                rowId = writableDatabase.insert(table, null, values);
                writableDatabase.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                writableDatabase.endTransaction();
            }
            if (rowId > 0) {
                Uri returnUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return returnUri;
            }
            // Reached after the transaction has ended, whether insert returned -1 or threw, so the
            // caller gets an SQLException instead of null.
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        synchronized (mObject) {
            SQLiteDatabase writableDatabase = getDbHelper().getWritableDatabase();
            int rowCount = 0;
            boolean notify = false;
            String table = matchTable(uri);
            writableDatabase.beginTransaction();
            try {
                // a selection carrying this marker asks for a change notification; the marker is stripped before use
                if (selection != null && selection.contains("BaseDatabase.NOTIFY")) {
                    notify = true;
                    selection = selection.replace("BaseDatabase.NOTIFY", "");
                }
                // A null selection deletes every row in the table.
                rowCount = writableDatabase.delete(table, selection, selectionArgs);
                writableDatabase.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                writableDatabase.endTransaction();
            }
            LogUtils.e(this, "table " + table + " delete:" + selection + "[" + selectionArgs + "]");
            // Deletes without the marker never notify, and a delete that removed nothing never
            // notifies either.
            if (notify && rowCount > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return rowCount;
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        synchronized (mObject) {
            SQLiteDatabase writableDatabase = getDbHelper().getWritableDatabase();
            int res = 0;
            String table = matchTable(uri);
            writableDatabase.beginTransaction();
            try {
                res = writableDatabase.update(table, values, selection, selectionArgs);
                writableDatabase.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                writableDatabase.endTransaction();
            }
            // Notifies only when at least one row changed.
            if (res > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return res;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValues) {
        // Not wrapped in mObject, so it can interleave with the locked writes, and exceptions from
        // it are not caught here.
        SQLiteDatabase writableDatabase = getDbHelper().getWritableDatabase();
        String table = matchTable(uri);
        writableDatabase.beginTransaction();
        int returnCount = 0;
        try {
            for (ContentValues value : contentValues) {
                writableDatabase.insert(table, null, value);
            }
            writableDatabase.setTransactionSuccessful();
            // Counts the whole array, not rows actually written, because insert returns -1 on
            // failure without throwing. An empty array gives 0 and sends no notification.
            returnCount = contentValues.length;
        } finally {
            writableDatabase.endTransaction();
        }
        if (returnCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return returnCount;
    }
}
