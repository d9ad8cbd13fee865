/*
 * Sends GET requests to ad monitoring URLs and ignores both responses and errors. urlStart may
 * hold several URLs joined by '|', and each is sent separately. urlStat, if present, is then sent
 * once.
 */
package com.ixraren.tvsports.common;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.url.UrlHost;

public class JPAdMonitor {
    private static final String TAG = JPAdMonitor.class.getSimpleName();

    public static void sendExitAdMonitorRequest(String urlStart, String urlStat) {
        if (!TextUtils.isEmpty(urlStart)) {
            // Example: "a||b" splits into a, an empty piece and b; the empty piece is skipped, so
            // two requests go out.
            String[] urlStarts = urlStart.split("\\|");
            for (String url : urlStarts) {
                if (!TextUtils.isEmpty(url)) {
                    sendAdMonitorRequest(url);
                }
            }
        }

        if (!TextUtils.isEmpty(urlStat)) {
            sendAdMonitorRequest(urlStat);
        }
    }


    private static void sendAdMonitorRequest(String url) {
        LogUtils.i("[sendAdMonitorRequest] url:" + url);
        // A new Volley queue is created for every URL sent.
        RequestQueue mQueue = Volley.newRequestQueue(CommonApplication.mContext);
        // The URL passes through UrlHost.dnsCheck before the request is built.
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, UrlHost.dnsCheck(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        mQueue.add(mStringRequest);
    }


}
