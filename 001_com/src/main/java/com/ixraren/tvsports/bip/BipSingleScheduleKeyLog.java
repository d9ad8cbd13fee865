/*
 * Records single-schedule and screen-schedule events as event logs. The public methods create a
 * fresh log, set its key and time, and pass the fields to sendScheduleLog. That method writes them
 * through fillScheduleParams, sends once, and writes the log's string form to the verbose log.
 * Fields passed as null or empty are left out of the log rather than sent empty.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;

/**
 * 赛程日志（11个事件key）
 */
public class BipSingleScheduleKeyLog extends EventLog {

    /**
     * The string values are the event keys that get sent. CLICK_SCHEDULE_MENU sends its value
     * exactly as written here.
     */
    public enum SCHEDULE_DATA_ACTION {
        ENTER_SCHEDULE("enter_schedule"),
        PITCH_SCHEDULE_ROUND("pitch_schedule_round"),
        PITCH_SCHEDULE_VIDEO("pitch_schedule_video"),
        CLICK_SCHEDULE_VIDEO("click_schedule_video"),
        CLICK_SCHEDULE_MENU("click_schedule_meau"),
        CLICK_SCHEDULE_BACK("click_schedule_back"),
        ENTER_SCREEN_SCHEDULE("enter_screen_schedule"),
        PITCH_SS_BUTTON("pitch_ss_button"),
        CLICK_SS_BUTTON("click_ss_button"),
        GET_SS_RESULT("get_ss_result"),
        CLICK_SS_BACK("click_ss_back");
        private final String value;

        SCHEDULE_DATA_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each field is added only when it is non-null and non-empty. For example, competeName "" with
     * competeId "12" yields only compete_id=12.
     */
    private void fillScheduleParams(String competeName, String competeId
            , String titleName, String titleId, String titleType
            , String round
            , String videoOrigin, String pitchTime) {
        // Without a params map, no field is written.
        if (null != this.params) {
            if (!TextUtils.isEmpty(competeName)) {
                this.params.put("compete_name", competeName);
            }
            if (!TextUtils.isEmpty(competeId)) {
                this.params.put("compete_id", competeId);
            }
            if (!TextUtils.isEmpty(titleName)) {
                this.params.put("title_name", titleName);
            }
            if (!TextUtils.isEmpty(titleId)) {
                this.params.put("title_id", titleId);
            }
            if (!TextUtils.isEmpty(titleType)) {
                this.params.put("title_type", titleType);
            }
            if (!TextUtils.isEmpty(round)) {
                this.params.put("round", round);
            }
            if (!TextUtils.isEmpty(videoOrigin)) {
                this.params.put("video_origin", videoOrigin);
            }
            if (!TextUtils.isEmpty(pitchTime)) {
                this.params.put("pitch_time", pitchTime);
            }
        }
    }

    /**
     * Sends only compete_name and compete_id beside the key and time.
     */
    public static void logScheduleAction(SCHEDULE_DATA_ACTION action, String eventTime, String competeName, String competeId) {
        final BipSingleScheduleKeyLog log = new BipSingleScheduleKeyLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;

        sendScheduleLog(log, competeName, competeId, null, null, null, null, null, null);
    }

    /**
     * Adds title_name to the compete fields; the other fields are left out.
     */
    public static void logScheduleActionWithTitle(SCHEDULE_DATA_ACTION action, String eventTime, String competeName, String competeId, String titleName) {
        final BipSingleScheduleKeyLog log = new BipSingleScheduleKeyLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;

        sendScheduleLog(log, competeName, competeId, titleName, null, null, null, null, null);
    }

    /**
     * Every public method goes through here. A field added to fillScheduleParams reaches the log
     * only if each caller also passes it.
     */
    private static void sendScheduleLog(BipSingleScheduleKeyLog log, String competeName, String competeId
            , String titleName, String titleId, String titleType
            , String round
            , String videoOrigin, String pitchTime) {
        log.fillScheduleParams(competeName, competeId, titleName, titleId, titleType, round, videoOrigin, pitchTime);
        log.send();
        AppLogger.logVerbose("sendScheduleData-=" + log.toString());
    }

    /**
     * Always uses the click_schedule_video key. Round and pitch_time are passed as null, so they
     * are never sent.
     */
    public static void logScheduleVideoClick(String eventTime, String competeName
            , String competeId, String titleName, String titleId
            , String titleType
            , String videoOrigin) {
        final BipSingleScheduleKeyLog log = new BipSingleScheduleKeyLog();
        log.eventKey = SCHEDULE_DATA_ACTION.CLICK_SCHEDULE_VIDEO.getValue();
        log.eventTime = eventTime;
        sendScheduleLog(log, competeName, competeId, titleName, titleId,
                titleType, null, videoOrigin, null);
    }
}
