package com.ixraren.tvsports.pushsdk.db;

import android.provider.BaseColumns;

/**
 * The Class PushDBColumns.
 */
public class PushDBColumns implements BaseColumns {
    
    /** The Constant DB_NAME. */
    public static final String DB_NAME = "pushDB";
    
    /** The Constant DB_VERSION. */
    public static final int DB_VERSION = 1;
    
    /** The Constant TABLE_NAME. */
    public static final String TABLE_NAME = "push";
    
    /** The Constant PACKAGE_NAME. */
    public static final String PACKAGE_NAME = "packageName";
    
    /** The Constant APP_FLAG. */
    public static final String APP_FLAG = "appFlag";
}
