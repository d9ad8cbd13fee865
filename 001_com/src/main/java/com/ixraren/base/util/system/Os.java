package com.ixraren.base.util.system;

import com.ixraren.base.debug.Log;

/**
 * Process and file system calls of the platform.
 */
public class Os {
    private static final String TAG = "Os";

    public static int getpid() {
        return android.os.Process.myPid();
    }

    public static int gettid() {
        return android.os.Process.myTid();
    }

    /**
     * Makes newPath a symbolic link to oldPath; false if that fails.
     */
    public static boolean symlink(String oldPath, String newPath) {
        try {
            android.system.Os.symlink(oldPath, newPath);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "symlink " + oldPath + " " + newPath + ": " + e);
            return false;
        }
    }

    private Os() {
    }
}
