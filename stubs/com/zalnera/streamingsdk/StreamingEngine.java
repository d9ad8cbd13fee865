/*
 * Stand-in for the streaming SDK's native engine (libstreamingsdk_jni, which can't be had):
 * PPStreamingSDK's native calls hand on to it (under Robolectric through the test tree's
 * ShadowPPStreamingSDK, named in robolectric.properties). A stream opened with a program's request
 * parameters asks the play server (boxplay.api of the play host) for that program's play info xml;
 * the play url of a definition (ft) is that definition's dispatch host, resource and key in the
 * xml. Answers come through the callback on the engine's own thread, as the native engine's do.
 */
package com.zalnera.streamingsdk;

import com.ixraren.ottplayer.entity.play.PlayObj;
import com.ixraren.ottplayer.utils.PlayXmlParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class StreamingEngine {

    static final String PLAY_API = "http://play.api.cdn-partner.example/boxplay.api?";

    private static final Map<Long, String> streams = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();
    private static final ExecutorService engine = Executors.newSingleThreadExecutor();
    private static volatile int lastError;

    private StreamingEngine() {
    }

    /** Opens a stream: the play info of the program the parameters name, and the url of their ft. */
    public static long open(final String params, final PPStreamingSDK$Streaming_Callback callback, final Object userData) {
        final long handle = handles.incrementAndGet();
        engine.execute(new Runnable() {
            @Override
            public void run() {
                PPStreamingSDK$ResponseInfo info = new PPStreamingSDK$ResponseInfo();
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(PLAY_API + params).openConnection();
                    lastError = c.getResponseCode() == 200 ? 0 : c.getResponseCode();
                    if (lastError == 0) {
                        info.playInfo = read(c.getInputStream());
                        streams.put(handle, info.playInfo);
                        info.playUrl = url(info.playInfo, ft(params));
                    }
                } catch (Exception e) {
                    lastError = -2;
                }
                callback.invoke(handle, lastError, info, userData);
            }
        });
        return handle;
    }

    /** The url of definition ft of an open stream; 0 when asked, -1 for an unknown handle. */
    public static int next(final long handle, final int ft, final PPStreamingSDK$Streaming_Callback callback, final Object userData) {
        final String xml = streams.get(handle);
        if (xml == null) {
            return lastError = -1;
        }
        engine.execute(new Runnable() {
            @Override
            public void run() {
                PPStreamingSDK$ResponseInfo info = new PPStreamingSDK$ResponseInfo();
                info.playInfo = xml;
                info.playUrl = url(xml, ft);
                callback.invoke(handle, 0, info, userData);
            }
        });
        return 0;
    }

    public static void close(long handle) {
        streams.remove(handle);
    }

    public static int lastError() {
        return lastError;
    }

    /** The definition's url, else that of the next lower one the xml has. */
    private static String url(String xml, int ft) {
        PlayObj play = new PlayXmlParser().parseXml(xml);
        return play.checkFtExist(ft) ? play.getVideoUrl(ft) : play.getVideoUrl(play.getLowerFt(ft));
    }

    private static int ft(String params) {
        for (String kv : params.split("&")) {
            if (kv.startsWith("ft=")) {
                return Integer.parseInt(kv.substring(3));
            }
        }
        return 0;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
