/*
 * Bundle key strings shared by the TV service's notifications and the code that reads them. Both
 * sides must use the same strings, so changing one stops that field from arriving.
 */
package com.ixraren.framework.tv;

/**
 * Keys of the Bundles the TV service's notifications carry.
 */
public class TvNotifyManager {
    public static final String BUNDLE_KEY_TVINPUT_CHANGE_ID = "tvinput_change_id";
    public static final String BUNDLE_KEY_CLASS_NAME = "class_name";
    public static final String BUNDLE_KEY_CHANNEL_CHANGE_INPUT_ID = "channel_change_input_id";
    public static final String BUNDLE_KEY_CHANNEL_CHANGE_ID = "channel_change_id";
    public static final String BUNDLE_KEY_BITMAP = "bitmap";
}
