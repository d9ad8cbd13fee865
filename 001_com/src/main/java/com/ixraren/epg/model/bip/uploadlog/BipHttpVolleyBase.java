/*
 * Sends log uploads through Volley as string requests on one shared instance built on
 * HttpVolleyBase. uploadBipLog wraps the url and optional body in a PostRequest, which takes the
 * outer instance's response and error listeners when it is constructed, and adds it to the request
 * queue. A POST with a body sends the body bytes with octet-stream headers; any other request
 * behaves as a plain StringRequest.
 */
package com.ixraren.epg.model.bip.uploadlog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BipHttpVolleyBase extends HttpVolleyBase<String> {
	private static final String TAG = "Gank";

	private static BipHttpVolleyBase mInstance;;

	/**
	 * Lazily created and synchronized, so all callers share this instance and its listener fields.
	 */
	public static synchronized BipHttpVolleyBase getInstance() {
		if (mInstance == null)
			mInstance = new BipHttpVolleyBase();
		return mInstance;
	}

	private BipHttpVolleyBase() {
	}

	@Override
	public Type createTypeToken() {
		return null;
	}

	@Override
	protected boolean shouldCache() {
		return false;
	}

	@Override
	public String createUri(Object... params) {
		return null;
	}

	public void uploadBipLog(int method, String url, String params) {
		PostRequest req = new PostRequest(method, url, params);
		req.setShouldCache(shouldCache);
		// Without a request queue the request is dropped and neither listener is called.
		if (mRequestQueue != null) {
			mRequestQueue.add(req);
		}
	}

	public class PostRequest extends StringRequest {
		private String mContentBody = null;
		private final Response.Listener<String> mPostListener;

		public PostRequest(int method, String url, Response.Listener<String> listener,
				Response.ErrorListener errorListener, String contentBody) {
			super(method, url, listener, errorListener);
			mPostListener = listener;
			LogUtils.d(TAG, "url = " + url);
			// The body is kept only for a POST with a non-null body; for any other method getBody
			// and getHeaders fall back to StringRequest.
			if (contentBody != null && getMethod() == Request.Method.POST) {
				mContentBody = contentBody;
				try {
					mContentBody += "&randomFieldFilledWithAwkwardCharacters="
							+ URLEncoder.encode("{{%stuffToBe Escaped/", "UTF-8");
				} catch (UnsupportedEncodingException e) {
					LogUtils.e(TAG, "exception = ", e);
				}
			}
		}

		public PostRequest(int method, String url, String contentBody) {
			// The listeners read here are whatever the outer instance holds at this moment, so
			// they must be set before the request is built.
			this(method, url, BipHttpVolleyBase.this.mResponseListener, BipHttpVolleyBase.this.mErrorListener, contentBody);
		}

		@Override
		protected void deliverResponse(String response) {
			// The listener is the one given when the request was built, so a listener set later
			// does not receive this response.
			if (mPostListener != null)
				mPostListener.onResponse(response);
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			if (mContentBody != null && getMethod() == Request.Method.POST) {
				return mContentBody.getBytes();
			}
			return super.getBody();
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// Content-length is the byte count of the same body that getBody returns.
			if (getMethod() == Request.Method.POST) {

				byte[] br = getBody();

				Map<String, String> headers = new HashMap<String, String>();

				headers.put("Content-Type", "application/octet-stream");
				headers.put("Content-length", "" + br.length);
				headers.put("pure-data", "yes");
				headers.put("Connection", "Keep-Alive");
				LogUtils.d(TAG, "POST getHeaders()");
				return headers;
			} else {
				return super.getHeaders();
			}
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			// Only logs the status code; turning the bytes into a String is left to StringRequest.
			LogUtils.d(TAG, "statusCode = " + response.statusCode);
			return super.parseNetworkResponse(response);
		}
	}

}
