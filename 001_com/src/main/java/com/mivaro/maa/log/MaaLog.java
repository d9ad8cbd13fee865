/*
 * Writes debug-level log lines; a null message is logged as the text "null".
 */
package com.mivaro.maa.log;

import android.util.Log;

public final class MaaLog {

    private MaaLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
