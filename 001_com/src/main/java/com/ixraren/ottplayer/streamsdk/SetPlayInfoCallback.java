/*
 * Receives whether handing over the play XML succeeded, with a message.
 */
package com.ixraren.ottplayer.streamsdk;

/**
 * Tells whether the P2P engine took the play XML it was handed.
 */
public interface SetPlayInfoCallback {
    void setPlayInfoSuccess(boolean result, String message);
}
