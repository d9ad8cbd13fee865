/*
 * Static gate around the streaming SDK: a one-shot, synchronized configuration step guarded by a
 * volatile flag, then pass-through helpers that put a definition (ft) into the SDK's request
 * structure and return its integer result.
 */
package com.ixraren.ottplayer.streamsdk;

import com.zalnera.streamingsdk.PPStreamingSDK$NextStreamingInfo;
import com.zalnera.streamingsdk.PPStreamingSDK$Streaming_Callback;
import com.zalnera.streamingsdk.PPStreamingSDK$UrlInfo;
import android.content.Context;

import com.zalnera.streamingsdk.PPStreamingSDK;

/**
 * Thin layer over the streaming SDK: its one-time configuration and the play-URL requests.
 */
public class StreamSDKUtil {
    /**
     * Volatile so isStreamSdkInited sees the flag without locking; it is written only inside the
     * synchronized initialiser.
     */
    private static volatile boolean inited;

    public static boolean isStreamSdkInited() {
        return inited;
    }

    /**
     * Configures the SDK once with the joined config parameters, logging into logDir.
     */
    public static synchronized void initStreamSDKConfig(Context context, String config, String logDir) {
        // Later calls are ignored even when they carry a different config, so the first caller's
        // configuration stays in force.
        if (inited) {
            return;
        }
        // A null logDir leaves the SDK's own log path as it is.
        if (logDir != null) {
            PPStreamingSDK.logPath = logDir;
        }
        PPStreamingSDK.setConfig(config);
        // Set only after setConfig returns, so if setConfig throws, the next call tries again.
        inited = true;
    }

    /**
     * The program parameters the SDK opens a stream with (the joined request parameters).
     */
    public static String buildStreamSdkProgramInitParams(String urlParams) {
        return urlParams == null ? "" : urlParams;
    }

    /**
     * Asks the SDK for the play URL of definition ft of the stream opened under handle; the
     * callback gets it.
     */
    public static int getPlayUrlByFt(long handle, int ft, PPStreamingSDK$Streaming_Callback callback, Object extra) {
        PPStreamingSDK$NextStreamingInfo info = new PPStreamingSDK$NextStreamingInfo();
        info.ft = ft;
        return PPStreamingSDK.getNextStreaming(handle, info, callback, extra);
    }

    /**
     * Reads the play URL out of the one-play JSON, for the CDN given; the result code is the SDK's.
     */
    public static int getPlayUrl(String cdn, String json, PPStreamingSDK$UrlInfo urlInfo) {
        // A fresh NextStreamingInfo is passed with its ft left untouched, unlike
        // getNextPlayUrlByMt.
        return PPStreamingSDK.GetUrlFromJson(json, cdn, new PPStreamingSDK$NextStreamingInfo(), urlInfo);
    }

    /**
     * Same as getPlayUrl, for definition ft.
     */
    public static int getNextPlayUrlByMt(int ft, String cdn, String json, PPStreamingSDK$UrlInfo urlInfo) {
        PPStreamingSDK$NextStreamingInfo info = new PPStreamingSDK$NextStreamingInfo();
        info.ft = ft;
        return PPStreamingSDK.GetUrlFromJson(json, cdn, info, urlInfo);
    }
}
