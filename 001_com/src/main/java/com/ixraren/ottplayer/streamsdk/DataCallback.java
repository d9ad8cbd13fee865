/*
 * Receives either the code, handle, play XML and stream URL of a play-API answer, or its error.
 */
package com.ixraren.ottplayer.streamsdk;

/**
 * Result of a play-API request: the play XML and the stream URL, or the failure.
 */
public interface DataCallback {
    void onGetUrls(long code, long handle, String playXml, String url);

    void onException(int errCode, String errMsg);
}
