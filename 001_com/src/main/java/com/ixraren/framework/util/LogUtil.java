/*
 * Logs messages to Android logcat at five levels, each gated by a bit in a shared static mask, and
 * prefixes each message with an optional header and bracketed pid, uid and thread id. When callers
 * pass record=true, the prefixed text and any stack trace are also kept in a per-level in-memory
 * list. dumpLogs later joins the selected lists and empties them, while clearLogs drops them
 * without output. The header comes from a per-thread value if one is set, otherwise from an
 * app-wide one. The shorter overloads of each level lead to the four-argument form with record
 * false and no throwable.
 */
package com.ixraren.framework.util;

import android.os.Binder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogUtil {

    /**
     * Each level is a distinct bit (1, 2, 4, 8, 16), so levels can be OR-ed into masks for
     * isLoggable, enableLog, disableLog, clearLogs and dumpLogs; all five together equal 31.
     */
    public static final int FLAG_D = 1;
    public static final int FLAG_I = 2;
    public static final int FLAG_W = 4;
    public static final int FLAG_V = 1 << 3;
    public static final int FLAG_E = 1 << 4;

    /**
     * Mask of enabled levels, starting with all five on. resetLog only calls initLog, whose body
     * is empty, so it leaves this mask as enableLog and disableLog last set it.
     */
    private static int sFlags = FLAG_D | FLAG_I | FLAG_W | FLAG_V | FLAG_E;

    static {
        initLog();
    }

    /**
     * Recorded entries per level, appended only when a caller passes record=true and emptied by
     * dumpLogs or clearLogs; until then they keep growing.
     */
    private static List<String> mInfoLogs = new ArrayList<String>();
    private static List<String> mDebugLogs = new ArrayList<String>();
    private static List<String> mWarnLogs = new ArrayList<String>();
    private static List<String> mVerboseLogs = new ArrayList<String>();
    private static List<String> mErrorLogs = new ArrayList<String>();

    /**
     * None of these switches is assigned again within this class, so they keep their initial true
     * values.
     */
    private static boolean needHeader = true;
    private static boolean needPid = true;
    private static boolean needUid = true;
    private static boolean needTid = true;

    private static String mLineSeparator = System.getProperty("line.separator");

    private static String mAppHeader = null;

    /**
     * Per-thread header; a thread that has not called setThreadHeader reads null here and falls
     * back to mAppHeader.
     */
    private static ThreadLocal<String> mThreadHeader = new ThreadLocal<String>() {};

    public static void i(String tag, String msg) {
        i(tag, msg, false);
    }

    public static void i(String tag, String msg, boolean record) {
        i(tag, msg, record, null);
    }

    /**
     * The prefixed text is built once and reused for both logcat and the record list; with a
     * throwable, the stack trace goes into the list as a separate entry right after the message.
     */
    public static void i(String tag, String msg, boolean record, Throwable t) {
        if (isLoggable(FLAG_I)) {
            StringBuilder builder = getPrefix().append(msg);
            if (t == null) {
                Log.i(tag, builder.toString());
            } else {
                Log.i(tag, builder.toString(), t);
            }
            if (record) {
                mInfoLogs.add(builder.toString());
                if (t != null) {
                    mInfoLogs.add(Log.getStackTraceString(t));
                }
            }
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean record) {
        e(tag, msg, record, null);
    }

    public static void e(String tag, String msg, boolean record, Throwable t) {
        if (isLoggable(FLAG_E)) {
            msg = getPrefix().append(msg).toString();
            if (t == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, t);
            }
            if (record) {
                mErrorLogs.add(msg);
                if (t != null) {
                    mErrorLogs.add(Log.getStackTraceString(t));
                }
            }
        }
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean record) {
        d(tag, msg, record, null);
    }

    public static void d(String tag, String msg, boolean record, Throwable t) {
        if (isLoggable(FLAG_D)) {
            msg = getPrefix().append(msg).toString();
            if (t == null) {
                Log.d(tag, msg);
            } else {
                Log.d(tag, msg, t);
            }
            if (record) {
                mDebugLogs.add(msg);
                if (t != null) {
                    mDebugLogs.add(Log.getStackTraceString(t));
                }
            }
        }
    }

    public static void v(String tag, String msg) {
        v(tag, msg, false);
    }

    public static void v(String tag, String msg, boolean record) {
        v(tag, msg, record, null);
    }

    public static void v(String tag, String msg, boolean record, Throwable t) {
        if (isLoggable(FLAG_V)) {
            msg = getPrefix().append(msg).toString();
            if (t == null) {
                Log.v(tag, msg);
            } else {
                Log.v(tag, msg, t);
            }
            if (record) {
                mVerboseLogs.add(msg);
                if (t != null) {
                    mVerboseLogs.add(Log.getStackTraceString(t));
                }
            }
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    public static void w(String tag, String msg, boolean record) {
        w(tag, msg, record, null);
    }

    public static void w(String tag, String msg, boolean record, Throwable t) {
        if (isLoggable(FLAG_W)) {
            msg = getPrefix().append(msg).toString();
            if (t == null) {
                Log.w(tag, msg);
            } else {
                Log.w(tag, msg, t);
            }
            if (record) {
                mWarnLogs.add(msg);
                if (t != null) {
                	mWarnLogs.add(Log.getStackTraceString(t));
                }
            }
        }
    }

    /**
     * Always passes the full mask of 31 to clearLogs, whatever value flags holds.
     */
    public static void clearAllLogs(int flags) {
        clearLogs(FLAG_D | FLAG_I | FLAG_W | FLAG_V | FLAG_E);
    }

    public static void clearLogs(int flags) {
        if ((flags & FLAG_D) != 0) {
            mDebugLogs.clear();
        }
        if ((flags & FLAG_I) != 0) {
            mInfoLogs.clear();
        }
        if ((flags & FLAG_W) != 0) {
            mWarnLogs.clear();
        }
        if ((flags & FLAG_V) != 0) {
            mVerboseLogs.clear();
        }
        if ((flags & FLAG_E) != 0) {
            mErrorLogs.clear();
        }
    }

    public static String dumpAllLogs() {
        return dumpLogs(FLAG_D | FLAG_I | FLAG_W | FLAG_V | FLAG_E);
    }

    /**
     * Sections come out in the fixed order Debug, Info, Warn, Verbose, Error, whatever the bit
     * order in flags. Each selected section is a title plus one line per entry, and reading a
     * section empties its list. Example: flags 2|16 yields "InfoLogs:" and its entries, then
     * "ErrorLogs:" and its entries.
     */
    public static String dumpLogs(int flags) {
        return (((flags & FLAG_D) != 0) ? ("DebugLogs:" + mLineSeparator + dumpLogs(mDebugLogs)) : "")
                + (((flags & FLAG_I) != 0) ? ("InfoLogs:" + mLineSeparator + dumpLogs(mInfoLogs)) : "")
                + (((flags & FLAG_W) != 0) ? ("WarnLogs:" + mLineSeparator + dumpLogs(mWarnLogs)) : "")
                + (((flags & FLAG_V) != 0) ? ("VerboseLogs:" + mLineSeparator + dumpLogs(mVerboseLogs)) : "")
                + (((flags & FLAG_E) != 0) ? ("ErrorLogs:" + mLineSeparator + dumpLogs(mErrorLogs)) : "");
    }

    /**
     * Copies the list before clearing it, so the list is emptied in one step and the text is built
     * from the snapshot; an empty list yields an empty string, leaving only the section title.
     */
    private static String dumpLogs(List<String> logList) {
        List<String> tmpList = new ArrayList<String>(logList);
        logList.clear();
        StringBuilder builder = new StringBuilder();
        for (String str:tmpList) {
            builder.append(str).append(mLineSeparator);
        }
        return builder.toString();
    }

    /**
     * Example: thread header "Net", pid 1200, uid 10050, thread 1234 gives
     * "Net[1200][10050][1234]", and the caller appends the message. Outside an incoming Binder
     * transaction, the Binder calls report this process's own pid and uid.
     */
    private static StringBuilder getPrefix() {
        StringBuilder builder = new StringBuilder(getHeader());
        builder.append(getPid()).append(getUid()).append(getTid());
        return builder;
    }

    private static String getPid() {
        return needPid ? ("[" + Binder.getCallingPid() + "]") : "";
    }

    private static String getUid() {
        return needUid ? ("[" + Binder.getCallingUid() + "]") : "";
    }

    private static String getTid() {
        return needUid ? ("[" + android.os.Process.myTid() + "]") : "";
    }

    /**
     * True only when every bit of flag is enabled. Example: after disableLog(FLAG_W) the mask is
     * 31 & ~4 = 27, so isLoggable(FLAG_D | FLAG_W) computes 5 & 27 = 1, which differs from 5, and
     * returns false.
     */
    public static boolean isLoggable(int flag) {
        return (flag & sFlags) == flag;
    }

    public static void enableLog(int flag) {
        sFlags |= flag;
    }

    public static void disableLog(int flag) {
        sFlags &= ~flag;
    }

    public static void resetLog() {
        initLog();
    }

    private static void initLog() {
    }

    public static void setAppHeader(String appHeader) {
        mAppHeader = appHeader;
    }

    /**
     * Affects only the calling thread and overrides the app header for its messages; passing null
     * restores the fallback to the app header.
     */
    public static void setThreadHeader(String threadHeader) {
        mThreadHeader.set(threadHeader);
    }

    /**
     * Precedence is thread header, then app header, then empty; with needHeader false, no header
     * is used.
     */
    private static StringBuilder getHeader() {
        StringBuilder builder = needHeader ?
                new StringBuilder(mThreadHeader.get() == null ? (mAppHeader == null ? "" : mAppHeader) : mThreadHeader.get())
                : new StringBuilder("");
        return builder;
    }

}
