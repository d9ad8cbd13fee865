// Stand-in for the closed APM SDK's entry (CloudytraceStatisticsProcessor, the cloudytrace
// monitoring service): keeps the settings the app gives it and writes what it would report to
// logcat. There is no sampling config from a server, so no sample rule is set and no log file is
// sampled; nothing is uploaded.
package com.mivaro.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class CloudytraceStatisticsProcessor {

    private static final String TAG = "Cloudytrace";

    private static volatile Builder sConfig;

    private CloudytraceStatisticsProcessor() {
    }

    public static Builder setAppKey(String appKey) {
        Builder builder = new Builder();
        builder.appKey = appKey;
        return builder;
    }

    /** The custom sample rule (JSON) from the SDK's config; none without a server. */
    public static String getCustomSampling() {
        return null;
    }

    /** Whether the real-time (true) or offline (false) log file is sampled; never without a server. */
    public static boolean isLogFileSampling(boolean real) {
        return false;
    }

    public static void onResume(Context context) {
        debug("onResume " + context);
    }

    public static void onPause(Context context) {
        debug("onPause " + context);
    }

    public static void uploadLogFile(String path, Map<String, Object> packageInfo, boolean isFile,
                                     boolean sendImmediately, boolean deleteSourceFile) {
        Log.i(TAG, "log file not uploaded (no server): " + path + " " + packageInfo);
    }

    public static void setCustomData(String level, String type, Map<String, Object> data) {
        Log.i(TAG, level + "/" + type + ": " + data);
    }

    private static void debug(String msg) {
        Builder config = sConfig;
        if (config != null && config.debug) {
            Log.d(TAG, msg);
        }
    }

    /** The SDK's settings, started with {@link #start(Context)}. */
    public static final class Builder {
        String appKey;
        boolean debug;
        int urlSitOrPrd;
        boolean crash;
        String channel;

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** 0 test server, 1 production. */
        public Builder setUrlsitOrprd(int urlSitOrPrd) {
            this.urlSitOrPrd = urlSitOrPrd;
            return this;
        }

        public Builder enableCrash(boolean crash) {
            this.crash = crash;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public void start(Context context) {
            sConfig = this;
            Log.i(TAG, "started for " + appKey + " channel " + channel + " env " + urlSitOrPrd);
        }
    }
}
