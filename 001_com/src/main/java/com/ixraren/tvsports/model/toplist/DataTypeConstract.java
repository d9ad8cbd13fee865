/*
 * Base for top-list rows. It defines shared int codes for content rows and title rows, and each
 * subclass reports its own code through getDataType.
 */
package com.ixraren.tvsports.model.toplist;

public abstract class DataTypeConstract {


    public static final int TYPE_TITLE = 0;
    public static final int TYPE_SCORE = 1;
    public static final int TYPE_GOAL = 2;
    public static final int TYPE_ASSIST = 3;
    public static final int TYPE_KNOCKOUT = 4;

    /**
     * Title kinds 5 to 9 follow content kinds 0 to 4. All ten values must stay distinct for
     * getDataType results to be told apart.
     */
    public static final int TYPE_TITLE_SCORE = 5;
    public static final int TYPE_TITLE_GROUP = 6;
    public static final int TYPE_TITLE_KNOCKOUT = 7;
    public static final int TYPE_TITLE_ASSIST = 8;
    public static final int TYPE_TITLE_GOAL = 9;

    public abstract int getDataType();
}
