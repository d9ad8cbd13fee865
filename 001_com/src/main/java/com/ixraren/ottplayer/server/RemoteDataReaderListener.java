/*
 * Receives a remote query's outcome: parsed data and raw response, or failure details.
 */
package com.ixraren.ottplayer.server;

public interface RemoteDataReaderListener<T> {

    void querySucceed(T data, String responseStr);

    void queryFailed(int statusCode, String responseStr, String error);
}
