/* Stand-in for Tencent tinker-android-lib (not served by Maven Central): only the members this app calls. Patching itself is not available in this build. */
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public interface TinkerLogImp {
        void i(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);

        void e(String tag, String msg, Object... args);

        void printErrStackTrace(String tag, Throwable tr, String msg, Object... args);
    }

    private static TinkerLogImp imp;

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    /**
     * In this stub, getImpl returns null until setTinkerLogImp is called, unlike Tinker, which
     * returns its own logcat logger by default.
     */
    public static TinkerLogImp getImpl() {
        return imp;
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        if (imp != null) imp.i(tag, msg, args); else Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        if (imp != null) imp.w(tag, msg, args); else Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (imp != null) imp.e(tag, msg, args); else Log.e(tag, format(msg, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg, Object... args) {
        if (imp != null) imp.printErrStackTrace(tag, tr, msg, args); else Log.e(tag, format(msg, args), tr);
    }
}
