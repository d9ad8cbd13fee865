/*
 * Defines a log sink taking an api value, a tag and a message per call, plus flush.
 */
package com.ixraren.protocols.logger;

public interface Ilogger {

    void onLog(int api, String tag, String msg);

    void flush();
}
