/*
 * Static path strings that stay empty until init runs. init builds them under one root and creates
 * the folders, and availableSize measures free space with StatFs.
 */
package com.ixraren.ottplayer.ad.utils;

import android.os.Environment;
import android.os.StatFs;

import com.ixraren.ottplayer.ad.AdPlugin;

import java.io.File;

/**
 * Folders of the ad module: the root in the app's files, the ad material cache and the VAST cache.
 * Set by AdPlugin.init.
 */
public class DirectoryManager {
    /**
     * Each path ends with a separator so that file names can be appended directly.
     */
    public static String ROOT_DIR = "";
    public static String AD_DIR = "";
    public static String AD_DIR_CACHE = "";
    public static String VAST_AD_DIR = "";

    /**
     * Sets the folders under root and creates them.
     */
    public static void init(File root) {
        ROOT_DIR = root.getAbsolutePath() + File.separator;
        AD_DIR = ROOT_DIR + "ad" + File.separator;
        AD_DIR_CACHE = AD_DIR + "cache" + File.separator;
        VAST_AD_DIR = AD_DIR + "vast" + File.separator;
        // mkdirs also creates AD_DIR and ROOT_DIR as parents. Its boolean result is not checked.
        new File(AD_DIR_CACHE).mkdirs();
        new File(VAST_AD_DIR).mkdirs();
    }

    /**
     * Free space, in MB, of the storage the ad folders are on.
     */
    public static float availableSize() {
        // Uses the data partition when AdPlugin.appContext is null.
        File dir = AdPlugin.appContext != null ? AdPlugin.appContext.getFilesDir() : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        // The float cast applies before the multiplication, so the product cannot overflow int.
        // For example, 1000 blocks of 4096 bytes are 4,096,000 bytes, or about 3.91 MB.
        return (float) stat.getAvailableBlocks() * stat.getBlockSize() / (1024f * 1024f);
    }
}
