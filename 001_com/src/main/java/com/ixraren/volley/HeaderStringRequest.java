package com.ixraren.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that returns both the response headers and the body decoded as text.
 */
public class HeaderStringRequest extends Request<HeaderStringRequest.HeaderString> {

    private final Response.Listener<HeaderString> mListener;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public HeaderStringRequest(int method, String url, Response.Listener<HeaderString> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * Creates a new GET request.
     *
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public HeaderStringRequest(String url, Response.Listener<HeaderString> listener,
                               Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(HeaderString response) {
        // Listener is not null-checked; a null listener throws here on delivery.
        mListener.onResponse(response);
    }

    @Override
    protected Response<HeaderString> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Charset comes from the Content-Type header; Volley falls back to ISO-8859-1 when
            // none is given.
            parsed = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset rather than
            // failing.
            parsed = new String(response.data);
        }
        HeaderString headerString = new HeaderString(response.headers, parsed);
        // Cache entry is built from the response headers, so caching follows the server's
        // directives.
        return Response.success(headerString, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }

    public static class HeaderString {
        public Map<String, String> headers;
        public String content;

        public HeaderString(Map<String, String> headers, String content) {
            this.headers = headers;
            this.content = content;
        }
    }
}
