/*
 * Helpers for play URLs and time: adding per-request query parameters, stripping the chunked flag
 * on one Hisense VIDAA device, and turning a date string into epoch milliseconds. Both URL helpers
 * use isHisenseVidaa, so the chunked parameter is added and removed under the same device test.
 */
package com.ixraren.xplayer.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class PlayInfoUtil {

    /**
     * 单瑞频道类型*
     */
    public static final String VT_ZALNERA2 = "4";

    /**
     * 标准点播类型*
     */
    public static final String VT_PPVOD = "3";

    /**
     * 标准点播类型-单循环*
     */
    public static final String VT_PPVOD_LOOP1 = "21";

    /**
     * 标准点播类型-列表循环*
     */
    public static final String VT_PPVOD_LOOP2 = "3,21";

    /**专用于app的新增字段值 5是赛事、6是赛事集锦、7是电视直播、8是课外活动。该字段暂定不用维护*/
    public static final int TYPE_SPORT_LIVE = 5;
    public static final int TYPE_GAME_LIVE = 6;
    public static final int TYPE_LIVE_HALL = 7;//电视直播
    public static final int TYPE_TV_LIVE = 8;//课外活动

    /**
     * nextInt(1000)+1 yields 1..1000, so "a?x=1" becomes, for example,
     * "a?x=1&serialnum=37&chunked=true", or the same without the chunked part on the VIDAA device;
     * the leading & assumes tempUrl already has a query.
     */
    private static String dealwithTempUrl(String tempUrl) {
        int dealnumber = new Random().nextInt(1000) + 1;
        String url = tempUrl + "&serialnum=" + dealnumber;
        //海信设备上不增加多余的参数
        if (!isHisenseVidaa()) {
            url += "&chunked=true";
        }
        return url;
    }

    /**
     * All four Build values must match exactly, case included, or the result is false.
     */
    private static boolean isHisenseVidaa() {
//        MSD6A828—VIDAA\type=VIDAA_TV
        if ("MSD6A828".equals(Build.DEVICE) && "VIDAA_TV".equals(Build.PRODUCT) && "VIDAA_TV".equals(Build.MODEL) &&
                "Hisense".equals(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static String dealwithTempUrlForHisense(String playUrl) {
        if (isHisenseVidaa()) {
            if (!TextUtils.isEmpty(playUrl)) {
                // Only one form is removed: if "&chunked=true" occurs, every occurrence of it is
                // dropped and "chunked=true&" is not checked.
                if (playUrl.contains("&chunked=true")) {
                    playUrl = playUrl.replace("&chunked=true", "");
                } else if (playUrl.contains("chunked=true&")) {
                    playUrl = playUrl.replace("chunked=true&", "");
                }
            }
        }
        return playUrl;
    }

    public static long getServerTime(String strTime) {
        // The legacy Date(String) parser throws IllegalArgumentException on text it cannot read;
        // the Calendar round trip gives the same milliseconds as date.getTime().
        Date date = new Date(strTime);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal.getTimeInMillis();
    }

}
