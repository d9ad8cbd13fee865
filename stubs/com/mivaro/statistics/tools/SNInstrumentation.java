// Stand-in for the closed APM SDK's SNInstrumentation (network and webview hooks of the cloudytrace
// SDK): hands every call straight on to OkHttp, URL and WebView, measuring nothing.
package com.mivaro.statistics.tools;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class SNInstrumentation {

    private SNInstrumentation() {
    }

    public static Call newCall3(OkHttpClient client, Request request) {
        return client.newCall(request);
    }

    public static OkHttpClient.Builder newBuilder3() {
        return new OkHttpClient.Builder();
    }

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }

    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return url.openConnection(proxy);
    }

    /**
     * Installs the clients on the webview; the activity the SDK would watch is not needed here.
     */
    public static void setWebViewListener(WebView webView, Activity activity, WebViewClient webViewClient,
                                          WebChromeClient webChromeClient) {
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
    }
}
