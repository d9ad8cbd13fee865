// Stand-in for the closed P2P media engine SDK (MediaSDK, a native engine serving streams on local
// ports): no engine runs here, so no port is open (0) and play info is only kept.
package com.zalnera.sdk;

import java.util.HashMap;
import java.util.Map;

public final class MediaSDK {

    private static final Map<String, String> PLAY_INFO = new HashMap<>();

    private MediaSDK() {
    }

    /**
     * The local port of the engine's "http" (or other) service; 0 while no engine runs.
     */
    public static short getPort(String service) {
        return 0;
    }

    public static synchronized void setPlayInfo(String key, String value, String arg) {
        PLAY_INFO.put(key, value);
    }
}
