/*
 * Builds HttpURLConnection objects for http and https URLs from one OkHttpClient, and acts as a
 * URLStreamHandlerFactory for those two protocols. Each open call takes the client returned by
 * copyWithDefaults, sets the requested proxy on it, and passes it to the connection, so the proxy
 * is never set on the client field itself.
 */
package com.mivaro.maa.squareup.okhttp;

import com.mivaro.maa.squareup.okhttp.a.b.b;
import com.mivaro.maa.squareup.okhttp.a.b.c;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class OkUrlFactory implements Cloneable, URLStreamHandlerFactory {
  private final OkHttpClient client;

  public OkUrlFactory(OkHttpClient client) {
    this.client = client;
  }

  public final OkHttpClient client() {
    return client;
  }

  @Override
  public final OkUrlFactory clone() {
    // The clone wraps the result of client.clone() rather than sharing this factory's client
    // field.
    return new OkUrlFactory(client.clone());
  }

  public final HttpURLConnection open(URL url) {
    return open(url, client.getProxy());
  }


  final HttpURLConnection open(URL url, Proxy proxy) {
    String protocol = url.getProtocol();
    OkHttpClient copy = client.copyWithDefaults();
    copy.setProxy(proxy);

    // Protocol matching is exact and case-sensitive; any protocol other than "http" or "https"
    // throws.
    if (protocol.equals("http")) return new b(url, copy);
    if (protocol.equals("https")) return new c(url, copy);
    throw new IllegalArgumentException("Unexpected protocol: " + protocol);
  }

  @Override
  public final URLStreamHandler createURLStreamHandler(final String protocol) {
    // Under the URLStreamHandlerFactory contract, returning null lets the URL machinery use its
    // own handler for other protocols.
    if (!protocol.equals("http") && !protocol.equals("https")) return null;

    return new u(this, protocol);

  }
}
