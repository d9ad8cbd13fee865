/*
 * Lazily builds one Volley request queue on first call and hands that same queue back on each
 * later call.
 */
package com.ixraren.tvsports.common;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixraren.tvsports.common.utils.MyHurlStack;


public class VolleyQueue {

	/**
	 * SSL handshake timeout passed to the socket factory: 10000 ms, ten seconds.
	 */
	private static final int TIMEOUT_MILLIS = 10000;

	private static RequestQueue mRequestQueue;

	public static RequestQueue getInstance(Context context) {
		if (mRequestQueue == null) {
			synchronized (VolleyQueue.class) {
				// Checked again under the lock so two threads that both passed the first check
				// cannot each build a queue.
				if (mRequestQueue == null) {
					mRequestQueue = Volley.newRequestQueue(context,
							new MyHurlStack(null, SSLCertificateSocketFactory.getDefault(TIMEOUT_MILLIS, null)) );
				}
			}
		}
		return mRequestQueue;
	}

}
