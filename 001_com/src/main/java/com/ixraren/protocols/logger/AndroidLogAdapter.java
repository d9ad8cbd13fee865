/*
 * Log adapter that writes every message to logcat using its priority and tag.
 */
package com.ixraren.protocols.logger;

import android.util.Log;

/**
 * Sends Logger output to logcat.
 */
public class AndroidLogAdapter implements LogAdapter {
    @Override
    public boolean isLoggable(int priority, String tag) {
        // Accepts every priority and tag, so filtering has to happen before Logger.log.
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
