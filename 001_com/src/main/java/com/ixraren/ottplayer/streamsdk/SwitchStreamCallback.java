/*
 * Receives the serial number and numeric result of a stream switch.
 */
package com.ixraren.ottplayer.streamsdk;

/**
 * Result of a stream switch asked of the P2P engine.
 */
public interface SwitchStreamCallback {
    void switchStreamCallback(String serialnum, long result);
}
