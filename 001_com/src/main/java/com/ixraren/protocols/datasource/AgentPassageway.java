/*
 * Callbacks from the player to the stream engine giving buffer time and play position per tag and
 * url, plus the DRM ready signal.
 */
package com.ixraren.protocols.datasource;

/**
 * Lets the player tell the stream engine its buffer and position, and learn when a DRM stream is ready.
 */
public interface AgentPassageway {
    void setPlayBuffer(String tag, String url, int bufferTime);

    void setPlayCurrentPos(String tag, String url, int currentPos);

    void onDrmPlayReady();
}
