/*
 * Defines numeric error codes for the home small window, detail, topic and full-screen player
 * pages and keeps a Chinese description for each in a SparseArray. log formats a code with an
 * optional detail text and posts it to the main thread. There the IMessageView receives the code's
 * description together with the formatted text. The checkPositiveInt helpers test whether an id
 * string or int is a positive number.
 */
package com.ixraren.tvsports.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixraren.tvsports.view.IMessageView;

import java.util.Locale;

public class ErrorCodeLogUtil {


    /**
     * 首页小窗数据请求失败
     */
    public static final int HOME_VIDEO_INFO_ERROR = 20200;

    /**
     * 首页小窗直播id错误
     */
    public static final int HOME_VIDEO_LIVE_ID_ERROR = 20201;

    /**
     * 首页小窗视频回放id错误
     */
    public static final int HOME_VIDEO_VOD_ID_ERROR = 20202;

    /**
     * 首页小窗轮播id错误
     */
    public static final int HOME_VIDEO_STATION_ID_ERROR = 20203;

    /**
     * 首页小窗轮播id错误
     */
    public static final int HOME_VIDEO_DEFAULT_STATION_ID_ERROR = 20203;


    /**
     * 详情页时用于请求比赛信息的sectionId错误
     */
    public static final int DETAIL_SECTION_ID_ERROR = 40300;

    /**
     * 详情页数据请求失败
     */
    public static final int DETAIL_INFO_ERROR = 40301;

    /**
     * 详情页直播id错误
     */
    public static final int DETAIL_LIVE_ID_ERROR = 40302;

    /**
     * 详情页点播id错误
     */
    public static final int DETAIL_VOD_ID_ERROR = 40303;


    /**
     * 专题页special_id错误
     */
    public static final int TOPIC_SPECIAL_ID_ERROR = 20700;

    /**
     * 专题页数据请求失败
     */
    public static final int TOPIC_INFO_ERROR = 20701;

    /**
     * 专题页用于视频播放的epg_id错误
     */
    public static final int TOPIC_VOD_ID_ERROR = 20702;


    /**
     * 全屏播放页直播id错误
     */
    public static final int PLAYER_LIVE_ID_ERROR = 40401;

    /**
     * 全屏播放页点播id错误
     */
    public static final int PLAYER_VOD_ID_ERROR = 40402;

    /**
     * Holds the mapping between the error codes and their descriptions.
     */
    private static final SparseArray<String> sDescriptions;

    static {
        // Filled once when the class loads. For a code that is not put here, sDescriptions.get
        // returns null.
        sDescriptions = new SparseArray<>();

        sDescriptions.put(HOME_VIDEO_INFO_ERROR, "首页小窗数据请求失败");
        sDescriptions.put(HOME_VIDEO_LIVE_ID_ERROR, "首页小窗直播id错误");
        sDescriptions.put(HOME_VIDEO_VOD_ID_ERROR, "首页小窗视频回放id错误");
        sDescriptions.put(HOME_VIDEO_STATION_ID_ERROR, "首页小窗轮播id错误");

        sDescriptions.put(DETAIL_SECTION_ID_ERROR, "详情页时用于请求比赛信息的sectionId错误");
        sDescriptions.put(DETAIL_INFO_ERROR, "详情页数据请求失败");
        sDescriptions.put(DETAIL_LIVE_ID_ERROR, "详情页直播id错误");
        sDescriptions.put(DETAIL_VOD_ID_ERROR, "详情页点播id错误");


        sDescriptions.put(TOPIC_SPECIAL_ID_ERROR, "专题页special_id错误");
        sDescriptions.put(TOPIC_INFO_ERROR, "专题页数据请求失败");
        sDescriptions.put(TOPIC_VOD_ID_ERROR, "专题页用于视频播放的epg_id错误");



        sDescriptions.put(PLAYER_LIVE_ID_ERROR, "全屏播放页直播id错误");
        sDescriptions.put(PLAYER_VOD_ID_ERROR, "全屏播放页点播id错误");
    }

    public static void log(final IMessageView view, final int errorCode, String desc) {
        final String s;
        if (!TextUtils.isEmpty(desc)) {
            // %06d pads the code to six digits: 40301 becomes 040301 and 20200 becomes 020200.
            s = String.format(Locale.US, "错误码： %06d\n错误详情: %s", errorCode, desc);
        } else {
            s = String.format(Locale.US, "错误码： %06d", errorCode);
        }
        try {
            if (view != null) {
                // Posting to the main looper lets log be called from a worker thread while
                // setErrorMsg still runs on the UI thread; the view is updated after log returns,
                // not during the call.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setErrorMsg(sDescriptions.get(errorCode), s, true);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }

    /**
     * 是正数
     */
    public static boolean checkPositiveInt(String playId) {
        // A null, non-numeric or out-of-range string makes parseInt return Integer.MIN_VALUE and
        // so gives false. For example, "12" gives true, while "0" and "-3" give false.
        int i = parseInt(playId);
        return i > 0;
    }
    public static boolean checkPositiveInt(int playId) {
        int i = playId;
        return i > 0;
    }

    private static int parseInt(String s) {
        // Integer.MIN_VALUE marks a failed parse; being negative, it makes checkPositiveInt report
        // false.
        int ret = Integer.MIN_VALUE;
        try {
            ret = Integer.parseInt(s);
        } catch (Exception e) {

        }
        return ret;
    }

}
