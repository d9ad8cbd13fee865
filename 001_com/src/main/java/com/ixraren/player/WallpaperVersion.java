/*
 * Holds fixed build identifiers and formats them for logs: string() gives date and name,
 * simple_string() gives "WPP_1.3.1_release_202", and dump() logs date and name.
 */
package com.ixraren.player;

import com.ixraren.base.debug.Log;

import java.util.Date;

public class WallpaperVersion {
    
    public static final String NAME = "1.3.1_release_202";
    public static final String PRODUCT = "1.3.1";
    public static final String BUILD = "202";
    public static final String TYPE = "release";
    
    public static final long TIME = 1541037070;
    /**
     * TIME is in seconds while Date expects milliseconds, hence the factor of 1000.
     */
    public static final Date DATE = new Date(TIME * 1000);
    
    public static final String string() {
        return "WallpaperVersion DATE: " + DATE + ", NAME: " + NAME;
    }
    
    public static final String simple_string() {
        return "WPP_" + PRODUCT + "_" + TYPE + "_" + BUILD;
    }
    
    public static final void dump() {
        Log.d("WallpaperVersion", "DATE: " + DATE);
        Log.d("WallpaperVersion", "NAME: " + NAME);
    }

}
