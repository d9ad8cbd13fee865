/*
 * Routes network connections, OkHttp calls and OkHttp clients through either SNInstrumentation or
 * the standard URL and OkHttp APIs, depending on one static flag. The flag starts true and is read
 * each time a method runs, so changing it only affects connections and clients created afterwards.
 * The connection and response helpers catch any exception, print it and return null instead of
 * throwing.
 */
package com.ixraren.protocols.utils.cloudytrace;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.utils.LogUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class CloudyTraceUtil {

    /**
     * Shared by the connection, response and OkHttp client methods below, but not by the
     * DefaultHttpClient factories; only enableCloudTrace changes it.
     */
    private static boolean colud_trace = true;

    /**
     * tell the SDK that you want the network operations to have cloud trace.
     */
    public static void enableCloudTrace(boolean cloudTrace) {
        colud_trace = cloudTrace;
    }

    public static boolean isColudTaceEnabled() {
        return colud_trace;
    }

    public static HttpURLConnection getConnection(URL url) {
        HttpURLConnection httpURLConnection = null;
        try {
            if (colud_trace) {
                httpURLConnection = (HttpURLConnection) SNInstrumentation
                        .openConnection(url);
            } else {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            // The exception is not rethrown, so a failed open gives the caller null, and the
            // caller must check for it.
            ThrowableExtension.printStackTrace(e);
        }
        return httpURLConnection;
    }

    public static HttpsURLConnection getConnectionHttps(URL url) {
        HttpsURLConnection httpsURLConnection = null;
        try {
            if (colud_trace) {
                // For a plain http URL the returned connection is not an HttpsURLConnection, so
                // this cast throws ClassCastException, which is caught below and yields null.
                httpsURLConnection = (HttpsURLConnection) SNInstrumentation.openConnection(url);
            } else {
                httpsURLConnection = (HttpsURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return httpsURLConnection;
    }

    public static URLConnection getConnection(URL url, java.net.Proxy proxy) {
        URLConnection urllConnection = null;
        try {
            if (colud_trace) {
                urllConnection = SNInstrumentation.openConnection(url, proxy);
            } else {
                // With the flag off, the proxy is passed straight to URL.openConnection, which
                // rejects a null proxy.
                urllConnection = url.openConnection(proxy);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return urllConnection;
    }

    /**
     * Never consults the cloud trace flag, so these Apache clients are created the same way
     * whatever the flag holds.
     */
    public static DefaultHttpClient getDefaultHttpClient(HttpParams httpParams) {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        return defaultHttpClient;
    }

    public static DefaultHttpClient getDefaultHttpClient2() {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        return defaultHttpClient;
    }

    /**
     * Runs the call synchronously on the calling thread. It returns null after logging if the
     * request fails, and otherwise the caller owns the Response and must close it.
     */
    public static Response getResponse(OkHttpClient okHttpClient, Request request) {
        Response response;
        try {
            if (colud_trace) {
                response = SNInstrumentation.newCall3(okHttpClient, request).execute();
            } else {
                response = okHttpClient.newCall(request).execute();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.e("PLAYER--", "[CloudyTraceUtil][getResponse][Exception:" + e.toString() + "]");
            response = null;
        }
        return response;
    }

    /**
     * Both branches build the same settings: 15 second connect timeout, 30 second read timeout and
     * retry on connection failure. They differ only in which builder they start from.
     */
    public static OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient;
        if (colud_trace) {
            okHttpClient = SNInstrumentation.newBuilder3().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true).build();
        } else {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Both branches bypass any system proxy, but the timeouts differ: traced clients get 15s
     * connect and 120s read, plain ones 50s connect and 100s read.
     */
    public static OkHttpClient getOkHttpClient2() {
        OkHttpClient okHttpClient;
        if (colud_trace) {
            okHttpClient = SNInstrumentation.newBuilder3().proxy(Proxy.NO_PROXY)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS).build();
        } else {
            okHttpClient = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY)
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }
}
