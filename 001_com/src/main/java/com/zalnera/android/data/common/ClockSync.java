/*
 * Estimates server time in seconds: initClock fetches a timestamp once on a background thread and
 * anchors it to the monotonic elapsed-realtime clock, and getTime extrapolates from that anchor.
 * Until a fetch succeeds getTime falls back to the device clock, and any failed fetch clears the
 * flag so a later initClock tries again.
 */
package com.zalnera.android.data.common;

import android.os.SystemClock;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public class ClockSync {
    private static final String TIME_URL = "http://time.videoservice.example/";
    static boolean inited = false;
    static long savedTime;
    static long baseTime;

    public static long getTime() {
        // Example: the server sent 12345, so savedTime is 12345000 ms; 2500 ms of elapsed realtime
        // later this returns (12345000 + 2500) / 1000 = 12347.
        return savedTime > 0 ? (savedTime + SystemClock.elapsedRealtime() - baseTime) / 1000 : System
                .currentTimeMillis() / 1000;
    }

    public static void initClock() {
        if (!inited) {
            inited = true;
            ThreadPool.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, String> headerMaps = new HashMap<String, String>();
                        headerMaps.put("User-Agent", NetworkUtils.USER_AGENT);
                        String data = HttpUtils.httpGet(TIME_URL, "", headerMaps).getData();
                        // Keeps only the integer part, so "12345.678" becomes "12345"; a dot at
                        // index 0 is not cut.
                        int pos = data.indexOf(".");
                        if(pos>0){
                            data = data.substring(0,pos);
                        }
                        long time = ParseUtil.parseLong(data);
                        if (time <= 0) {
                            inited = false;
                            return;
                        }

                        savedTime = time * 1000;
                        baseTime = SystemClock.elapsedRealtime();
                    } catch (Exception e) {
                        inited = false;
                    }
                }
            });
        }
    }
}
