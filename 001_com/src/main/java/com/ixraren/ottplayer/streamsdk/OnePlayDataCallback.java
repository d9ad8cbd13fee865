/*
 * Receives the parsed one-play answer with its video id, source and starting definition, or a
 * string error code and message.
 */
package com.ixraren.ottplayer.streamsdk;

import com.ixraren.ottplayer.entity.play.OnePlayData;

/**
 * Result of a one-play JSON request, with the definition picked to start with, or the failure.
 */
public interface OnePlayDataCallback {
    void getOnePlayData(OnePlayData data, String videoId, String source, int ft);

    void onException(String errorCode, String message);
}
