/*
 * Builds the cache folder paths once, at class load, from the java.io.tmpdir system property. Each
 * path ends in a separator, so a file name can be appended directly.
 */
package com.zalnera.android.util;

import java.io.File;

/**
 * Where the SDK caches ad files: under the process's temp folder (the app's cache folder on
 * Android).
 */
public final class DirectoryManager {

    private static final String BASE = System.getProperty("java.io.tmpdir") + File.separator + "zalnera" + File.separator;

    /** Ad materials (images, videos). */
    public static final String AD_DIR = BASE + "ad" + File.separator;
    /** VAST policy files. */
    public static final String VAST_AD_DIR = BASE + "vast" + File.separator;

    private DirectoryManager() {
    }
}
