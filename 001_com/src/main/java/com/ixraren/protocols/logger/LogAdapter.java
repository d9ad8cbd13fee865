package com.ixraren.protocols.logger;

/**
 * Destination of Logger output.
 */
public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
