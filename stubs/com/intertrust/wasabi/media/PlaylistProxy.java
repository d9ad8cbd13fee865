/*
 * Stand-in for the Intertrust Wasabi DRM SDK (closed vendor SDK, served by no registry). It has
 * no licences and no licence service: licence checks and service tokens are always refused
 * (ErrorCodeException), and the playlist proxy hands back the source URL unchanged.
 */
package com.intertrust.wasabi.media;

import android.os.Handler;

import com.intertrust.wasabi.ErrorCodeException;

import java.util.EnumSet;

public class PlaylistProxy {
    public enum Flags {
        BLOCK_FOR_LICENSE_EXPLICIT
    }

    public enum MediaSourceType {
        DASH,
        SINGLE
    }

    public static class MediaSourceParams {
        public String sourceContentType;
    }

    private final EnumSet<Flags> flags;
    private final PlaylistProxyListener listener;
    private boolean started;

    public PlaylistProxy(EnumSet<Flags> flags, PlaylistProxyListener listener, Handler handler) throws ErrorCodeException {
        this.flags = flags;
        this.listener = listener;
    }

    public void start() throws ErrorCodeException {
        started = true;
    }

    public void stop() throws ErrorCodeException {
        started = false;
    }

    /**
     * The URL the player plays: without a decrypting proxy it is the source URL itself.
     */
    public String makeUrl(String url, MediaSourceType type, MediaSourceParams params) throws ErrorCodeException {
        if (!started) {
            throw new ErrorCodeException(-1, "proxy not started");
        }
        return url;
    }

    /**
     * Releases a playlist blocked for its licence (BLOCK_FOR_LICENSE_EXPLICIT); with no licence
     * the listener is told.
     */
    public void c() {
        if (flags.contains(Flags.BLOCK_FOR_LICENSE_EXPLICIT) && listener != null) {
            listener.onErrorNotification(com.intertrust.wasabi.Runtime.ERROR_NO_LICENSE, "no licence");
        }
    }
}
