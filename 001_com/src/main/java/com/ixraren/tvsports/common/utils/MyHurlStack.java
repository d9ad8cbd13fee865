/*
 * Volley HTTP stack that only forwards its url rewriter and SSL socket factory to HurlStack's
 * constructor and adds no behaviour.
 */
package com.ixraren.tvsports.common.utils;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * Volley's HttpURLConnection stack with the app's url rewriter and SSL socket factory.
 */
public class MyHurlStack extends HurlStack {
    public MyHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
