/*
 * Volley request that decodes the response body on Volley's worker thread in parseNetworkResponse.
 * deliverResponse then hands the typed result to the listener.
 */
package com.ixraren.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

/**
 * A GET request whose JSON answer is read into an object of the given class with Gson.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * One Gson shared by all requests; Gson instances are thread-safe.
     */
    private static final Gson sGson = new Gson();

    private final Class<T> mClass;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Class<T> clz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mClass = clz;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(sGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
