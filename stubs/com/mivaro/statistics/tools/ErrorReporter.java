// Stand-in for the closed APM SDK's network error reporter: writes the failed request to logcat.
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(HttpInformationEntry entry, Throwable error) {
        SNLog.warn("request failed: " + entry + " " + error);
    }
}
