/*
 * Robolectric shadow of PPStreamingSDK's native side (named in robolectric.properties, so the
 * start and every test get it): its library counts as loaded, and its native calls hand on to the
 * engine stand-in, stubs/com/zalnera/streamingsdk/StreamingEngine.
 */
package com.zalnera.streamingsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PPStreamingSDK.class)
public class ShadowPPStreamingSDK {

    /**
     * Reports success without loading any native library.
     */
    @Implementation
    protected static boolean load_by_local(String libName) {
        return true;
    }

    /**
     * The config is ignored.
     */
    @Implementation
    protected static void setConfigImpl(String config) {
    }

    @Implementation
    protected static long openStreamingImpl(String url, PPStreamingSDK$Streaming_Callback callback, Object userData) {
        // The returned handle is StreamingEngine's, and the later next, close and error calls pass
        // it back.
        return StreamingEngine.open(url, callback, userData);
    }

    @Implementation
    protected static int getNextStreamingImpl(long handle, PPStreamingSDK$NextStreamingInfo info,
            PPStreamingSDK$Streaming_Callback callback, Object userData) {
        // Of the info, only ft reaches the engine; its other fields are dropped.
        return StreamingEngine.next(handle, info.ft, callback, userData);
    }

    @Implementation
    protected static void closeStreamingImpl(long handle, PPStreamingSDK$CloseInfo info) {
        // The close info is ignored, and only the handle is passed on.
        StreamingEngine.close(handle);
    }

    @Implementation
    protected static int getLastErrorImpl() {
        return StreamingEngine.lastError();
    }
}
