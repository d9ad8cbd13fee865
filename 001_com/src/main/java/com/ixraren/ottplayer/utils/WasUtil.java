/*
 * Drives the Wasabi DRM runtime for playback. init brings the runtime up once per process, makeUrl
 * starts a local PlaylistProxy and turns the DASH URL in MediaPlayInfo into a proxy URL, and
 * processToken applies a DRMToken and records license data. Failures are not thrown to callers:
 * they are written to mediaPlayInfo.drmErrorCode and "" is returned. The initialized flag and the
 * proxy are static, so all instances share one runtime state and one proxy, and processToken
 * reaches the proxy only after makeUrl has created it.
 */
package com.ixraren.ottplayer.utils;

import android.content.Context;
import android.os.Handler;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.media.PlaylistProxy;
import com.intertrust.wasabi.media.PlaylistProxyListener;
import com.ixraren.ottplayer.entity.play.DRMToken;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.utils.LogUtils;

import java.util.EnumSet;

public class WasUtil implements PlaylistProxyListener {

    private final static String logTag = "WasUtil";

    /**
     * Volatile so that the unlocked first check in init sees a value set by another thread.
     */
    private static volatile boolean initialized = false;
    private static PlaylistProxy playlistProxy = null;

    /**
     * If Runtime.d accepts the content id, drmLicense and drmLicenseTime are set to 0. If it
     * throws, the service token is processed and timed: a start of 1000 ms and an end of 1250 ms
     * give drmLicenseTime 250 and drmLicense 1. An ErrorCodeException from processServiceToken
     * goes to the caller.
     */
    private void applyDrmToken(MediaPlayInfo mediaPlayInfo, DRMToken drmToken) throws ErrorCodeException {
        mediaPlayInfo.drmNemoId = "" + com.intertrust.wasabi.Runtime.getProperty(com.intertrust.wasabi.Runtime.Property.NEMO_DEVICE_ID);
        mediaPlayInfo.isDrmNeedSend = true;

        try {
            LogUtils.d(logTag, "processToken contentId = "+drmToken.getContentId());
            com.intertrust.wasabi.Runtime.d(drmToken.getContentId());
            mediaPlayInfo.drmLicense = 0;
            mediaPlayInfo.drmLicenseTime = 0;
        } catch (ErrorCodeException e) {
            LogUtils.d(logTag, "processToken token = "+drmToken.getContentId());
            long beginLicenseTime = System.currentTimeMillis();
            com.intertrust.wasabi.Runtime.processServiceToken(drmToken.getToken());
            long endLicenseTime = System.currentTimeMillis();
            mediaPlayInfo.drmLicenseTime = endLicenseTime - beginLicenseTime;
            mediaPlayInfo.drmLicense = 1;
        }
    }

    /**
     * Double-checked locking lets only one thread initialize. The flag is set only after
     * personalization succeeds, so a failed attempt leaves it false and the next call tries again;
     * the failure is reported only through drmErrorCode.
     */
    public static void init(Context context, MediaPlayInfo mediaPlayInfo){
        if (!initialized) {
            synchronized (WasUtil.class) {
                if (!initialized) {
                    try {
                        com.intertrust.wasabi.Runtime.setProperty(com.intertrust.wasabi.Runtime.Property.ROOTED_OK, Boolean.TRUE);
                        // Mode 0 is Context.MODE_PRIVATE; the app-private directory for the name
                        // "wasabi" is what gets passed to initialize.
                        com.intertrust.wasabi.Runtime.initialize(context.getDir("wasabi", 0).getAbsolutePath());
                        if (!com.intertrust.wasabi.Runtime.isPersonalized())
                        {
                            // not personalized, personalize now
                            com.intertrust.wasabi.Runtime.personalize();
                        }
                        initialized = true;
                    } catch (ErrorCodeException e) {
                        mediaPlayInfo.drmErrorCode = e.getErrorCode();
                        LogUtils.e(logTag,"runtime initialization or personalization error: " + e.getLocalizedMessage());
                    }
                }
            }
        }
    }

    public String makeUrl(Context context, MediaPlayInfo mediaPlayInfo, DRMToken drmToken){
        init(context, mediaPlayInfo);
        // Any nonzero drmErrorCode already on mediaPlayInfo, whether from this init or an earlier
        // step, stops here. Clearing the flag makes the next call run the full initialization
        // again.
        if(mediaPlayInfo.drmErrorCode != 0){
            initialized = false;
            return "";
        }
        try {
            EnumSet<PlaylistProxy.Flags> flagsEnumSet = EnumSet.noneOf(PlaylistProxy.Flags.class);
            flagsEnumSet.add(PlaylistProxy.Flags.BLOCK_FOR_LICENSE_EXPLICIT);
            // The proxy's Handler binds to the calling thread's looper, so this must run on a
            // thread with a looper. A proxy started for an earlier play is stopped first.
            stop();
            playlistProxy = new PlaylistProxy(flagsEnumSet, this, new Handler());
            playlistProxy.start();
        } catch (ErrorCodeException e) {
            mediaPlayInfo.drmErrorCode = e.getErrorCode();
            LogUtils.e(logTag, "playlist proxy error: " + e.getLocalizedMessage());
            return "";
        }

        // Only DASH is handled, and the same type feeds both the source params and the makeUrl
        // call.
        ContentTypes contentTypes = ContentTypes.DASH;
        PlaylistProxy.MediaSourceParams mediaSourceParams = new PlaylistProxy.MediaSourceParams();
        mediaSourceParams.sourceContentType = contentTypes.getMediaSourceParamsContentType();

        try {
            // Returns the proxy's URL for mediaPlayInfo.url. A "" result after any failure means
            // there is no playable URL, and the cause is in drmErrorCode.
            return playlistProxy.makeUrl(mediaPlayInfo.url, PlaylistProxy.MediaSourceType.DASH, mediaSourceParams);
        } catch (ErrorCodeException e) {
            mediaPlayInfo.drmErrorCode = e.getErrorCode();
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onErrorNotification(int errorCode, String errorString) {
        // Proxy errors are only logged; they never reach drmErrorCode.
        LogUtils.e(logTag, "PlaylistProxy Event: Error Notification, error code = "
                + Integer.toString(errorCode) + ", error string = " + errorString);
    }

    /**
     * Always returns "", so success shows only as drmErrorCode reset to 0. The proxy call happens
     * only after the token was applied, and only if makeUrl left a proxy running.
     */
    public String processToken(MediaPlayInfo mediaPlayInfo, DRMToken drmToken) {
        try {
            applyDrmToken(mediaPlayInfo, drmToken);
            mediaPlayInfo.drmErrorCode = 0;
            if (playlistProxy != null) {
                playlistProxy.c();
            }
        } catch (ErrorCodeException e) {
            mediaPlayInfo.drmErrorCode = e.getErrorCode();
            e.printStackTrace();
        }
        return "";
    }

    public void stop() {
        // The static reference is cleared only after stop succeeds; if stop throws, the old proxy
        // stays referenced.
        if (playlistProxy != null) {
            try {
                playlistProxy.stop();
                playlistProxy =null;
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        }
    }
}
