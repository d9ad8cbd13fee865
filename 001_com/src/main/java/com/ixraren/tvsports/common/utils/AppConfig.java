package com.ixraren.tvsports.common.utils;

/**
 * Display switches set at run time. Two server answers drive them: whether match times and
 * states may be shown (the global time visibility, default on), and whether the device is a low
 * performance one (animations and fading edges off).
 */
public class AppConfig {
    /** Match times and states may be shown. */
    public static boolean showTime = true;
    public static boolean isMatchMode = true;
    public static boolean useOngoingLabel = true;
    public static boolean showMatchStatus = true;
    public static boolean showMatchStatusDetail = true;
    public static boolean showMatchTime = true;
    public static boolean showMatchPeriod = true;
    public static boolean showScheduleTime = true;
    public static boolean detailedLiveStatus = true;
    public static boolean useTimeLabel = true;
    public static boolean useServerStatusText = true;
    public static boolean useShowStatusText = true;
    public static boolean isCompactStyle = true;

    /** The device is a low performance one. */
    public static boolean lowPerformance = false;
    public static boolean lowEndDevice = false;
    public static boolean isAnimationDisabled = false;
    public static boolean fadingEdgeEnabled = true;

    public static void setShowTime(boolean show) {
        showTime = show;
        isMatchMode = show;
        useOngoingLabel = show;
        showMatchStatus = show;
        showMatchStatusDetail = show;
        showMatchTime = show;
        showMatchPeriod = show;
        showScheduleTime = show;
        detailedLiveStatus = show;
        useTimeLabel = show;
        useServerStatusText = show;
        useShowStatusText = show;
        isCompactStyle = show;
    }

    public static void setLowPerformance(boolean low) {
        lowPerformance = low;
        lowEndDevice = low;
        isAnimationDisabled = low;
        fadingEdgeEnabled = !low;
    }
}
