/*
 * Holds the SDK's storage locations and file helpers. init must run first: it stores a Context on
 * the singleton and sets BASE_FILE_DIR, which holds no path until then. The static helpers take
 * their own Context and work without init.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage places of the player SDK and file helpers.
 */
public class FileUtil {
    /** Base directory of the SDK's own files; set by init. */
    public static String BASE_FILE_DIR = "";

    private static FileUtil instance;
    private Context context;

    public static synchronized FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BASE_FILE_DIR = this.context.getFilesDir().getAbsolutePath();
    }

    /** Whether external storage is mounted and writable. */
    public static boolean existSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * External storage when useExternal is set and it is mounted, else the app's files directory.
     */
    public static String getAvailableStroagePath(Context context, boolean useExternal) {
        if (useExternal && existSdCard()) {
            // getExternalFilesDir can return null even when storage reports mounted, so the
            // internal files directory remains the fallback.
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // A null or nonexistent file gives false.
            return false;
        }
        // Children are deleted first because File.delete fails on a directory that still has
        // entries. A failure on a child is not reported, and the result is only that of deleting
        // file itself.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
