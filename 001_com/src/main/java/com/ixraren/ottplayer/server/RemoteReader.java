/*
 * Base for readers whose subclasses build a URL with createUrl and perform the request in
 * doRequest, using one OkHttp client. queryData stores the listener before calling doRequest, so
 * the request code can report to it.
 */
package com.ixraren.ottplayer.server;

import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class RemoteReader<T> {

    /**
     * Static, so every reader instance of every subclass shares this one client.
     */
    protected static final OkHttpClient client = CloudyTraceUtil.getOkHttpClient();
    protected Map<String, String> mParams;
    public RemoteDataReaderListener<T> listener;
    public Response mResponse;
    public void queryData(RemoteDataReaderListener listener) {
        this.listener = listener;
        doRequest();
    }

    public void setQueryParams(Map<String, String> params) {
        mParams = params;
    }

    protected abstract String createUrl(String[] types);

    protected abstract void doRequest();
}
