/*
 * Receives ad overlay calls from page script and turns show and hide requests into handler
 * messages 10001 and 10002, which the handler's owner acts on. The get_time query reads
 * mCurrentTime directly.
 */
package com.ixraren.ottplayer.standardui.utils;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.ixraren.protocols.utils.LogUtils;

/**
 * 客户端自己使用的Controller类，用来控制广告的显示和隐藏，是JavascriptInterface对应实体。
 */
public class NatantAdController {

    public static final String LOG_TAG = "JavaScriptCallAndroid";
    /**
     * Returned to script by NotifyOverlapControl("get_time"); nothing in this class changes it.
     */
    public int mCurrentTime = 0;

    private Handler mHandler;

    public NatantAdController(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only logs; no message is sent.
     */
    @JavascriptInterface
    public void ShowAdEx(int duration, boolean isClick, int priority) {
        LogUtils.d(LOG_TAG, "ShowAdEx continued is " + priority);
    }

    @JavascriptInterface
    public void ShowAd(int duration, boolean isClick) {
        LogUtils.d(LOG_TAG, "ShowAd isShow is " + isClick);
        mHandler.sendEmptyMessage(10001);
    }

    @JavascriptInterface
    public void AdHeartBeat(int duration, int timestamp) {

    }

    @JavascriptInterface
    public void FinishAd(int duration, int timestamp) {
        LogUtils.d(LOG_TAG, "Hint Natant Ad.");
        mHandler.sendEmptyMessage(10002);
    }

    /**
     * Returns 0 for show, for hide and for any unknown operation.
     */
    @JavascriptInterface
    public int NotifyOverlapControl(String operate) {
        if ("get_time".equals(operate)) {
            return mCurrentTime;
        } else if ("hide_view".equals(operate)) {
            mHandler.sendEmptyMessage(10002);
        } else if ("show_view".equals(operate)) {
            mHandler.sendEmptyMessage(10001);
        }
        return 0;
    }
}
