/*
 * Defines the brand_category table schema as a single static SQLiteTable built once when the class
 * loads.
 */
package com.ixraren.tvsports.database2;

import android.provider.BaseColumns;

import com.ixraren.tvsports.db.Column;
import com.sn.ott.support.db.SQLiteTable;

/**
 * Implementing BaseColumns makes the _ID and _COUNT name constants available on this class.
 */
public final class BrandCategoryTable implements BaseColumns {
    /**
     * Ten columns are added in call order; id is TEXT, while c_index and preview_count are the
     * only INTEGER columns.
     */
    public static final SQLiteTable table = new SQLiteTable("brand_category")
            .addColumn("id", Column.DataType.TEXT)
            .addColumn("name", Column.DataType.TEXT)
            .addColumn("c_index", Column.DataType.INTEGER)
            .addColumn("type", Column.DataType.TEXT)
            .addColumn("page_bg", Column.DataType.TEXT)
            .addColumn("tab_icon", Column.DataType.TEXT)
            .addColumn("tab_focus_icon", Column.DataType.TEXT)
            .addColumn("preview_ids", Column.DataType.TEXT)
            .addColumn("preview_count", Column.DataType.INTEGER)
            .addColumn("schedule_ids", Column.DataType.TEXT);
}
