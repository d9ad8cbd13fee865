/*
 * Turns each key log into a GET URL on the calling thread, then sends it on ThreadPool. Non-2xx
 * answers and failures are logged, never reported back to the caller. The manager holds the start
 * time that the start-up and exit logs read. It finds the running application by itself, so
 * version and device id need no Context from callers. setStartTime should run before either of
 * those logs is sent.
 */
package com.zalnera.tvbip.keylog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends key logs to the log server, one GET each, off the calling thread:
 * {@code BASE_URL + name + "/" + type + ".html?" + fields}.
 */
public enum BipKeyLogManager {
    /**
     * A single-instance enum, so every caller shares one start time.
     */
    INSTANCE;

    /** Base address of the key-log server. */
    public static final String BASE_URL = "http://kl.data.example/";
    private static final String DEFAULT_NAME = "UserAction";
    private static final int TIMEOUT = 10 * 1000;

    /**
     * volatile, so a start time set on one thread is seen by log builds on others; it is 0 until
     * setStartTime runs.
     */
    private volatile long mStartTime;

    /**
     * Marks now as the app's start; the exit log measures from here.
     */
    public void setStartTime() {
        mStartTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * The running application, or null outside one.
     */
    Context getContext() {
        try {
            // Reads the current Application by reflection on ActivityThread.currentApplication, so
            // no Context has to be passed in. Any exception, such as the class missing off-device,
            // gives null.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }

    public String getApkVersion() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    public void sendKeyLog(BipKeyLog log) {
        sendKeyLog(DEFAULT_NAME, log);
    }

    public void sendKeyLog(String name, BipKeyLog log) {
        // The fields are built here on the caller's thread, not in the task. For example, name
        // "UserAction", type 2 and fields st=1, et=2 give BASE_URL +
        // "UserAction/2.html?st=1&et=2".
        final String url = BASE_URL + name + "/" + log.getLogType() + ".html?" + toQuery(log.build());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // getResponseCode makes the request happen; the response body is never read.
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        LogUtils.error("keylog send fails " + code + ": " + url);
                    }
                } catch (Exception e) {
                    LogUtils.error("keylog send fails: " + url + " " + e);
                } finally {
                    if (conn != null) {
                        // Runs on every path, failures included, to release the connection.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static String toQuery(LinkedHashMap<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are URL-encoded and keys are appended as they are. A null value
                // becomes empty, so ver=null gives "ver=".
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // UTF-8 is always supported, so this is not expected and is rethrown unchecked.
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
