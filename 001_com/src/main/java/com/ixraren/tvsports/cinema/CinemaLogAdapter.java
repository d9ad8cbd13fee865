/*
 * Routes cinema library logs into AppLogger, mapping error calls to logError and debug calls to
 * the verbose level.
 */
package com.ixraren.tvsports.cinema;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.sn.ott.cinema.utils.CinemaLog;

public class CinemaLogAdapter implements CinemaLog.CustomLog {
    @Override
    public void e(String TAG, String message) {
        AppLogger.logError(TAG, message);
    }

    @Override
    public void d(String TAG, String message) {
        AppLogger.logVerbose(TAG, message);
    }
}
