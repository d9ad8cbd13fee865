/*
 * Typed keys for one scan progress report. Every value is an Integer except
 * PROP_FREQUENCY_ITEM_NAME, which is a String, and every key's owner class is TvScanResult.
 */
package com.ixraren.framework.tv;

/**
 * One progress report of a channel scan.
 */
public abstract class TvScanResult extends TvProperties {
    public static final Key<Integer> PROP_SCAN_TYPE = new Key<Integer>("PROP_SCAN_TYPE")
            .setGenericClass(Integer.class).setOwnerClass(TvScanResult.class);
    public static final Key<Integer> PROP_CHANNEL_NUM = new Key<Integer>("PROP_CHANNEL_NUM")
            .setGenericClass(Integer.class).setOwnerClass(TvScanResult.class);
    /**
     * The same name string as RfInfo.PROP_FREQUENCY; the owner class tells the two apart.
     */
    public static final Key<Integer> PROP_FREQUENCY = new Key<Integer>("PROP_FREQUENCY")
            .setGenericClass(Integer.class).setOwnerClass(TvScanResult.class);
    /**
     * The key itself enforces no range; the value is whatever the report carries.
     */
    public static final Key<Integer> PROP_PROGRESS = new Key<Integer>("PROP_PROGRESS")
            .setGenericClass(Integer.class).setOwnerClass(TvScanResult.class);
    public static final Key<Integer> PROP_QUALITY_LEVEL = new Key<Integer>("PROP_QUALITY_LEVEL")
            .setGenericClass(Integer.class).setOwnerClass(TvScanResult.class);
    public static final Key<Integer> PROP_SIGNAL_LEVEL = new Key<Integer>("PROP_SIGNAL_LEVEL")
            .setGenericClass(Integer.class).setOwnerClass(TvScanResult.class);
    /**
     * The only String-valued key here, so readers must not read it as a number like the others.
     */
    public static final Key<String> PROP_FREQUENCY_ITEM_NAME = new Key<String>("PROP_FREQUENCY_ITEM_NAME")
            .setGenericClass(String.class).setOwnerClass(TvScanResult.class);
}
