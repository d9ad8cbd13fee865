package com.ixraren.tvsports.pushsdk.contant;

/**
 * The Class Extras.
 */
public class Extras {
    /** The constant ACTION_SYNC_DATA. */
    public static final String ACTION_SYNC_DATA = "com.ixraren.tvsports.SYNC_DATA";
    /** The constant ACTION_KEEP_ALIVE. */
    public static final String ACTION_KEEP_ALIVE = "com.ixraren.pushmsgsdk.KEEP_ALIVE";
    /** The Constant EXTRAS_PUSH_APPS. */
    public static final String EXTRAS_PUSH_APPS = "push_apps";
    /** The constant EXTRAS_MEANS. */
    public static final String EXTRAS_MEANS = "mean";
    /** The Constant EXTRAS_PACKAGE. */
    public static final String EXTRAS_PACKAGE = "packageName";
    /** The Constant EXTRAS_APP_FLAG. */
    public static final String EXTRAS_APP_FLAG = "appFlag";

    // =======mean begin===========
    /** The Constant MEAN_ADD_PKG. */
    public static final String MEAN_ADD_PKG = "addPackage";
    /** The constant MEAN_REMOVE_PKG. */
    public static final String MEAN_REMOVE_PKG = "removePackage";
    /** The constant MEAN_MERGE_DB. */
    public static final String MEAN_MERGE_DB = "merge_database";
    // =======mean end===========
}
