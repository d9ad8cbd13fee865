/*
 * Keeps process-wide static state: the game schedule, team icons, a whitelist of competition IDs,
 * the video being bought, and a server clock. sendGetNTPTime fetches server time and records it
 * with an elapsed-realtime reading. updateTimePad advances that time by elapsed realtime. Both set
 * timePad to server time minus system time, and realCurrentTimeMillis adds the pad to the system
 * clock.
 */
package com.ixraren.tvsports.common.utils;

import android.os.SystemClock;

import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;

public class CacheUtil {

    private static GameSchedule gameSchedule;
    /**
     * Server time in milliseconds as of the last fetch or update; 0 means none yet, and
     * updateTimePad then does nothing.
     */
    private static long ntpTime;
    private static long elapsedRealtime;
    private static long timePad = 0;//当前系统时间与服务器时间的差距

    private static TeamIcons teamIcons;

    private static String whiteCompetitionIDs = "";
    private static String currentBuyingVideoId;//正在购买的视频ID
    private static String currentBuyingSectionId;//正在购买的视频SectionId
    private static int currentBuyingVideoType;//正在购买的视频类型

    public static GameSchedule getGameSchedule() {
        return gameSchedule;
    }

    public static void setGameSchedule(GameSchedule gameSchedule) {
        CacheUtil.gameSchedule = gameSchedule;
    }

    public static long getTimePad() {
        LogUtils.i("getTimePad: " + timePad);
        return timePad;
    }

    public static void setTimePad(long timePad) {
        LogUtils.i("setTimePad: " + timePad);
        CacheUtil.timePad = timePad;
    }

    public static long getNtpTime() {
        return ntpTime;
    }

    public static void setNtpTime(long time) {
        ntpTime = time;
    }

    /**
     * 获取按服务器时间校准后的当前时间
     */
    public static long realCurrentTimeMillis() {
        return System.currentTimeMillis() + timePad;
    }

    public static TeamIcons getTeamIcons() {
        return teamIcons;
    }

    public static void setTeamIcons(TeamIcons teamIcons) {
        CacheUtil.teamIcons = teamIcons;
    }

    /**
     * Writes the same field as setGameSchedule.
     */
    public static void setGamesList(GameSchedule gameSchedule) {
        CacheUtil.gameSchedule = gameSchedule;
    }

    public static String getWhiteCompetitionIDs() {
        return whiteCompetitionIDs;
    }

    public static void setWhiteCompetitionIDs(String value) {
        CacheUtil.whiteCompetitionIDs = value;
    }

    public static void sendGetNTPTime(final Runnable runnable) {//获取服务器时间

        SenderManager.getTvSportsSender().sendGetNTPTime(new HttpSenderCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Seconds arrive as a decimal string. A parse failure goes to the catch below,
                    // which leaves the pad unchanged and skips the runnable.
                    long t = (long) (Double.parseDouble(result) * 1000);
                    String time = String.valueOf(t);
                    int length = time.length();
                    // 补齐为13位的毫秒时间戳
                    t = t * (long) Math.pow(10, 13 - length);
                    // Worked case for the padding above: "12345.678" gives t = 12345678, which has
                    // 8 digits, so t is multiplied by 10^5 to 1234567800000.
                    ntpTime = t;
                    elapsedRealtime = SystemClock.elapsedRealtime();
                    long st = System.currentTimeMillis();
                    // Positive when the server is ahead; for example, server 1000500 and system
                    // 1000000 give a pad of 500.
                    long timePad = ntpTime - st;
                    CacheUtil.setTimePad(timePad);

                    LogUtils.d("result = " + result + "; ntpTime = " + ntpTime
                            + "; system time = " + st + "; timePad = " + getTimePad());
                    // Runs only after a successful parse, so code inside it sees the new pad; on
                    // failure it is never run.
                    if (runnable != null) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
                LogUtils.d("sendGetNTPTime __ failed");
            }
        });
    }

    public static String getCurrentBuyingVideoId() {
        return currentBuyingVideoId;
    }

    public static String getCurrentBuyingSectionId() {
        return currentBuyingSectionId;
    }

    public static int getCurrentBuyingVideoType() {
        return currentBuyingVideoType;
    }

    public static void setCurrentBuyingVideoId(String id) {
        currentBuyingVideoId = id;
    }

    public static void setCurrentPlayingVideoType(int type) {
        currentBuyingVideoType = type;
    }

    public static void setCurrentBuyingSectionId(String id) {
        currentBuyingSectionId = id;
    }

    public static void clearCurrentBuyingInfo() {
        currentBuyingSectionId = null;
        currentBuyingVideoId = null;
        // Uses -1 to mark no type, unlike the 0 the field holds before the first clear.
        currentBuyingVideoType = -1;
    }

    public static void updateTimePad() {
        // advance the server time by the elapsed realtime, independent of the system clock
        if (ntpTime > 0) {
            long temp = SystemClock.elapsedRealtime();
            // If ntpTime came from setNtpTime with no fetch, elapsedRealtime is still 0, so this
            // call only records the reading instead of adding the whole uptime. Example: ntpTime
            // 1000000, stored reading 5000, now 8000 gives ntpTime 1003000.
            if (elapsedRealtime != 0) {
                ntpTime = ntpTime + (temp - elapsedRealtime);
            }
            elapsedRealtime = temp;
            long st = System.currentTimeMillis();
            long timePad = ntpTime - st;
            CacheUtil.setTimePad(timePad);
        }
    }
}
