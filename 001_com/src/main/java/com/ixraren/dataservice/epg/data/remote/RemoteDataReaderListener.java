package com.ixraren.dataservice.epg.data.remote;

/**
 * Result of a data reader of the data service: querySucceed(data, answer) or queryFailed(code,
 * message, url).
 */
public interface RemoteDataReaderListener<T> extends com.ixraren.protocols.net.RemoteDataReaderListener<T> {
}
