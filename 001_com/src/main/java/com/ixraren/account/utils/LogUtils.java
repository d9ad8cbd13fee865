/*
 * Wraps android.util.Log so that it prints only when config is true, and config is false while
 * Version.isRelease is true. verbose and error build their tag from the call stack through getTag,
 * naming the class, method and line that called them. d, i, w and e take the tag from their caller
 * instead.
 */
package com.ixraren.account.utils;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.account.Version;

public final class LogUtils {

    /**
     * Read once when LogUtils is initialised, so later changes to Version.isRelease are not seen;
     * being public and non-final, config can still be set directly.
     */
    public static boolean config = !Version.isRelease;

    /**
     * Index 0 is getTag and 1 is verbose or error, so 2 is their caller; when getTag is called
     * directly, it names the caller's caller instead.
     */
    private static final int EXCEPTION_STACK_INDEX = 2;

    public static void verbose(String string) {
        // getTag runs only inside the config check, so disabled logging never builds a stack
        // trace.
        if (config)
            Log.v(getTag(), string);
    }

    public static void error(String message, Throwable throwable) {
        if (config)
            Log.e(getTag(), message, throwable);
    }

    public static String getTag() {
        String tag = "***";
        try {
            Exception ex = new Exception();
            if (ex.getStackTrace() != null && ex.getStackTrace().length > EXCEPTION_STACK_INDEX) {
                StackTraceElement stackTraceElement = ex.getStackTrace()[EXCEPTION_STACK_INDEX];
                String className = stackTraceElement.getClassName();
                int dot = className.lastIndexOf(".");
                // A class name with no dot, or whose only dot comes first, is kept whole.
                if (dot > 0) {
                    className = className.substring(dot + 1);
                }
                tag = className + "_" + stackTraceElement.getMethodName() + "_" + stackTraceElement.getLineNumber();
            }
        } catch (Throwable e) {
            // Any failure while reading the stack falls back to the placeholder tag instead of
            // propagating.
            ThrowableExtension.printStackTrace(e);
            tag = "***";
        }
        return tag;
    }

    public static void d(String TAG, String DEBUG) {
        if (config)
            Log.d(TAG, DEBUG);
    }

    public static void i(String TAG, String DEBUG) {
        if (config)
            Log.i(TAG, DEBUG);
    }

    public static void w(String TAG, String DEBUG) {
        if (config)
            Log.w(TAG, DEBUG);
    }

    public static void e(String TAG, String DEBUG) {
        if (config)
            Log.e(TAG, DEBUG);
    }
}
