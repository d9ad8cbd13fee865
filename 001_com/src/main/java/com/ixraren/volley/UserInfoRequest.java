/*
 * Volley request that yields a JSONObject from a response body that must first pass through
 * LoginDes3Util.decode. The body is read in the charset named by the response headers, decoded,
 * parsed as JSON, and handed to the listener through deliverResponse. Charset and JSON failures
 * become a ParseError for the error listener. When params are given, the four-argument constructor
 * sends a POST whose form fields come from getParams; otherwise it sends a GET.
 */
package com.ixraren.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixraren.tvsports.common.utils.LoginDes3Util;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends Request<JSONObject> {

    private Map<String, String> params;
    private Response.Listener<JSONObject> listener;

    public UserInfoRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(params == null ? Method.GET : Method.POST, url, params, listener, errorListener);
        this.listener = listener;
        this.params = params;
    }

    public UserInfoRequest(int type, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(type, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley builds the POST form body from this map.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try
        {
            // The charset comes from the Content-Type header, falling back to Volley's default
            // when none is named.
            String responseDataString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            String jsonString = null;
            try {
                jsonString = new String(LoginDes3Util.decode(responseDataString));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Cache metadata is taken from the response headers, as in Volley's stock requests.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        }
        catch (JSONException je)
        {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        Log.d("devtag", "deliverResponse");
        listener.onResponse(response);
    }
}
