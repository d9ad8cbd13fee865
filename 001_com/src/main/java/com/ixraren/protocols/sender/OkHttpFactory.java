/*
 * Holds one process-wide OkHttpClient. The factory singleton is created eagerly, while the client
 * is built lazily on the first getClient call. The client uses an SSL socket factory backed by the
 * platform's default trust store, the default HTTPS hostname verifier, and 10-second connect, read
 * and write timeouts.
 */
package com.ixraren.protocols.sender;

import android.annotation.SuppressLint;

import com.mivaro.statistics.tools.SNInstrumentation;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

/**
 * @Description  常用的网络请求工具封装
 */

public class OkHttpFactory {

    /**
     * 实例
     */
    private static OkHttpFactory instance = new OkHttpFactory();

    /**
     * 构造函数
     */
    private OkHttpFactory() {

    }

    public static OkHttpFactory getInstance() {
        return instance;
    }

    /**
     * 获取客户端单例实例化
     */
    private OkHttpClient client = null;

    /**
     * 获取单例的httpCLient
     */
    public OkHttpClient getClient() {
        // The field is checked once without a lock and again inside the class lock, so concurrent
        // first callers build a single client; later calls return that same instance.
        if (client == null) {
            synchronized (OkHttpFactory.class) {
                if (client == null) {
                        client = SNInstrumentation.newBuilder3().sslSocketFactory(createSSLSocketFactory()).hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .build();

                }
            }

        }
        return client;
    }

    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        // Any exception during setup is swallowed and null is returned.
        try {
            // 使用系统默认的证书校验，通过SSLContext获取SSLSocketFactory对象
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the trust managers use the platform's
            // default trusted certificates.
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

}
