/*
 * Sends key-log events for the large-screen video list: one when the list pops up and one when an
 * item in it is clicked. Each event is tagged with the page's play type. Each call builds a new
 * log, sets the playtype and op parameters, sends it, and then writes it to the debug log.
 */
package com.ixraren.tvsports.bip;

import com.ixraren.tvsports.common.utils.LogHelper;

public class BipVideoListKeyLog extends BaseKeyLog {
    /**
     *
     * @param playType  页面类型
     * @param op 操作
     */
    public void recordPlayTypeOp(PLAY_TYPE playType, String op) {
        params.put("playtype", playType.getValue());
        params.put("op", op);
    }

    /**
     * The op value is fixed per method, so the play type is the only thing the caller chooses.
     */
    public static void reportListPopup(PLAY_TYPE playType){
        BipVideoListKeyLog log = new BipVideoListKeyLog();
        log.recordPlayTypeOp(playType, "pupop_large_screen_list");
        log.send();
        LogHelper.info("dev@@@ onVideoListPoP" +log.toString());
    }

    public static void reportListClick(PLAY_TYPE playType){
        BipVideoListKeyLog log = new BipVideoListKeyLog();
        log.recordPlayTypeOp(playType, "click_large_screen_list");
        log.send();
        LogHelper.info("dev@@@ onVideoListClick" +log.toString());
    }

    /**
     * Each constant carries the exact string sent as the playtype parameter.
     */
    public enum PLAY_TYPE {
        PLAY_LIVE("video_live"),
        PLAY_BACK("video_playback"),
        PLAY_TOPIC("video_topic"),
        PLAY_OTHER("video_other");

        private final String value;

        PLAY_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
