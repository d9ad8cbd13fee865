/*
 * Registers the vip_schedule and home_schedule tables under this provider's authority and maps
 * their URIs to table names and MIME types. The actual reads and writes come from BaseProvider.
 * The static URIs let other code address each table.
 */
package com.ixraren.tvsports.provider;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ScheduleProvider extends BaseProvider {

    @Override
    protected void addUri() {
        vipScheduleUri = Uri.parse(SCHEME + AUTH + "/" + "vip_schedule");
        // The codes are 1 and 3, and getType and matchTable handle exactly these two. Any other
        // match, or none, gives null.
        mUriMatcher.addURI(AUTH, "vip_schedule", 1);
        homeScheduleUri = Uri.parse(SCHEME + AUTH + "/" + "home_schedule");
        // AUTH here is the schedule authority, because BaseProvider.onCreate sets it just before
        // calling addUri.
        mUriMatcher.addURI(AUTH, "home_schedule", 3);
    }

    @Override
    protected String getContent() {
        return ".provider.schedule";
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String type = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                type = TYPE + "vip_schedule";
                break;
            case 3:
                type = TYPE + "home_schedule";
                break;
        }
        return type;
    }

    @Override
    public String matchTable(Uri uri) {
        String table = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                table = "vip_schedule";
                break;
            case 3:
                table = "home_schedule";
                break;
        }
        return table;
    }

    /**
     * Null until the provider's onCreate has run.
     */
    public static Uri vipScheduleUri;
    public static Uri homeScheduleUri;
}
