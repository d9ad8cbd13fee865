/*
 * Callback telling whether the P2P engine service started, with a message.
 */
package com.ixraren.protocols.datasource;

/**
 * Tells whether the P2P engine service has started.
 */
public interface P2PReadyCallback {
    void onP2PServiceReady(boolean result, String msg);
}
