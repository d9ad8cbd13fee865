package com.ixraren.tvsports.common.utils;

import android.text.TextUtils;

import com.ixraren.tvsports.model.GameDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * State of a live or a game against the server clock (local time plus AppCache's time pad).
 * A live is 11 before its start, 12 while on air and 13 after its end; a match is "0" not
 * started, "1" in progress and "2" finished.
 */
public class LiveStatusUtil {
    public static final int LIVE_NOT_STARTED = 11;
    public static final int LIVE_ON_AIR = 12;
    public static final int LIVE_FINISHED = 13;

    public static final String MATCH_NOT_STARTED = "0";
    public static final String MATCH_IN_PROGRESS = "1";
    public static final String MATCH_FINISHED = "2";

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static int sLastVideoType = -1;

    private static long now() {
        return System.currentTimeMillis() + AppCache.getTimePad();
    }

    private static int stateAt(long now, long start, long end) {
        if (now < start) {
            return LIVE_NOT_STARTED;
        }
        return now <= end ? LIVE_ON_AIR : LIVE_FINISHED;
    }

    /** Milliseconds, or a "yyyy-MM-dd HH:mm:ss" time. */
    private static long parseTime(String time, String format) throws ParseException {
        if (TextUtils.isDigitsOnly(time)) {
            return Long.parseLong(time);
        }
        return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
    }

    public static int getTimeSpan(String startTime, String endTime, String format, long timePad) throws ParseException {
        return stateAt(System.currentTimeMillis() + timePad, parseTime(startTime, format), parseTime(endTime, format));
    }

    /** 11, 12 or 13; a time that can't be read counts as finished. */
    public static int checkLiveStatus(String startTime, String endTime) {
        try {
            return getTimeSpan(startTime, endTime, TIME_FORMAT, AppCache.getTimePad());
        } catch (Exception e) {
            return LIVE_FINISHED;
        }
    }

    public static int getLiveStatus(String startTime, String endTime) {
        return checkLiveStatus(startTime, endTime);
    }

    /** Times in milliseconds. */
    public static int getLiveStatus(long startTime, long endTime) {
        return stateAt(now(), startTime, endTime);
    }

    public static int getGameStatus(long startTime, long endTime) {
        return stateAt(now(), startTime, endTime);
    }

    public static int getProgramState(long startTime, long endTime) {
        return stateAt(now(), startTime, endTime);
    }

    /** A game that starts at matchTimeCompare (ms) and ends at endTime (ms). */
    public static int getMatchStatus(long matchTimeCompare, long endTime) {
        return stateAt(now(), matchTimeCompare, endTime);
    }

    /** "1" while any live is on air, "2" once all have ended, else "0". */
    public static String getLiveStatus(List<GameDetailBean.Live> lives) {
        if (lives == null || lives.isEmpty()) {
            return MATCH_NOT_STARTED;
        }
        boolean allFinished = true;
        for (GameDetailBean.Live live : lives) {
            int state = checkLiveStatus(live.startTime, live.endTime);
            if (state == LIVE_ON_AIR) {
                return MATCH_IN_PROGRESS;
            }
            if (state != LIVE_FINISHED) {
                allFinished = false;
            }
        }
        return allFinished ? MATCH_FINISHED : MATCH_NOT_STARTED;
    }

    public static String getMatchStatus(List<GameDetailBean.Live> lives) {
        return getLiveStatus(lives);
    }

    public static String getStatus(List<GameDetailBean.Live> lives) {
        return getLiveStatus(lives);
    }

    public static String getStatusText(List<GameDetailBean.Live> lives) {
        return getStatusName(parseMatchStatus(getLiveStatus(lives)));
    }

    /** "0"/"1"/"2" to 0/1/2; anything else is -1. */
    public static int parseMatchStatus(String matchStatus) {
        if (MATCH_NOT_STARTED.equals(matchStatus)) return 0;
        if (MATCH_IN_PROGRESS.equals(matchStatus)) return 1;
        if (MATCH_FINISHED.equals(matchStatus)) return 2;
        return -1;
    }

    public static String getStatusName(int status) {
        switch (status) {
            case 0:
                return "未开始";
            case 1:
                return "直播中";
            case 2:
                return "已结束";
            default:
                return "";
        }
    }

    public static int parseVideoType(String videoType) {
        try {
            return Integer.parseInt(videoType);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Remembers the type of the video last clicked, for the statistics that follow. */
    public static void recordVideoType(int videoType) {
        sLastVideoType = videoType;
    }
}
