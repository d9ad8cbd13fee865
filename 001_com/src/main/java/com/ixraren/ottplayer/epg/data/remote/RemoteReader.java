/*
 * Base class for the remote readers. It holds the shared OkHttpClient, the query params, the last
 * response and the listener. Callers set params first, then call queryData, which stores the
 * listener before the subclass's doRequest runs and reports through it.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class RemoteReader<T> {

    /**
     * Static, so every reader instance of every subclass shares one client.
     */
    protected static final OkHttpClient client = CloudyTraceUtil.getOkHttpClient();

    public Response mResponse;
    protected Map<String, String> mParams;

    public RemoteDataReaderListener<T> listener;

    public void setQueryParams(Map<String, String> params) {
        mParams = params;
    }

    public void queryData(RemoteDataReaderListener listener) {
        this.listener = listener;
        doRequest();
    }

    protected abstract String createUrl(String[] params);

    protected abstract void doRequest();
}
