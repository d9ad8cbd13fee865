/*
 * Serves the watch_history table through a content provider that handles only single-row URIs of
 * the form watch_history/<numeric id>. Delete, update and query restrict to the row whose epgid
 * equals that id and add any caller selection as a further condition, while insert writes the
 * given values and returns the request URI with the new row id appended. getType accepts the
 * collection URI watch_history, but every data method rejects it, as each rejects unmatched URIs.
 * Each call gets its database from the helper built in onCreate and keeps it in the shared sqDB
 * field.
 */
package com.ixraren.ottplayer.data.local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixraren.ottplayer.data.local.WatchHistoryDbContract.HistroyEntry;
import com.ixraren.ottplayer.util.LogUtils;

public class WatchHistroyContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ixraren.ottplayer.data.watchrechrod.cp";
    private static final int ITEM = 1;
    private static final int ITEMS = 2;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.dir/vnd.pptv.histroy";
    public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.item/vnd.pptv.histroies";
    /**
     * NO_MATCH makes match() return -1 for any URI not added below, which lands in the default
     * branch of each switch.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private WatchHistoryDbHelper dbHelper;
    private SQLiteDatabase sqDB;
    private WatchHistroyDataActionImpl watchHistroyDataAction;

    static {
        // '#' matches only a numeric segment, so a URI like watch_history/abc matches neither
        // pattern.
        MATCHER.addURI(AUTHORITY,"watch_history/#",ITEM);
        MATCHER.addURI(AUTHORITY,"watch_history",ITEMS);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        sqDB = dbHelper.getReadableDatabase();
        switch (MATCHER.match(uri)){
            case ITEM:
                // The id in the URI is added to the where clause; a caller's selection is ANDed to
                // it, so it can narrow the rows that go but never widen them.
                return sqDB.delete(HistroyEntry.TABLE_NAME,
                        HistroyEntry.COLUMN_NAME_EPGID + "=?"
                                + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")"),
                        withId(uri, selectionArgs));
            // The collection URI falls through to the same exception, so rows can only be deleted
            // one id at a time.
            case ITEMS:
            default:
                throw  new IllegalArgumentException("Unkown Uri:"+uri.toString());
        }
    }

    /** The id in the URI as the first argument, ahead of the caller's own. */
    private static String[] withId(Uri uri, String[] selectionArgs) {
        // For watch_history/42 with selectionArgs {"x"} this yields {"42", "x"}: the epgid=?
        // placeholder takes the id and the caller's placeholders follow in order, while null args
        // yield just {"42"}.
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        String result = null ;
        switch (MATCHER.match(uri)){
            case ITEM:
                result = CONTENT_ITEM_TYPE;
                break;
            case ITEMS:
                result = CONTENT_ITEMS_TYPE;
                break;
            default:
                throw  new IllegalArgumentException("unkown Uri:"+uri.toString());
        }

        return result;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        sqDB = dbHelper.getReadableDatabase();
        Uri result = null;
        switch (MATCHER.match(uri)){
            case ITEM:
                // The URI's id is not used, because epgid comes from values; the EPGID
                // nullColumnHack lets an empty ContentValues still insert a row. On failure row is
                // -1, so the returned URI ends in -1.
                long row = sqDB.insert(HistroyEntry.TABLE_NAME,HistroyEntry.COLUMN_NAME_EPGID,values);
                result = ContentUris.withAppendedId(uri,row);
                break;
            case ITEMS:
            default:
                throw new IllegalArgumentException("Unkown Uri:"+uri.toString());
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; each data method opens the database itself, so sqDB is
        // still null when this logs.
        dbHelper = new WatchHistoryDbHelper(getContext());
        LogUtils.d("CP--", "onCreate:" + (sqDB == null ? " false " : "true"));
        return dbHelper == null ? false : true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        sqDB = dbHelper.getWritableDatabase();
        Cursor result = null;
        long id ;
        String orignalSelection;
        String customSelection;
        switch (MATCHER.match(uri)){
            case ITEM:
                id = ContentUris.parseId(uri);
                // Unlike delete and update, the id is written into the SQL text, so selectionArgs
                // bind only to placeholders in the caller's selection; for watch_history/7 with
                // selection "savetime>?" the where clause is "epgid=7 and savetime>?".
                orignalSelection = HistroyEntry.COLUMN_NAME_EPGID +"="+id;
                customSelection = 
                        TextUtils.isEmpty(selection)?
                        orignalSelection:
                        orignalSelection + " and "+selection;
                result = sqDB.query(HistroyEntry.TABLE_NAME,projection,customSelection,selectionArgs,null,null,sortOrder);
                break;
            case ITEMS:
            default:
                throw new IllegalArgumentException("unknow uri:"+uri.toString());
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        sqDB = dbHelper.getReadableDatabase();
        int result = 0;
        switch(MATCHER.match(uri)){
            case ITEM:
                // Same where clause and argument layout as delete; the result is the number of
                // rows changed, 0 when no row has that epgid.
                result =
                        sqDB.update(HistroyEntry.TABLE_NAME,values,
                                HistroyEntry.COLUMN_NAME_EPGID + "=?"
                                        + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")"),
                                withId(uri, selectionArgs));
                break;
            case ITEMS:
                default:
                    throw new IllegalArgumentException("unknow uri"+uri.toString());
        }
        return result;
    }


}
