/*
 * Builds page-statistics logs with a fixed log type. Each static sender creates a PageLog, records
 * its fields in params through one private add method, and passes the log to
 * BipKeyLogManager.INSTANCE.sendKeyLog. fillParams writes platform, version, OS, device and fixed
 * page fields first, then copies params. A params key with the same name as one of those fields
 * would therefore replace it.
 */
package com.ixraren.tvsports.bip;

import android.os.Build;

import com.zalnera.tvbip.keylog.BipKeyLog;
import com.zalnera.tvbip.keylog.BipKeyLogManager;
import com.ixraren.tvsports.config.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面相关统计日志
 */

public class PageLog extends BipKeyLog {

    /**
     * Holds the per-event fields in insertion order. Each add method writes pgn, and a null page
     * name becomes "".
     */
    Map<String,String> params = new LinkedHashMap<String, String>(3);

    PageLog(){}

    @Override
    public int getLogType() {
        return 8;
    }

    @Override
    protected void fillParams(LinkedHashMap<String, String> param) {
        param.put("plt", AppConstants.platform);
        param.put("ver", AppConstants.mutationVersionName);
        param.put("osv", Build.VERSION.RELEASE);
        param.put("dve", Build.MODEL);
        param.put("p", "page_tvsports_detail");
        param.put("D7", "9");
        param.put("pid", AppConstants.deviceKey);
        // Copied last, so per-event fields follow the base fields in the ordered map.
        param.putAll(params);
    }

    private void addDuration(String pageName, long duration) {
        params.put("duration",duration + "");
        params.put("pgn",pageName== null ?"":pageName);
    }

    private void addContentLocation(int location,String pageName, String contentType) {
        params.put("ct",contentType);
        params.put("loc",location +"");
        params.put("pgn",pageName== null ?"":pageName);
    }

    private void addBookingOp(String pageName) {
        params.put("pgn",pageName== null ?"":pageName);
        params.put("op","预约");
    }

    private void addCancelBookingOp(String pageName) {
        params.put("pgn",pageName== null ?"":pageName);
        params.put("op","取消预约");
    }

    /**
     * Converts a null page name to "" before calling the add method, so pgn is never null.
     */
    public static void sendDuration(String pageName, long duration) {
        PageLog log = new PageLog();
        log.addDuration(pageName==null?"":pageName, duration);
        BipKeyLogManager.INSTANCE.sendKeyLog(log);
    }

    /**
     * location is sent as text under "loc", and contentType is stored unchanged under "ct".
     */
    public static void sendContentClick(int location,String pageName, String contentType) {
        PageLog log = new PageLog();
        log.addContentLocation(location,pageName==null?"":pageName,contentType);
        BipKeyLogManager.INSTANCE.sendKeyLog(log);
    }

    public static void sendBooking(String pageName) {
        PageLog log = new PageLog();
        log.addBookingOp(pageName==null?"":pageName);
        BipKeyLogManager.INSTANCE.sendKeyLog(log);
    }

    public static void sendCancelBooking(String pageName) {
        PageLog log = new PageLog();
        log.addCancelBookingOp(pageName==null?"":pageName);
        BipKeyLogManager.INSTANCE.sendKeyLog(log);
    }


    /** Time (seconds) spent on a page: same as sendDuration. */
    public static void sendStayTime(String pageName, long seconds) {
        // Sends the same event as sendDuration, with the seconds value reported as the duration.
        sendDuration(pageName, seconds);
    }
}
