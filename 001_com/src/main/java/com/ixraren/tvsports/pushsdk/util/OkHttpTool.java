/*
 * Holds one OkHttpClient shared by the whole process. It is created eagerly when the class loads
 * and is returned through getInstance().getClient().
 */
package com.ixraren.tvsports.pushsdk.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpTool {

    private static OkHttpTool instance = new OkHttpTool();
    private OkHttpClient client = null;

    private OkHttpTool() {
        // Connect fails after 15 seconds, but reads and writes may wait 302000 ms, the same figure
        // AlarmMgr uses as its base delay.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(302000L, TimeUnit.MILLISECONDS)
                .readTimeout(302000L, TimeUnit.MILLISECONDS);
        client = clientBuilder.build();
    }

    public static OkHttpTool getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
