/*
 * Callback telling whether the P2P engine accepted a play url, with a message.
 */
package com.ixraren.protocols.datasource;

/**
 * Result of handing a play url to the P2P engine.
 */
public interface SetPlayInfoCallback {
    void setPlayInfoSuccess(boolean result, String message);
}
