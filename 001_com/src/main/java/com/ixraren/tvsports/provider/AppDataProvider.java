/*
 * Registers two tables, app_data and launch_video, under this provider's authority and maps their
 * URIs to table names and MIME types. BaseProvider then runs all queries and writes against those
 * names. The public static URIs let other code address the tables without building strings.
 */
package com.ixraren.tvsports.provider;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AppDataProvider extends BaseProvider {

    @Override
    protected String getContent() {
        return ".provider.appData";
    }

    @Override
    protected void addUri() {
        appDataUri = Uri.parse(SCHEME + AUTH + "/" + "app_data");
        mUriMatcher.addURI(AUTH, "app_data", 1);
        launchVideoUri = Uri.parse(SCHEME + AUTH + "/" + "launch_video");
        mUriMatcher.addURI(AUTH, "launch_video", 2);
    }

    /**
     * Uses the same codes as addUri. Any other URI gives null.
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String type = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                type = TYPE + "app_data";
                break;
            case 2:
                type = TYPE + "launch_video";
                break;
        }
        return type;
    }

    @Override
    public String matchTable(Uri uri) {
        String table = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                table = "app_data";
                break;
            case 2:
                table = "launch_video";
                break;
        }
        return table;
    }

    /**
     * Null until the provider's onCreate runs, so reading them earlier yields null.
     */
    public static Uri appDataUri;
    public static Uri launchVideoUri;

}
