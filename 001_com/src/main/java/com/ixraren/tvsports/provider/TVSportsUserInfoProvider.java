/*
 * Exposes the signed-in user's details to other apps or components as a read-only, one-row cursor.
 * onCreate registers one path, userInfo, under an authority derived from the package name. query
 * reads five values from the preferences returned by UserInfoFactory and adds the app channel.
 * Insert, update and delete are no-ops, and getType returns null.
 */
package com.ixraren.tvsports.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.factory.UserInfoFactory;

public class TVSportsUserInfoProvider extends ContentProvider {


    private static final String TAG = TVSportsUserInfoProvider.class.getSimpleName();
    /**
     * Built in the static block at class load, so it already exists when onCreate adds the path.
     */
    private static final UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        // Fallback authority base, used only when getContext returns null.
        String pkg = "com.ixraren.tvsports";
        if (getContext() != null) {
            pkg = getContext().getPackageName();
        }
        AppLogger.logVerbose(TAG, "onCreate--pkg=" + pkg);
        // The full authority is the package name plus ".provider.TVSportsUserInfoProvider", and
        // only the path "userInfo" maps to code 1. Any other URI queries to null.
        uriMatcher.addURI(pkg + ".provider.TVSportsUserInfoProvider", "userInfo", 1);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        try {
            int code = matchUri(uri);
            AppLogger.logVerbose(TAG, "query---code----=" + code + ",Channel=" + CommonApplication.sChannel);
            // A new UserInfoFactory is created on every query, so each call reads the current
            // stored preferences.
            if (code == 1) {

                UserInfoFactory userInfoFactory = new UserInfoFactory(getContext());

                // Column order must match the values array below, because MatrixCursor.addRow
                // assigns values by position.
                String[] keys = {
                        "username", "nickname",
                        "token", "passportID",
                        "phoneNum", "channel"};
                String[] values;
                MatrixCursor matrixCursor = new MatrixCursor(keys, 1);
                SharedPreferences preferences = userInfoFactory.getPreferences();
                // Missing preferences become empty strings, not nulls. The channel comes from the
                // static CommonApplication.sChannel field, not from preferences.
                values = new String[]{
                        preferences.getString("username", ""),
                        preferences.getString("nickname", ""),
                        preferences.getString("token", ""),
                        preferences.getString("passportID", ""),
                        preferences.getString("phoneNum", ""),
                        CommonApplication.sChannel,
                };
                matrixCursor.addRow(values);
                return matrixCursor;
            } else {
                return null;
            }
        } catch (Exception ex) {
            // Any failure, for example in UserInfoFactory or the preferences, is logged and the
            // method returns null, so callers must handle a null cursor.
            AppLogger.logError(TAG, "query---", ex);
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    private int matchUri(@NonNull Uri uri) {
        return uriMatcher.match(uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Writes are ignored: insert returns null and delete and update report 0 rows, so nothing
        // is stored through this provider.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }
}
