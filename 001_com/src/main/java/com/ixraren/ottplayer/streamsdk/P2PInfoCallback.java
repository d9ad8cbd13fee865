/*
 * Receives typed text messages from the P2P engine.
 */
package com.ixraren.ottplayer.streamsdk;

/**
 * Messages of the P2P engine about the stream it serves.
 */
public interface P2PInfoCallback {
    void onP2PInfoCallback(int type, String msg);
}
