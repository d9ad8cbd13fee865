/*
 * Fetches a URL with a blocking GET and returns the whole body as a UTF-8 string. It returns null,
 * after logging, for any non-200 status or any exception. Each call opens and disconnects its own
 * connection, so the shared instance holds no state between calls.
 */
package com.ixraren.protocols.utils.net;

import com.ixraren.protocols.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a text answer.
 */
public class HttpUtils {
    /**
     * Applied separately to connecting and to each read, so a slow body can take longer than 15 s
     * in total.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static HttpUtils instance;

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /** Body of a 200 answer as UTF-8 text; null on any failure. */
    public String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("HttpUtils", "get " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            // The whole body is collected before decoding, so a multi-byte character split across
            // two 4096-byte reads stays intact.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("HttpUtils", "get " + url + " failed: " + e);
            return null;
        } finally {
            // conn stays null when the URL is malformed or opening fails, hence the check.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
