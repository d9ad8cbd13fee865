/*
 * Fires ad tracking requests. sendMonitors splits a pipe-delimited list of URLs, adds one extra
 * URL, and hands each non-empty one to sendMonitorRequest. sendMonitorRequest queues an HTTP
 * request on BackgroundExecutor, so callers never block on the network. Responses are read only to
 * be logged, and failures are printed and never reported back.
 */
package com.ixraren.tvsports.common;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdMonitor {

    private final static String TAG = AdMonitor.class.getSimpleName();

    public static void sendMonitors(String adMonitors, String adMonitor){
        if(!TextUtils.isEmpty(adMonitors)){
            // The pipe is escaped because split takes a regex; for "a|b||c" the array is a, b,
            // empty, c, and the empty entry is skipped below.
            String[] monitors = adMonitors.split("\\|");
            for(String monitor : monitors){
                if(!TextUtils.isEmpty(monitor)){
                    sendMonitorRequest(monitor);
                }
            }
        }
        // Sent independently of the list, so a URL that appears in both is requested twice.
        if(!TextUtils.isEmpty(adMonitor)){
            sendMonitorRequest(adMonitor);
        }
    }

    private static void sendMonitorRequest(final String url){
        AppLogger.logDebug("[sendAdMonitorRequest] url:" + url);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) SNInstrumentation.openConnection(new URL(url));
                    // Only the connect phase is bounded, to 5000 ms.
                    conn.setConnectTimeout(5000);
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String temp = null;
                    // The body is drained line by line with line breaks dropped, only so it can be
                    // logged.
                    while ((temp = reader.readLine()) != null) {
                        sb.append(temp);
                    }
                    AppLogger.logDebug("[sendAdMonitorRequest] result:" + sb.toString());
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        });
    }
}
