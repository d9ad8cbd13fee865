/*
 * Maps numeric error codes to fixed page-level descriptions in a static SparseArray and shows them
 * through an ErrorMessageReceiver. showError builds the detail text from the code and an optional
 * message on the calling thread. It then posts the description lookup and the setErrorMsg call to
 * the main looper. isPositiveCode parses a code string and treats anything unparseable as not
 * positive.
 */
package com.ixraren.tvsports.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixraren.tvsports.view.ErrorMessageReceiver;

import java.util.Locale;

public class ErrorMessages {
    /**
     * Filled once in the static block. Codes are grouped by page with shared leading digits, and a
     * code not listed here looks up as null.
     */
    private static final SparseArray<String> ERROR_MESSAGES = new SparseArray<>();

    static {

        //首页
        ERROR_MESSAGES.put(20200, "首页小窗数据请求失败");
        ERROR_MESSAGES.put(20201, "首页小窗直播id错误");
        ERROR_MESSAGES.put(20202, "首页小窗视频回放id错误");
        ERROR_MESSAGES.put(20203, "首页小窗轮播id错误");

        //详情页
        ERROR_MESSAGES.put(40300, "详情页时用于请求比赛信息的sectionId错误");
        ERROR_MESSAGES.put(40301, "详情页数据请求失败");
        ERROR_MESSAGES.put(40302, "详情页直播id错误");
        ERROR_MESSAGES.put(40303, "详情页点播id错误");
        //专题
        ERROR_MESSAGES.put(20700, "专题页special_id错误");
        ERROR_MESSAGES.put(20701, "专题页数据请求失败");
        ERROR_MESSAGES.put(20702, "专题页用于视频播放的epg_id错误");

        ERROR_MESSAGES.put(40401, "全屏播放页直播id错误");
        ERROR_MESSAGES.put(40402, "全屏播放页点播id错误");
        ERROR_MESSAGES.put(40403, "全屏播放页轮播id错误");

        //赛事
        ERROR_MESSAGES.put(40501, "赛事id错误");
        ERROR_MESSAGES.put(40500, "赛事页数据请求失败");
        ERROR_MESSAGES.put(40502, "赛事页直播id错误");
        ERROR_MESSAGES.put(40503, "赛事点播id错误");
        ERROR_MESSAGES.put(40504, "赛事轮播id错误");


        //轮播页
        ERROR_MESSAGES.put(40600, "轮播id错误");
        ERROR_MESSAGES.put(40601, "轮播页数据请求失败");

        ERROR_MESSAGES.put(40700, "轮播页id错误");

        ERROR_MESSAGES.put(40800, "球队/球员页视频id错误");
        ERROR_MESSAGES.put(40801, "球队/球员页数据请求失败");


    }

    /***
     * 错误信息弹窗
     * @param code 错误码
     * @param message 错误详情
     */
    public static void showError(final ErrorMessageReceiver view, final int type, final int code, final String message) {
        // The code is zero-padded to six digits using Locale.US digits, for example 40301 becomes
        // "040301". The detail line is appended only when the message is non-empty.
        final String msg = !TextUtils.isEmpty(message) ?
                String.format(Locale.US, "错误码：%06d\n错误详情：%s", code, message)
                : String.format(Locale.US, "错误码：%06d", code);
        try {
            if (view != null) {
                // Posted to the main looper so that setErrorMsg runs on the UI thread whatever
                // thread reports the error. A null view drops the error entirely.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setErrorMsg(ERROR_MESSAGES.get(code), msg, type);
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logVerbose(e.getMessage());
        }
    }

    /**
     * For example, "12" gives true, while "0", "-3", null and "abc" give false; the last two fail
     * because parseCode returns Integer.MIN_VALUE.
     */
    public static boolean isPositiveCode(String errorCode) {
        return parseCode(errorCode) > 0;
    }

    /**
     * @param errorCode 字符串
     * @return Integer.MIN_VALUE-表示出错
     */
    private static int parseCode(String errorCode) {
        int code = Integer.MIN_VALUE;
        try {
            // Any parse failure, including null or non-numeric text, is swallowed and leaves code
            // at its initial value.
            code = Integer.parseInt(errorCode);
        } catch (Exception e) {
        }
        return code;
    }
}
