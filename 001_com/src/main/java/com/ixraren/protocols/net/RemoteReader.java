/*
 * Base for remote data queries. A caller may set query parameters, then calls queryData, which
 * stores the listener and hands control to the subclass's doRequest. All instances share one
 * OkHttpClient, created once when the class is loaded.
 */
package com.ixraren.protocols.net;

import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class RemoteReader<T> {

    protected static final OkHttpClient client;

    static {

        client = CloudyTraceUtil.getOkHttpClient();

    }

    public RemoteDataReaderListener<T> listener;
    protected Map<String, String> mParams;

    public Response mResponse;

    public void setQueryParams(Map<String, String> params) {
        mParams = params;
    }

    protected abstract void doRequest();

    protected abstract String createUrl(String[] params);

    public void queryData(RemoteDataReaderListener listener) {
        this.listener = listener;
        doRequest();
    }

}
