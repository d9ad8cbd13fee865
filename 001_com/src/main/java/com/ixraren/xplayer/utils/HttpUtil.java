/*
 * Runs a blocking HTTP GET with short timeouts and returns the body as a UTF-8 string. Every
 * failure is logged and turned into null, so callers only need to check for null.
 */
package com.ixraren.xplayer.utils;

import com.ixraren.protocols.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP requests to the local P2P engine. */
public class HttpUtil {
    /**
     * Milliseconds, used for both the connect and the read timeout, so a dead endpoint costs a
     * caller about 10 seconds at most.
     */
    private static final int TIMEOUT = 5000;

    /** Sends a GET to url and returns the body, or null when the request fails. */
    public static String simpleHttpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // For error status codes HttpURLConnection throws here, so such a response ends up as
            // null rather than as an error body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("PPDATA--", "[HttpUtil][simpleHttpGet][" + url + "][" + e + "]");
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
