/*
 * Glide data fetcher that loads an image URL through an OkHttp Call.Factory and hands Glide the
 * response body as a length-checked InputStream. loadData builds and runs the request
 * synchronously and stores the call, body and stream in fields. cancel may run on another thread
 * and reads the volatile call. cleanup closes the stream and body that loadData left open.
 */
package com.ixraren.tvsports.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.ixraren.tvsports.common.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream> {
  private final Call.Factory callFactory;
  private final GlideUrl glideUrl;
  private InputStream stream;
  private ResponseBody responseBody;
  private volatile Call call;

  public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override public InputStream loadData(Priority priority) throws IOException {
    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

    // Every header from the GlideUrl is copied and each key is logged; a User-Agent value goes
    // through escapeUserAgent so non-printable characters cannot break the header line.
    Map<String, String> headers = glideUrl.getHeaders();
    for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
        String key = headerEntry.getKey();
      if ("User-Agent".equalsIgnoreCase(key)) {
        requestBuilder.addHeader(key, escapeUserAgent(headerEntry.getValue()));
      } else {
        requestBuilder.addHeader(key, headerEntry.getValue());
      }
        AppLogger.logDebug("img_ key = " + key);
    }
    Request request = requestBuilder.build();

    Response response;

    call = callFactory.newCall(request);
    response = call.execute();
    // The body is stored before the status check, so cleanup can still close it when a non-2xx
    // response throws.
    responseBody = response.body();
    if (!response.isSuccessful()) {
      throw new IOException("Request failed with code: " + response.code());
    }

    long contentLength = responseBody.contentLength();
    // ContentLengthInputStream wraps the body stream so that a body shorter than the declared
    // length is reported as an error; OkHttp reports -1 when the length is unknown.
    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
    return stream;
  }

  // Closes the stream and the response body.
  @Override public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
  }

  // Cache key of the url.
  @Override public String getId() {
    return glideUrl.getCacheKey();
  }

  // Cancels the running call.
  @Override public void cancel() {
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  private static String escapeUserAgent(String userAgent) {
    if (userAgent == null) {
      userAgent = System.getProperty("http.agent");
    }
    StringBuilder newAgent = new StringBuilder();
    int length = userAgent.length();
    for (int i = 0; i < length; i++) {
      char c = userAgent.charAt(i);
      if (c > '\u001f' && c < '\u007f') {
        newAgent.append(c);
      } else {
        newAgent.append(String.format("\\u%04x", (int) c));
      }
    }
    return newAgent.toString();
  }
}
