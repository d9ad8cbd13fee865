/*
 * Callback reporting a stream switch by its serial number and an error code.
 */
package com.ixraren.protocols.datasource;

/**
 * Result of switching the engine to another stream.
 */
public interface SwitchStreamCallback {
    void switchStreamCallback(String serialNum, long errCode);
}
