/*
 * Receives the play api answer as result code, handle, play xml and source url, or an error
 * message.
 */
package com.ixraren.protocols.datasource;

/**
 * Answer of the play api request: the play xml and its url, or the failure.
 */
public interface DataCallback {
    void onGetUrls(long resultCode, long handle, String playXml, String originUrl);

    void onException(String msg);
}
