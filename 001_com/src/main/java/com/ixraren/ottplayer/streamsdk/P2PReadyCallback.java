/*
 * Receives the outcome and message of starting the P2P engine service.
 */
package com.ixraren.ottplayer.streamsdk;

/**
 * Tells whether the P2P engine service could be started.
 */
public interface P2PReadyCallback {
    void onP2PServiceReady(boolean result, String msg);
}
