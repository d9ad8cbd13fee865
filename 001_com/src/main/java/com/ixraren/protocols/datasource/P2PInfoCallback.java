/*
 * Callback for the P2P engine's messages about a stream, as a code and a text.
 */
package com.ixraren.protocols.datasource;

/**
 * Messages of the P2P engine about a stream.
 */
public interface P2PInfoCallback {
    void onP2PInfoCallback(int code, String msg);
}
