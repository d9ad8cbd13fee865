/*
 * Bridges script in a WebView to the ad logic layer through methods marked @JavascriptInterface,
 * which page JavaScript can call. Calls that must act post numbered messages to the Handler given
 * at construction, so the work runs on that handler's thread. Calls that only read take the status
 * and position from the BaseLogicLayer.
 */
package com.ixraren.ottplayer.player.control;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixraren.ottplayer.base.BaseLogicLayer;
import com.ixraren.ottplayer.util.LogUtils;

public class NatantAdController {

    private BaseLogicLayer mController;
    private Handler mHandler;
    public static final String LOG_TAG = "JavaScriptCallAndroid";
    /**
     * Holds the last position returned for "get_time", in milliseconds.
     */
    int mCurrentTime;

    public NatantAdController(BaseLogicLayer baseController, Handler handler) {
        this.mController = baseController;
        this.mHandler = handler;
    }

    @JavascriptInterface
    public void ShowAdEx(int ctlAdType, boolean value, int continued) {
        LogUtils.v(LOG_TAG, "ShowAdEx ctlAdType is " + ctlAdType + "\tcontinued is " + continued + ".");
    }

    @JavascriptInterface
    public void ShowAd(int ctlAdType, boolean value) {
        LogUtils.v(LOG_TAG, "ShowAd ctlAdType is " + ctlAdType + "\tisShow is " + value + ".");
        // Every ShowAd call posts message 101 whatever its arguments are; the arguments are only
        // logged.
        mHandler.sendEmptyMessage(101);
    }

    @JavascriptInterface
    public void AdHeartBeat(int ctlAdType, int value) {

    }

    @JavascriptInterface
    public void FinishAd(int ctlAdType, int value) {
        LogUtils.v(LOG_TAG, "FinishAd ctlAdType is " + ctlAdType + "\tvalue is " + value + ".");
        if (mController.getCurrentStatus() != 6) {
            if (mController.getCurrentStatus() == 8) {

            }
        }
    }

    @JavascriptInterface
    public int NotifyOverlapControl(String eventType) {
        // A position is returned only for "get_time" while the status is 6 and the controller is
        // not waiting on an ad; in that case mController must be an AdLogicLayerController or the
        // cast throws. A position of 12 returns 12000. Every other case returns 0, including
        // "hide_view", which also posts message 102.
        if ("get_time".equals(eventType) && mController.getCurrentStatus() == 6
                && !((AdLogicLayerController) mController).waitAd) {
            mCurrentTime = mController.getCurrentPosition() * 1000;//转换成毫秒级
            Log.d(LOG_TAG, "GetObject eventType is " + eventType + "\tmCurrentTime is " + mCurrentTime);
            return mCurrentTime;
        } else if ("hide_view".equals(eventType)) {
            mHandler.sendEmptyMessage(102);
            LogUtils.v(LOG_TAG, "GetObject eventType is " + eventType);
        } else {
            LogUtils.v(LOG_TAG, "GetObject eventType is " + eventType);
        }
        return 0;
    }
}
