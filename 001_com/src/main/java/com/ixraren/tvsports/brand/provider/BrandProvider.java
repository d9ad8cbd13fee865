/*
 * Registers six brand content URIs under the shared authority and resolves each one to a MIME type
 * and a table name. addUri builds each public URI from AUTH and a tag, and registers the same tag
 * with mUriMatcher under a numeric code. getType and matchTable then switch on that code, so each
 * tag serves as both the URI path and the table name. The static URI fields stay null until addUri
 * runs. A URI that matches none of the six codes gets null from both lookups.
 */
package com.ixraren.tvsports.brand.provider;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixraren.tvsports.provider.BaseProvider;

public class BrandProvider extends BaseProvider{

    /**
     * Match codes handed to mUriMatcher; they must stay distinct, because each switch below maps a
     * code back to exactly one tag and type.
     */
    public static final int CONTENT_CATEGORY_IDX = 1;
    public static final int CONTENT_BLOCK_IDX = 2;
    public static final int CONTENT_PREVIEW_IDX = 3;

    public static final int CONTENT_PV_SECTION_IDX = 4;
    public static final int CONTENT_SCHEDULE_IDX = 5;
    public static final int CONTENT_VIP_SCHEDULE_IDX = 6;

    /**
     * Suffix given to the base class through getContent.
     */
    public static final String CONTENT = ".provider.brand";

    /**
     * Each tag is both the path segment registered with the matcher and the table name returned by
     * matchTable. For example, CONTENT_SCHEDULE_TAG yields the path "brand_schedule" and the table
     * "brand_schedule".
     */
    public static final String CONTENT_BLOCK_TAG = "brand_block";
    public static final String CONTENT_CATEGORY_TAG = "brand_category";
    public static final String CONTENT_PREVIEW_TAG = "brand_preview";
    public static final String CONTENT_PV_SECTION_TAG = "brand_pv_section";
    public static final String CONTENT_SCHEDULE_TAG = "brand_schedule";
    public static final String CONTENT_VIP_SCHEDULE_TAG = "brand_vip_schedule";

    /**
     * Not final because addUri assigns them from AUTH; any read before addUri runs sees null.
     */
    public static Uri CONTENT_CATEGORY_URI;
    public static Uri CONTENT_BLOCK_URI;
    public static Uri CONTENT_PREVIEW_URI;
    public static Uri CONTENT_PV_SECTION_URI;
    public static Uri CONTENT_SCHEDULE_URI;
    public static Uri CONTENT_VIP_SCHEDULE_URI;

    /**
     * Directory-style MIME types, one per tag; the block URI maps to CONTENT_TYPE_PAGE, whose
     * suffix is still brand_block.
     */
    public static final String CONTENT_TYPE_CATEGORY = "vnd.android.cursor.dir/vnd.com.ott.sports.brand_category";
    public static final String CONTENT_TYPE_PAGE = "vnd.android.cursor.dir/vnd.com.ott.sports.brand_block";
    public static final String CONTENT_TYPE_PREVIEW= "vnd.android.cursor.dir/vnd.com.ott.sports.brand_preview";
    public static final String CONTENT_TYPE_PV_SECTION= "vnd.android.cursor.dir/vnd.com.ott.sports.brand_pv_section";
    public static final String CONTENT_TYPE_SCHEDULE= "vnd.android.cursor.dir/vnd.com.ott.sports.brand_schedule";
    public static final String CONTENT_TYPE_VIP_SCHEDULE= "vnd.android.cursor.dir/vnd.com.ott.sports.brand_vip_schedule";


    @Override
    protected String getContent() {
        return CONTENT;
    }

    @Override
    protected void addUri() {
        CONTENT_CATEGORY_URI = Uri.parse("content://" + AUTH + "/"+ CONTENT_CATEGORY_TAG);
        mUriMatcher.addURI(AUTH, CONTENT_CATEGORY_TAG, CONTENT_CATEGORY_IDX);

        CONTENT_BLOCK_URI = Uri.parse("content://" + AUTH + "/"+ CONTENT_BLOCK_TAG);
        mUriMatcher.addURI(AUTH, CONTENT_BLOCK_TAG, CONTENT_BLOCK_IDX);

        CONTENT_PREVIEW_URI = Uri.parse("content://" + AUTH + "/"+ CONTENT_PREVIEW_TAG);
        mUriMatcher.addURI(AUTH, CONTENT_PREVIEW_TAG, CONTENT_PREVIEW_IDX);

        CONTENT_PV_SECTION_URI = Uri.parse("content://" + AUTH + "/"+ CONTENT_PV_SECTION_TAG);
        mUriMatcher.addURI(AUTH, CONTENT_PV_SECTION_TAG, CONTENT_PV_SECTION_IDX);

        CONTENT_SCHEDULE_URI = Uri.parse("content://" + AUTH + "/"+ CONTENT_SCHEDULE_TAG);
        mUriMatcher.addURI(AUTH, CONTENT_SCHEDULE_TAG, CONTENT_SCHEDULE_IDX);

        CONTENT_VIP_SCHEDULE_URI = Uri.parse("content://" + AUTH + "/"+ CONTENT_VIP_SCHEDULE_TAG);
        mUriMatcher.addURI(AUTH, CONTENT_VIP_SCHEDULE_TAG, CONTENT_VIP_SCHEDULE_IDX);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Codes outside the six cases fall through the switch to the null return below.
        switch (mUriMatcher.match(uri)){
            case CONTENT_CATEGORY_IDX:
                return CONTENT_TYPE_CATEGORY;
            case CONTENT_BLOCK_IDX:
                return CONTENT_TYPE_PAGE;
            case CONTENT_PREVIEW_IDX:
                return CONTENT_TYPE_PREVIEW;
            case CONTENT_PV_SECTION_IDX:
                return CONTENT_TYPE_PV_SECTION;
            case CONTENT_SCHEDULE_IDX:
                return CONTENT_TYPE_SCHEDULE;
            case CONTENT_VIP_SCHEDULE_IDX:
                return CONTENT_TYPE_VIP_SCHEDULE;
        }
        return null;
    }

    @Override
    public String matchTable(Uri uri) {
        // Stays null when the URI matches no registered code, so callers get null for an unknown
        // URI.
        String table = null;
        switch (mUriMatcher.match(uri)){
            case CONTENT_CATEGORY_IDX:
                table = CONTENT_CATEGORY_TAG;
                break;
            case CONTENT_BLOCK_IDX:
                table = CONTENT_BLOCK_TAG;
                break;
            case CONTENT_PREVIEW_IDX:
                table = CONTENT_PREVIEW_TAG;
                break;
            case CONTENT_PV_SECTION_IDX:
                table = CONTENT_PV_SECTION_TAG;
                break;
            case CONTENT_SCHEDULE_IDX:
                table = CONTENT_SCHEDULE_TAG;
                break;
            case CONTENT_VIP_SCHEDULE_IDX:
                table = CONTENT_VIP_SCHEDULE_TAG;
                break;
        }
        return table;
    }
}
