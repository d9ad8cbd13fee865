package com.ixraren.protocols.net;

/**
 * Result of a RemoteReader: the parsed data with the raw answer, or the failure code and message.
 * The same callback as the SDK server's listener, so either reader accepts it.
 */
public interface RemoteDataReaderListener<T> extends com.ixraren.ottplayer.server.RemoteDataReaderListener<T> {
}
