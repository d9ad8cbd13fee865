/*
 * Column names and the SQLite schema for the brand preview table, one row per preview item: its
 * type, category id and name, media type, video and section ids, image, title, sub-title and a
 * uri.
 */
package com.ixraren.tvsports.brand.table;

import android.provider.BaseColumns;

import com.ixraren.tvsports.db.Column;
import com.sn.ott.support.db.SQLiteTable;

public final class PreviewTable implements BaseColumns {

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private PreviewTable() {
    }

    public static final String TABLE_NAME = "brand_preview";

    public static final String TYPE = "type";
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";
    public static final String MEDIA_TYPE = "media_type";
    public static final String VIDEO_ID = "video_id";
    public static final String SECTION_ID = "section_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String SUB_TITLE = "sub_title";
    public static final String URI = "uri";

    /**
     * All ten columns are TEXT, including the media type and the ids, so any numeric comparison
     * has to convert the values when they are read.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(TYPE, Column.DataType.TEXT)
            .addColumn(CATEGORY_ID, Column.DataType.TEXT)
            .addColumn(CATEGORY_NAME, Column.DataType.TEXT)
            .addColumn(MEDIA_TYPE, Column.DataType.TEXT)
            .addColumn(VIDEO_ID, Column.DataType.TEXT)
            .addColumn(SECTION_ID, Column.DataType.TEXT)
            .addColumn(IMAGE, Column.DataType.TEXT)
            .addColumn(TITLE, Column.DataType.TEXT)
            .addColumn(SUB_TITLE, Column.DataType.TEXT)
            .addColumn(URI, Column.DataType.TEXT);
}
