/*
 * Reports popup-window and update-check events as event logs. Each method sets the event key and a
 * fixed set of extraParams, then sends. reportTitleEvent and reportWindowClose add a result flag
 * only for the "click_window" key. Both update methods always send "get_update_result" with result
 * as "1" or "0".
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

/**
 * @module 弹窗事件bip上报
 */
public class WindowLog extends EventLog {

    public static void reportTitleEvent(String eventKey, String titleId, String titleName,
                                        boolean isButton, String page, boolean result) {
        WindowLog log = new WindowLog();
        log.eventKey = eventKey;
        log.extraParams.put("title_id", titleId);
        log.extraParams.put("title_name", titleName);
        // A button press gives method "2"; anything else gives "1".
        log.extraParams.put("method", isButton ? "2" : "1");//1:自动，2:用户点击
        log.extraParams.put("page", page);
        // For any other key the result argument is ignored and no result entry is sent.
        if ("click_window".equals(eventKey)) {
            log.extraParams.put("result", result ? "1" : "0");
        }
        log.send();
    }

    /**
     * Uses fixed values for a popup that closes on its own: title id "002", method "3", and "-1"
     * for both title name and page.
     */
    public static void reportWindowClose(String eventKey, boolean result) {
        WindowLog log = new WindowLog();
        log.eventKey = eventKey;
        // title_id - 弹窗编号
        // 001: 升级弹窗
        // 002: 自消弹窗
        log.extraParams.put("title_id", "002");
        log.extraParams.put("title_name", "-1");

        // method - 来源方式
        // 1.自动
        // 2.用户点击
        // 3.自动关闭
        log.extraParams.put("method", "3");
        // page - 触发弹窗事件的界面
        log.extraParams.put("page", "-1");

        // result - 是否执行
        // 返回1表示弹窗执行了关闭
        if ("click_window".equals(eventKey)) {
            log.extraParams.put("result", result ? "1" : "0");
        }
        log.send();
    }


    /**
     * 上报获取升级状态事件
     */
    public static void reportUpdateResult(int title_type, String version, boolean result, String result_type,
                                          String update_type, String update_detail) {
        WindowLog log = new WindowLog();
        log.eventKey = "get_update_result";
        // title_type 1 maps to "001"; every other value, including 0 and negatives, maps to "002".
        log.extraParams.put("title_type", title_type == 1 ? "001" : "002");
        log.extraParams.put("version", version);
        log.extraParams.put("result", result ? "1" : "0");
        log.extraParams.put("result_type", result_type);
        log.extraParams.put("update_type", update_type);
        // update_detail is sent only when non-empty.
        if (!TextUtils.isEmpty(update_detail))
            log.extraParams.put("update_detail", update_detail);
        log.extraParams.put("method", "1");
        log.extraParams.put("page", "-1");
        log.send();
    }

    /**
     * 上报获取升级状态事件
     */
    public static void reportUpdateResultWithOldVersion(int title_type, String version, boolean result, String result_type,
                                          String update_type, String update_detail, String oldversion) {
        // Sends the same entries as reportUpdateResult plus oldversion, which is added even when
        // null.
        WindowLog log = new WindowLog();
        log.eventKey = "get_update_result";
        log.extraParams.put("title_type", title_type == 1 ? "001" : "002");
        log.extraParams.put("version", version);
        log.extraParams.put("result", result ? "1" : "0");
        log.extraParams.put("result_type", result_type);
        log.extraParams.put("update_type", update_type);
        if (!TextUtils.isEmpty(update_detail))
            log.extraParams.put("update_detail", update_detail);
        log.extraParams.put("oldversion", oldversion);
        log.extraParams.put("method", "1");
        log.extraParams.put("page", "-1");
        log.send();
    }
}
