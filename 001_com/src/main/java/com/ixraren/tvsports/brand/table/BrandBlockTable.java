/*
 * Column names and the SQLite schema for the brand block table, where each row describes one
 * element shown in a category's block page: its category, name, index and style, its background,
 * foreground, title and sub-title, its corner mark text and colors, its content type and id, its
 * action and content JSON, and the screen it links to. The string constants are the exact column
 * names passed to the TABLE builder, so changing a value renames the column in the schema.
 */
package com.ixraren.tvsports.brand.table;

import android.provider.BaseColumns;

import com.ixraren.tvsports.db.Column;
import com.sn.ott.support.db.SQLiteTable;

public final class BrandBlockTable implements BaseColumns {
    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private BrandBlockTable() {
    }

    public static final String TABLE_NAME = "brand_block";

    public static final String ID = "id";
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";
    public static final String NAME = "name";
    /**
     * The value is b_index rather than index because INDEX is an SQLite keyword, and a bare column
     * of that name would not parse in a statement.
     */
    public static final String INDEX = "b_index";
    public static final String STYLE = "style";
    public static final String ELEMENT_ID = "element_id";
    public static final String ELEMENT_BG = "element_bg";
    public static final String ELEMENT_TITLE = "element_title";
    public static final String CORNER_MASK = "corner_mask";//角标
    /**
     * The three corner mark colors are declared INTEGER in TABLE, while the corner mark itself is
     * TEXT.
     */
    public static final String CORNER_MASK_COLOR = "corner_mask_color";
    public static final String CORNER_MASK_COLOR1 = "corner_mask_color1";
    public static final String CORNER_MASK_COLOR2 = "corner_mask_color2";
    public static final String ELEMENT_SUB_TITLE = "element_subTitle";
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT_ID = "content_id";
    public static final String ACTION_JSON = "action_json";
    public static final String SCREEN_ID = "screen_id";
    public static final String SCREEN_NAME = "screen_name";
    public static final String CONTENT_JSON = "content_json";
    public static final String ELEMENT_FG = "element_fg";


    /**
     * Built once when the class loads; each addColumn returns the same builder, so the chain adds
     * the columns in the order written. Index, style, the three corner mark colors and
     * content_type are INTEGER; every other column is TEXT.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.TEXT)
                .addColumn(CATEGORY_ID, Column.DataType.TEXT)
                .addColumn(CATEGORY_NAME, Column.DataType.TEXT)
                .addColumn(NAME, Column.DataType.TEXT)
                .addColumn(INDEX, Column.DataType.INTEGER)
                .addColumn(STYLE, Column.DataType.INTEGER)
                .addColumn(ELEMENT_ID, Column.DataType.TEXT)
                .addColumn(ELEMENT_BG, Column.DataType.TEXT)
                .addColumn(ELEMENT_TITLE, Column.DataType.TEXT)
                .addColumn(CORNER_MASK, Column.DataType.TEXT)
                .addColumn(CORNER_MASK_COLOR, Column.DataType.INTEGER)
                .addColumn(CORNER_MASK_COLOR1, Column.DataType.INTEGER)
                .addColumn(CORNER_MASK_COLOR2, Column.DataType.INTEGER)
                .addColumn(ELEMENT_SUB_TITLE, Column.DataType.TEXT)
                .addColumn(CONTENT_TYPE, Column.DataType.INTEGER)
                .addColumn(CONTENT_ID, Column.DataType.TEXT)
                .addColumn(ACTION_JSON, Column.DataType.TEXT)
                .addColumn(SCREEN_ID, Column.DataType.TEXT)
                .addColumn(SCREEN_NAME, Column.DataType.TEXT)
                .addColumn(CONTENT_JSON, Column.DataType.TEXT)
                .addColumn(ELEMENT_FG, Column.DataType.TEXT);
}
