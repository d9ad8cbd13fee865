// Stand-in for the closed APM SDK's request statistics: one record per request on the calling
// thread, finished records go to logcat (nothing is uploaded).
package com.mivaro.statistics.tools.c;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.SNLog;

public final class StatisticsManager {

    private static final ThreadLocal<StatisticsManager> CURRENT = new ThreadLocal<StatisticsManager>() {
        @Override
        protected StatisticsManager initialValue() {
            return new StatisticsManager();
        }
    };

    private HttpInformationEntry entry = new HttpInformationEntry();
    private boolean responseRecorded;
    private boolean error;

    private StatisticsManager() {
    }

    /** The hooks measure nothing when disabled; this stand-in always measures. */
    public static boolean isDisabled() {
        return false;
    }

    /** Starts a new record for this thread's request. */
    public static void start() {
        CURRENT.set(new StatisticsManager());
    }

    public static StatisticsManager getInstance() {
        return CURRENT.get();
    }

    public HttpInformationEntry getEntry() {
        return entry;
    }

    public boolean isResponseRecorded() {
        return responseRecorded;
    }

    public void recordResponse(long contentLength, int code, String responseHead) {
        responseRecorded = true;
        SNLog.debug("response " + code + " length " + contentLength + " " + entry);
        finish();
    }

    public void markError() {
        error = true;
    }

    public void finish() {
        SNLog.debug((error ? "failed " : "finished ") + entry);
    }
}
