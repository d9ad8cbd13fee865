/*
 * One general GET, httpGet, wrapped by two shortcuts with fixed options. httpGet opens an
 * HttpURLConnection, reads the body through read, records the status and an absolute expiry time,
 * and can store the body in PreferencesUtils. Every failure is caught and turned into an exception
 * type and message on the returned model. The model is never null.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;

import com.ixraren.ottplayer.ad.entity.BaseLocalModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET of the ad module (ad requests, monitors, reports, cache strategy).
 */
public class HttpUtils {
    /**
     * Used when a caller passes 0 or less, and always by httpGetForAD.
     */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * GETs url (with params appended as query when given).
     *
     * @param timeout         connect and read timeout in ms, 0 for the default
     * @param useCaches       whether the connection may answer from the HTTP cache
     * @param headers         request headers, may be null
     * @param followRedirects whether redirects are followed
     * @param cacheKey        key the answer is kept under in the local cache, may be null
     * @param encoding        charset of the body, UTF-8 when null
     * @param expire          time (ms) the answer stays valid in the local cache
     * @param saveCache       whether the answer is kept in the local cache
     * @return the answer; on failure its expType tells the failure
     */
    public static BaseLocalModel httpGet(Context context, String url, String params, int timeout, boolean useCaches,
                                         Map<String, String> headers, boolean followRedirects, String cacheKey,
                                         String encoding, long expire, boolean saveCache) {
        BaseLocalModel model = new BaseLocalModel();
        HttpURLConnection conn = null;
        try {
            // params joins with "&" when the url already has a query, otherwise with "?". For
            // example, "a?x=1" with "y=2" gives "a?x=1&y=2", while "a" gives "a?y=2".
            String full = params == null || params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + params;
            conn = (HttpURLConnection) new URL(full).openConnection();
            // The same value limits both connecting and reading, so a slow server can take up to
            // twice the timeout in total.
            conn.setConnectTimeout(timeout > 0 ? timeout : DEFAULT_TIMEOUT);
            conn.setReadTimeout(timeout > 0 ? timeout : DEFAULT_TIMEOUT);
            conn.setUseCaches(useCaches);
            conn.setInstanceFollowRedirects(followRedirects);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // This call sends the request. The code is stored as both the error code and the
            // status code.
            int code = conn.getResponseCode();
            model.setErrorCode(code);
            model.setStatusCode(code);
            // Bodies of 4xx and 5xx replies are read from the error stream. That stream can be
            // null, which leaves the data null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            model.setData(in == null ? null : read(in, encoding == null ? "UTF-8" : encoding));
            // expire is relative to now. With 0, as both shortcuts pass, the answer is due at
            // once.
            model.setExpire(System.currentTimeMillis() + expire);
            // Writes only when saving was asked for, a key and a context exist and a body was
            // read. commit writes synchronously on the calling thread.
            if (saveCache && cacheKey != null && context != null && model.getData() != null) {
                PreferencesUtils.getEditor(context).putString(cacheKey, model.getData()).commit();
            }
        } catch (SocketTimeoutException e) {
            // The timeout catch comes before IOException, its superclass, so timeouts keep their
            // own type.
            model.setExpType(BaseLocalModel.SOC_TIMEOUT_EXP);
            model.setMessage(e.toString());
        } catch (IOException e) {
            // Also covers a malformed URL and an unknown charset name, both IOExceptions.
            model.setExpType(BaseLocalModel.IO_EXP);
            model.setMessage(e.toString());
        } catch (Exception e) {
            // Catches runtime failures, such as a null url when params are given.
            model.setExpType(BaseLocalModel.EXP);
            model.setMessage(e.toString());
        } finally {
            // Runs on success and on failure, so every opened connection is released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return model;
    }

    /**
     * GETs a monitor or tracking url.
     */
    public static BaseLocalModel httpGetForAD(Context context, String url, boolean followRedirects) {
        // No params, headers or caching: a plain GET with the default timeout.
        return httpGet(context, url, null, DEFAULT_TIMEOUT, false, null, followRedirects, null, null, 0, false);
    }

    /**
     * GETs url with params as query and returns the body, or null on failure.
     */
    public static String httpGetforCache(String url, String params, int timeout, boolean useCaches) {
        // A null context means nothing is ever saved to preferences, and redirects are always
        // followed.
        BaseLocalModel model = httpGet(null, url, params, timeout, useCaches, null, true, null, null, 0, false);
        // Only a 2xx reply returns its body. A 404 returns null even when it has an error page.
        return model.getErrorCode() >= 200 && model.getErrorCode() < 300 ? model.getData() : null;
    }

    /**
     * Reads the whole stream into memory and decodes it once with the given charset.
     */
    private static String read(InputStream in, String encoding) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(encoding);
        } finally {
            // Closes the stream even when reading or decoding throws.
            in.close();
        }
    }
}
