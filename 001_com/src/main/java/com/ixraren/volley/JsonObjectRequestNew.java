package com.ixraren.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 新增类,覆盖原有类JsonObjectRequest
 */

public class JsonObjectRequestNew extends JsonObjectRequest {

	/**
	 * Creates a new request.
	 * 
	 * @param method
	 *            the HTTP method to use
	 * @param url
	 *            URL to fetch the JSON at
	 * @param jsonRequest
	 *            A {@link JSONObject} to post with the request. Null is allowed
	 *            and indicates no parameters will be posted along with request.
	 * @param listener
	 *            Listener to receive the JSON response
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public JsonObjectRequestNew(int method, String url, JSONObject jsonRequest, Listener<JSONObject> listener,
			ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		com.android.volley.Response<JSONObject> superResponse = null;
		try {
			// The body is always decoded as UTF-8, whatever charset the response headers declare.
			String jsonString = new String(response.data, "UTF-8");
			superResponse = com.android.volley.Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			superResponse = com.android.volley.Response.error(new ParseError(e));
		} catch (JSONException e) {
			// Invalid JSON leaves superResponse null, so neither success nor an error is returned
			// for it.
			e.printStackTrace();
		}
		return superResponse;
	}

}
