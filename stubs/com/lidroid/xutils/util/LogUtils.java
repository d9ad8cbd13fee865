// Stand-in for xUtils' LogUtils (com.lidroid.xutils, not served by Maven Central): debug logging
// through android.util.Log, tagged with the calling class like the library does.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String tag = "LogUtils";
        if (stack.length > 3) {
            String className = stack[3].getClassName();
            // The tag here lacks the caller's line number that xUtils appends to it.
            tag = className.substring(className.lastIndexOf('.') + 1) + "." + stack[3].getMethodName();
        }
        Log.d(tag, content);
    }
}
