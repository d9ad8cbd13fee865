/*
 * Holds global player switches: some are public static fields that other code reads, and the
 * methods forward to PlayerAgent, CloudyTraceUtil, VastAdInfo or LogUtils, so a change here
 * changes state held there.
 */
package com.ixraren.ottplayer.app;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.core.PlayerAgent;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

public class DataConfig {
    private static boolean cropSurface = false;
    /**
     * 10485760 bytes is 10 × 1024 × 1024, that is 10 MiB.
     */
    public static int P2P_BUFFER_SIZE = 10485760;
    public static int bitmapMaxSize = 512;
    public static int bitmapQuality = 100;
    public static int bitmapSampleSize = 1;
    public static boolean cibn_api = false;
    public static boolean fps50_enabled = true;

    public static boolean h265_enabled = false;
    public static IPlayer.Definition H265_THRESHOLD=IPlayer.Definition.DOLBY;
    public static boolean multiProcess = true;
    public static boolean sampleCompress = true;

    public static IPlayer.Definition defaultFt= IPlayer.Definition.BD;
    public static void enableCloudTraceStatistics(boolean enabled) {
        CloudyTraceUtil.enableCloudTrace(enabled);
    }

    public static void enableCropSurfaceFun(boolean enabled) {
        // Kept locally so isCropSurfaceEnabled answers without asking PlayerAgent; it reflects
        // only the last value passed through this method.
        cropSurface = enabled;
        PlayerAgent.setCropFunEnabled(enabled);
    }

    public static int getDefaultEngine() {
        return PlayerAgent.getEngIndex();
    }

    public static boolean isCloudTraceStatisticsEnabled() {
        return CloudyTraceUtil.isColudTaceEnabled();
    }

    public static boolean isCropSurfaceEnabled() {
        return cropSurface;
    }

    public static void setCIBNApi(boolean api) {
        // Writes VastAdInfo.CIBN_API and leaves the cibn_api field of this class unchanged.
        VastAdInfo.CIBN_API = api;
    }

    public static void setDefaultEngine(int eng) {
        PlayerAgent.setEngIndex(eng);
    }

    public static void setLogLevel(int level) {
        LogUtils.LOG_LEVEL = level;
    }

    public static void setLogOn(boolean on) {
        LogUtils.logOn = on;
    }
}
