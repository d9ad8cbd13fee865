/*
 * Sends GET requests over HttpURLConnection and packs each result into a BaseLocalModel. The short
 * httpGet overloads and httpGetForAD all funnel into the full httpGet, which appends the bundle's
 * query, picks timeout and charset defaults, and repeats doGet while no status came back. doGet
 * sets headers, cookies and gzip, reads the status, headers and body, and maps a thrown exception
 * onto the model's expType and message. read drains and closes the body stream, and join puts a
 * query after "?" or "&".
 */
package com.zalnera.android.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.LogUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * GET requests of the ad SDK. The answer is a {@link BaseLocalModel}: the HTTP status as its
 * error code (0 when there was no answer, with expType telling why), the body and the headers.
 */
public final class HttpUtils {

    /**
     * Used for both connect and read when the caller passes 0 or less, so one try can wait about
     * 10 s to connect plus 10 s per read.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    private static final String CHARSET = "UTF-8";

    private HttpUtils() {
    }

    /**
     * "a=1&b=2" from the bundle's entries, values url-encoded; "" for null or empty.
     */
    public static String generateQuery(Bundle params) {
        // Only values are url-encoded, keys go in as they are; for key q and value "a b" the pair
        // is "q=a+b", and a null value gives "q=".
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(key).append('=').append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public static BaseLocalModel httpGet(String url, String query, int timeout, boolean acceptGzip) {
        return httpGet(null, join(url, query), null, timeout, false, null, false, null, null, 0, acceptGzip);
    }

    public static BaseLocalModel httpGet(String url, String query, Map<String, String> headers) {
        // A timeout of 0 falls back to DEFAULT_TIMEOUT in the full httpGet; no cookies and no
        // retries.
        return httpGet(null, join(url, query), null, 0, false, headers, false, null, null, 0, false);
    }

    /**
     * A GET for ad monitoring and reports, with the webview's cookies when sendCookie.
     */
    public static BaseLocalModel httpGetForAD(Context context, String url, boolean sendCookie) {
        // Cookies are saved whenever a context is given, but sent only when sendCookie is also
        // true; no retries and the default timeout.
        return httpGet(context, url, null, 0, sendCookie && context != null, null, context != null, null, null, 0, false);
    }

    /**
     * @param params      query parameters added to the url, or null
     * @param timeout     connect and read timeout in ms, 0 for the default
     * @param sendCookie  send the webview's cookies for the url (needs a context)
     * @param headers     request headers, or null
     * @param saveCookie  keep the answer's Set-Cookie in the webview's store (needs a context)
     * @param charset     charset of the body, null for UTF-8
     * @param userAgent   User-Agent header, null to leave it to the headers
     * @param retryCount  further tries when there is no answer at all
     * @param acceptGzip  ask for, and unpack, a gzip body
     */
    public static BaseLocalModel httpGet(Context context, String url, Bundle params, int timeout, boolean sendCookie,
                                         Map<String, String> headers, boolean saveCookie, String charset,
                                         String userAgent, int retryCount, boolean acceptGzip) {
        BaseLocalModel model = new BaseLocalModel();
        // No request is made for an empty url; the model carries only the EXP type.
        if (TextUtils.isEmpty(url)) {
            model.setExpType(BaseLocalModel.EXP);
            return model;
        }
        String fullUrl = join(url, generateQuery(params));
        // retryCount 2 gives 3 tries; a negative count still gives 1.
        int tries = Math.max(0, retryCount) + 1;
        for (int i = 0; i < tries; i++) {
            model = doGet(context, fullUrl, timeout > 0 ? timeout : DEFAULT_TIMEOUT, sendCookie, headers, saveCookie,
                    charset == null ? CHARSET : charset, userAgent, acceptGzip);
            // Any HTTP status, even 404 or 500, stops the loop; only a try that threw before a
            // status arrived is repeated, and the last try's model is returned.
            if (model.getErrorCode() != 0) {
                break;
            }
        }
        return model;
    }

    private static BaseLocalModel doGet(Context context, String url, int timeout, boolean sendCookie,
                                        Map<String, String> headers, boolean saveCookie, String charset,
                                        String userAgent, boolean acceptGzip) {
        BaseLocalModel model = new BaseLocalModel();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // Set after the headers map, so this User-Agent, and Accept-Encoding below, override
            // the same names in the map.
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (acceptGzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (sendCookie) {
                String cookie = CookieManager.getInstance().getCookie(url);
                if (!TextUtils.isEmpty(cookie)) {
                    conn.setRequestProperty("Cookie", cookie);
                }
            }
            // This call sends the request; if no answer arrives it throws and errorCode keeps the
            // new model's value.
            int code = conn.getResponseCode();
            model.setErrorCode(code);
            model.setStatusCode(code);
            List<Header> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() == null) {
                    continue;
                }
                for (String value : h.getValue()) {
                    list.add(new BasicHeader(h.getKey(), value));
                    // Each Set-Cookie value is stored on its own, under the requested url.
                    if (saveCookie && "Set-Cookie".equalsIgnoreCase(h.getKey())) {
                        CookieManager.getInstance().setCookie(url, value);
                    }
                }
            }
            model.setHeaders(list.toArray(new Header[list.size()]));
            // For statuses of 400 and up the body comes from the error stream, which may be null,
            // leaving data unset.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                // Unpacking follows the answer's Content-Encoding, not acceptGzip.
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                model.setData(read(in, charset));
            }
        } catch (SocketTimeoutException e) {
            model.setExpType(BaseLocalModel.SOC_TIMEOUT_EXP);
            model.setMessage(e.toString());
            LogUtils.error("http get timeout: " + url);
        } catch (IOException e) {
            model.setExpType(BaseLocalModel.IO_EXP);
            model.setMessage(e.toString());
            LogUtils.error("http get fails: " + url + " " + e);
        } catch (Exception e) {
            model.setExpType(BaseLocalModel.EXP);
            model.setMessage(e.toString());
            LogUtils.error(e.toString(), e);
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, so every try releases its connection.
                conn.disconnect();
            }
        }
        return model;
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole body is decoded at the end, so a multi-byte character split across two
            // 4096-byte reads still decodes; an unknown charset name throws
            // UnsupportedEncodingException, reported as IO_EXP.
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    private static String join(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
