/*
 * Performs blocking HTTP GET and form-encoded POST requests with 5-second connect and read
 * timeouts, and returns the whole response body as a string decoded with the platform default
 * charset. Only a 200 status yields a body. On any other status, or on any thrown exception, the
 * GET returns an empty string and the POST returns null, so callers must check for both.
 */
package com.mivaro.fpinterface.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    private static final int HTTP_CONNECT_TIMEOUT = 5000;
    private static final int HTTP_READ_TIMEOUT = 5000;
    private static final int MAX_RETRY_TIMES = 2;

    /**
     * Exceptions are swallowed silently, while other throwables such as errors are printed; both
     * end in the empty string.
     */
    public static String onHttpGet(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.close();
                return new String(baos.toByteArray());
            }
        } catch (Exception e) {
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        return "";
    }

    public static String onHttpPost(String url, Map<String, String> headMap, String content) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length is counted from the same default-charset bytes that are written below, so
            // header and body agree for non-ASCII text; a null content throws here and the method
            // returns null.
            conn.setRequestProperty("Content-Length", String.valueOf(content.getBytes().length));
            // Caller headers are set after the defaults, so they can replace Content-Type or
            // Content-Length.
            if (headMap != null) {
                for (String key : headMap.keySet()) {
                    conn.setRequestProperty(key, headMap.get(key));
                }
            }
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(content.getBytes());
            outputStream.flush();
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.close();
                return new String(baos.toByteArray());
            }
        } catch (Exception e) {
        } catch (Throwable th) {
        }
        return null;
    }
}
