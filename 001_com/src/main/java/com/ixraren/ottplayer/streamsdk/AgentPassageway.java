/*
 * Callback surface a player uses to report P2P status, buffer level and play position per URL to
 * the stream engine, and to query its buffer times.
 */
package com.ixraren.ottplayer.streamsdk;

/**
 * What a player reports to the stream engine while it plays, and asks of it.
 */
public interface AgentPassageway {
    int[] getP2PBufferTimes(String url);

    void setP2PStatus(String traceInfo, String url, int status);

    void setPlayBuffer(String traceInfo, String url, int bufferTime);

    void setPlayCurrentPos(String traceInfo, String url, int pos);

    void onDrmPlayReady();
}
