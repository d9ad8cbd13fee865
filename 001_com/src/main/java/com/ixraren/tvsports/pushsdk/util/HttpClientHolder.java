/*
 * Holds one OkHttpClient, built eagerly from SNInstrumentation.newBuilder3(), for shared use.
 * Connects time out after 30 s; reads and writes time out after 320 s.
 */
package com.ixraren.tvsports.pushsdk.util;

import com.mivaro.statistics.tools.SNInstrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    /**
     * Created during class initialisation, so getInstance needs no locking.
     */
    private static HttpClientHolder INSTANCE = new HttpClientHolder();
    private OkHttpClient client = null;

    private HttpClientHolder() {
        client = SNInstrumentation.newBuilder3().
                connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(320000L, TimeUnit.MILLISECONDS)
                .readTimeout(320000L, TimeUnit.MILLISECONDS)
                .build();
    }

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
