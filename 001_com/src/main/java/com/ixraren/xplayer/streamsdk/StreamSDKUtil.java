package com.ixraren.xplayer.streamsdk;

import android.content.Context;

import com.zalnera.streamingsdk.PPStreamingSDK;

/**
 * The streaming SDK as the xplayer data service uses it; configuration and play-URL requests go
 * through the player SDK's {@link com.ixraren.ottplayer.streamsdk.StreamSDKUtil}.
 */
public class StreamSDKUtil {

    public static void initStreamSDKConfig(Context context, String config) {
        com.ixraren.ottplayer.streamsdk.StreamSDKUtil.initStreamSDKConfig(context, config, null);
    }

    public static int getPlayUrlByFt(long handle, int ft, PPStreamingSDK.Streaming_Callback callback, Object userData) {
        return com.ixraren.ottplayer.streamsdk.StreamSDKUtil.getPlayUrlByFt(handle, ft, callback, userData);
    }

    /** The program parameters for a stream, with the play protocol the player asks for. */
    public static String setVideoParams(String params, int protocolType) {
        String base = com.ixraren.ottplayer.streamsdk.StreamSDKUtil.buildStreamSdkProgramInitParams(params);
        return base + (base.isEmpty() ? "" : "&") + StreamSDKParam.Player_PlayProtocol + "=" + protocolType;
    }
}
