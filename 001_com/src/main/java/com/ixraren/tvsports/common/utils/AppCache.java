/*
 * Keeps process-wide static state: the current schedule, team icons, channel key, session id and
 * server time, a competition-id white list, and a clock offset that corrects the device time.
 * syncNtpTime gets network time from the sender. It stores that time with an elapsedRealtime
 * baseline and sets timePad to network time minus device time. getNowMillis then adds timePad to
 * the device clock. refreshNtpTime needs a successful sync first: it advances the stored network
 * time by the monotonic time since the last reading, recomputes timePad, and restarts a sync when
 * the gap exceeds one minute.
 */
package com.ixraren.tvsports.common.utils;

import android.os.SystemClock;

import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共数据缓存类
 */
public class AppCache {
    private static Map<String, GameSchedule> scheduleCache = new HashMap<String, GameSchedule>();
    private static TeamIcons teamIcons;
    private static GameSchedule gameSchedule;

    private static String channelKey = "";
    /**
     * Stays 0 until a sync or refresh sets it, so before then getNowMillis returns the plain
     * device time; a positive value means network time is ahead.
     */
    private static long timePad = 0L; //毫秒值
    private static String serverTime;
    private static String sessionId;
    private static int selectedIndex;
    /**
     * Network time in milliseconds from the last sync, advanced by each refreshNtpTime; 0 means no
     * usable sync and makes refreshNtpTime do nothing.
     */
    private static long ntpTimeMillis;
    /**
     * Paired with ntpTimeMillis; being monotonic, the difference between two readings is not moved
     * by changes to the device clock.
     */
    private static long lastElapsedRealtime;

    public static GameSchedule getGameSchedule() {
        return gameSchedule;
    }

    public static void setGameSchedule(GameSchedule gameSchedule) {
        AppCache.gameSchedule = gameSchedule;
    }

    public static long getTimePad() {
        return timePad;
    }

    public static void setTimePad(long pad){
        AppLogger.logDebug("setTimePad: "+pad);
        timePad = pad;
    }

    /**
     * 返回校正后的当前时间（毫秒）
     */
    public static long getNowMillis(){
        return System.currentTimeMillis()+timePad;
    }

    /**
     * Get team icons from cache
     */
    public static TeamIcons getTeamIcons() {
        return teamIcons;
    }

    public static void setTeamIcons(TeamIcons icons) {
        teamIcons = icons;
    }

    /**
     * Replace the cached schedule data
     */
    public static void updateGameSchedule(GameSchedule schedule){
        // Writes the same field as setGameSchedule.
        gameSchedule = schedule;
    }

    public static String getChannelKey() {
        return channelKey;
    }

    public static void setChannelKey(String key){
        channelKey = key;
    }

    /**
     * 同步ntp时间
     */
    public static void syncNtpTime(final Runnable callback) {
        TvSportsSenderProvider.getSender().sendGetNTPTime(new BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Seconds become milliseconds, then the integer part is scaled by a power of
                    // ten to 13 digits. "1500000000.5" gives 1500000000500 with factor 1, and a
                    // 12-digit product is multiplied by 10. With more than 13 digits the pow
                    // result is below 1 and casts to a factor of 0.
                    double r = Double.parseDouble(result) * 1000;
                    long t = (long) r;
                    String s = String.valueOf(t);
                    long ntpTime = t * (long) Math.pow(10, 13 - s.length());
                    ntpTimeMillis = ntpTime;
                    lastElapsedRealtime = SystemClock.elapsedRealtime();
                    long systemTime = System.currentTimeMillis();
                    setTimePad(ntpTime - systemTime);
                    AppLogger.logError("result = " + result + "; ntpTime = " + ntpTime + "; "
                            + "system time = " + systemTime + "; " + "timePad = " + AppCache
                            .getTimePad());
                    // Only a parsed success runs the callback; a parse error ends in the catch
                    // below and a failed request only logs, and in both cases timePad keeps its
                    // previous value.
                    if (callback != null) {
                        callback.run();
                    }
                } catch (Exception e) {
                    AppLogger.logError(e.toString());
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
                AppLogger.logVerbose("sendGetNTPTime __ failed");
            }
        });
    }

    public static String getServerTime() {
        return serverTime;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setServerTime(String s) {
        serverTime = s;
    }

    public static void setSelectedIndex(int seletedIndex) {
        selectedIndex = seletedIndex;
    }

    public static void setSessionId(String sessionId) {
        AppCache.sessionId = sessionId;
    }

    public static void clearSession() {
        sessionId = null;
        serverTime = null;
        selectedIndex = -1;
    }

    public static void refreshNtpTime() {
        AppLogger.logVerbose("CacheUtil", "ntpTime = " + ntpTimeMillis);
        if (ntpTimeMillis > 0) {  //有ntp
            long elapsedRealtime = SystemClock.elapsedRealtime();  //开机距离当前的时间单位是毫秒
            // A zero baseline leaves nothing to measure from, so the stored network time is used
            // unchanged and only the baseline is taken.
            if (lastElapsedRealtime != 0) {
                ntpTimeMillis += (elapsedRealtime - lastElapsedRealtime);
            }
            AppLogger.logVerbose("CacheUtil", "elapsedRealtime = " + lastElapsedRealtime + "; " +
                    "nowElapsedRealtime = " + elapsedRealtime + "; systemTime = " + System
                    .currentTimeMillis());
            lastElapsedRealtime = elapsedRealtime;
            long systemTime = System.currentTimeMillis();
            // Example: ntpTimeMillis 1,000,000 with baseline 5,000 and elapsedRealtime now 8,000
            // becomes 1,003,000; against a device time of 1,002,500 the offset is 500.
            long timePad = ntpTimeMillis - systemTime;
            AppLogger.logVerbose("CacheUtil", "timePad = " + timePad);
            // A gap over 60,000 ms clears both values and starts an asynchronous sync; until it
            // succeeds, later refreshes return at once and getNowMillis keeps the old timePad.
            if (Math.abs(timePad) > 60 * 1000L) {  //大于一分钟
                ntpTimeMillis = 0;
                lastElapsedRealtime = 0;
                syncNtpTime(null);
            } else {
                setTimePad(timePad);
            }
        }
    }

    private static String whiteList = "";

    /** The competition ids ("3,7") of the schedule white list. */
    public static void setWhiteList(String ids) {
        // A null list is stored as the empty string, so getWhiteList never returns null.
        whiteList = ids == null ? "" : ids;
    }

    public static String getWhiteList() {
        return whiteList;
    }

    /** The NTP time (ms) of the last sync, 0 before a sync succeeded. */
    public static long getSyncTime() {
        return ntpTimeMillis;
    }

    /** Syncs with the NTP time (syncNtpTime). */
    public static void syncTime(Runnable callback) {
        syncNtpTime(callback);
    }
}
