/*
 * Column names and the SQLite schema for the brand PV section table: each row holds an item type,
 * a video section id, a category id, a status, a label, and the logo, name and score of the guest
 * and home teams.
 */
package com.ixraren.tvsports.brand.table;

import android.provider.BaseColumns;

import com.ixraren.tvsports.db.Column;
import com.sn.ott.support.db.SQLiteTable;

public final class PVSectionTable implements BaseColumns {

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private PVSectionTable() {
    }

    /**
     * This table name carries the brand_ prefix, while the constant name does not.
     */
    public static final String TABLE_NAME = "brand_pv_section";

    public static final String TYPE = "type";//item类型
    public static final String SECTION_ID = "section_id";
    public static final String CATEGORY_ID = "category_id";
    public static final String STATUS = "status";
    public static final String LABEL = "label";
    public static final String GUEST_LOGO = "guest_logo";
    public static final String GUEST_NAME = "guest_name";
    public static final String GUEST_SCORE = "guest_score";
    public static final String HOME_LOGO = "home_logo";
    public static final String HOME_NAME = "home_name";
    public static final String HOME_SCORE = "home_score";

    /**
     * Every column, including both scores, is TEXT. The schedule tables, by contrast, store scores
     * as INTEGER, so code that reads scores from both kinds of table must handle each type.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(TYPE, Column.DataType.TEXT)
            .addColumn(SECTION_ID, Column.DataType.TEXT)
            .addColumn(CATEGORY_ID, Column.DataType.TEXT)
            .addColumn(STATUS, Column.DataType.TEXT)
            .addColumn(LABEL, Column.DataType.TEXT)
            .addColumn(GUEST_LOGO, Column.DataType.TEXT)
            .addColumn(GUEST_NAME, Column.DataType.TEXT)
            .addColumn(GUEST_SCORE, Column.DataType.TEXT)
            .addColumn(HOME_LOGO, Column.DataType.TEXT)
            .addColumn(HOME_NAME, Column.DataType.TEXT)
            .addColumn(HOME_SCORE, Column.DataType.TEXT);


}
