/*
 * Detail-page logs of log type 8. The four static senders each create a new instance, fill
 * mBipParams through one private setter and pass the log to the manager. fillParams writes fixed
 * platform, version, device and page fields, then copies mBipParams. Null titles and element names
 * become empty strings before they are stored.
 */
package com.ixraren.tvsports.bip;

import android.os.Build;

import com.zalnera.tvbip.keylog.BipKeyLog;
import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.url.UrlValue;

import java.util.LinkedHashMap;
import java.util.Map;

public class BipKeyLogDetail extends BipKeyLog {

    /**
     * Package-private, so only the static senders and other code in this package create instances.
     */
    BipKeyLogDetail() {

    }

    /**
     * Holds the two or three fields of one event; the initial capacity of 3 fits the largest
     * setter.
     */
    Map<String, String> mBipParams = new LinkedHashMap<>(3);

    @Override
    public int getLogType() {
        return 8;
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> map) {
        map.put("plt", UrlValue.sPlatform);
        map.put("ver", UrlValue.sVersion);
        map.put("osv", Build.VERSION.RELEASE);
        map.put("dve", Build.MODEL);
        map.put("p", "page_tvsports_detail");
        map.put("D7", "9");
        // pid is the stored MAC string as is, without the fallback lookup that BaseUserActionLog
        // uses.
        map.put("pid", UrlValue.sMacAddress);
        map.putAll(mBipParams);
    }


    /**
     * 进入详情页面后的停留时间
     *
     * @param duration
     */
    private void stayDuration(String programTitle, long duration) {
        // The duration is written as the decimal string of the given long; its unit is whatever
        // the caller measured.
        mBipParams.put("duration", duration + "");
        mBipParams.put("pgn", programTitle == null ? "" : programTitle);
    }


    /**
     * 点击详情页面的视频
     *
     * @param videoIndex
     */
    private void clickVideo(int videoIndex, String elementName, String pageName) {
        mBipParams.put("ct", pageName);
        // The index is sent as a decimal string, e.g. 3 becomes "3"; ct takes the page name.
        mBipParams.put("loc", (videoIndex + ""));
        mBipParams.put("pgn", elementName == null ? "" : elementName);
    }

    /**
     * 预约
     *
     * @param elementName
     */
    private void subscribe(String elementName) {
        mBipParams.put("pgn", elementName == null ? "" : elementName);
        // Subscribe and cancel differ only in the op label, so both share the pgn field.
        mBipParams.put("op", "预约");
    }

    /**
     * 取消预约
     *
     * @param elementName
     */
    private void cancleSubscribe(String elementName) {
        mBipParams.put("pgn", elementName == null ? "" : elementName);
        mBipParams.put("op", "取消预约");
    }

    public static void sendStayDurationLogBip(String programTitle, long duration) {
        BipKeyLogDetail bipLog = new BipKeyLogDetail();
        bipLog.stayDuration(programTitle == null ? "" : programTitle, duration);
        BipKeyLogManager.INSTANCE.sendKeyLog(bipLog);
    }

    public static void sendClickVideoBip(int videoIndex, String elementName, String pageName) {
        BipKeyLogDetail bipLog = new BipKeyLogDetail();
        // Only elementName is replaced with "" when null; pageName is passed unchanged.
        bipLog.clickVideo(videoIndex, elementName == null ? "" : elementName, pageName);
        BipKeyLogManager.INSTANCE.sendKeyLog(bipLog);
    }

    public static void sendSubscribeBip(String elementName) {
        BipKeyLogDetail bipLog = new BipKeyLogDetail();
        bipLog.subscribe(elementName == null ? "" : elementName);
        BipKeyLogManager.INSTANCE.sendKeyLog(bipLog);
    }

    public static void sendCancelSubscribeBip(String elementName) {
        BipKeyLogDetail bipLog = new BipKeyLogDetail();
        bipLog.cancleSubscribe(elementName == null ? "" : elementName);
        BipKeyLogManager.INSTANCE.sendKeyLog(bipLog);
    }
}
