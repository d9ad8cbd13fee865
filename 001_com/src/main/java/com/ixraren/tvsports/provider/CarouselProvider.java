/*
 * Registers two content URIs, carousel and program, on the URI matcher inherited from
 * BaseProvider, and maps each match code back to a table name and a MIME type. The static
 * carouselUri and programUri are assigned only in addUri, so they stay null until the provider has
 * run it. getType and matchTable both depend on the codes 1 and 2 set there, and both return null
 * for any URI that matches neither.
 */
package com.ixraren.tvsports.provider;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CarouselProvider extends BaseProvider {
    public static Uri carouselUri;
    public static Uri programUri;
    /** The providers' write lock, for code that writes the carousel tables directly. */
    public static final Object lock = mObject;

    @Override
    protected void addUri() {
        carouselUri = Uri.parse("content://" + AUTH + "/carousel");
        // Code 1 is the key that getType and matchTable use to recognise the carousel table.
        mUriMatcher.addURI(AUTH, "carousel", 1);

        programUri = Uri.parse("content://" + AUTH + "/program");
        // Code 2 is the key that getType and matchTable use to recognise the program table.
        mUriMatcher.addURI(AUTH, "program", 2);
    }

    @Override
    protected String getContent() {
        return ".provider.carousel";
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String type = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                type = "vnd.android.cursor.dir/vnd.com.ott.sports.carousel";
                break;
            case 2:
                type = "vnd.android.cursor.dir/vnd.com.ott.sports.program";
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public String matchTable(Uri uri) {
        // Stays null for an unmatched URI, so callers get no table name back.
        String segment = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                segment = "carousel";
                break;
            case 2:
                segment = "program";
                break;
        }
        return segment;
    }
}
