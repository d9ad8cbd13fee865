/*
 * Holds one lazily built OkHttpClient shared by every caller of getInstance, with a disk cache
 * under the app cache directory and ten-second connect, read and write timeouts. getClient builds
 * the client on first use under a class lock. clearCache goes through getClient, so calling it
 * first also creates the client before emptying its cache.
 */
package com.ixraren.tvsports.sender;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.DebugFlags;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpFactory {

    /**
     * Volatile so the unlocked null check in getClient sees a fully built client published by
     * another thread.
     */
    private volatile OkHttpClient client = null;

    private static OkHttpFactory instance = new OkHttpFactory();

    private OkHttpFactory(){

    }

    public static OkHttpFactory getInstance(){
        return instance;
    }

    public OkHttpClient getClient(){
        if(client == null){
            synchronized (OkHttpFactory.class){
                if(client == null){
                    File cacheFile = getCacheFile();
                    // Cache size is 1024 * 1024 * 10 = 10,485,760 bytes.
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);

                    // default TLS certificate and hostname verification
                    OkHttpClient.Builder builder = SNInstrumentation.newBuilder3()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .cache(cache);
                    // Checked once when the client is built, so flipping the debug flag later does
                    // not add or remove header logging.
                    if (DebugFlags.isDebugOkHttp()) {
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                        builder.addInterceptor(logging);
                    }
                    client = builder.build();
                }
            }
        }
        return client;
    }

    public void clearCache() {
        OkHttpClient client = getClient();
        Cache cache = client.cache();
        // An eviction IOException is only logged, so clearCache never throws it.
        try {
            cache.evictAll();
        } catch (IOException e) {
            AppLogger.logDebug("OkHttpFactory", "cleanCache error: "+e);
            ThrowableExtension.printStackTrace(e);
        }
    }

    private File getCacheFile() {
        return new File(CommonApplication.mContext.getCacheDir().toString(), "okhttp");
    }
}
