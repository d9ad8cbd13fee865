/*
 * Reports how long video played on the home page as key-log events, timed by PlayTimer. A caller
 * sets the timer's start time when playback begins. A report method then stamps the end time and
 * skips the event when the whole-second duration is missing or zero. Otherwise it fills the page,
 * duration and op parameters on a new log, sends it, and resets the timer so the next span starts
 * from unset stamps.
 */
package com.ixraren.tvsports.bip;

import android.text.TextUtils;

public class BipOldHomeKeyLog extends BaseKeyLog {
    /**
     * Fills params only when the base class has supplied a map, and the page value is always the
     * home page.
     */
    public void reportPlayDuration(String duration, String op) {
        if (params != null) {
            params.put("p", "page_tvsports_home");
            params.put("duration", duration);
            params.put("op", op);
        }
    }

    /**
     * Static synchronized, so all reports share the class lock and two threads cannot stamp, send
     * and reset at the same time.
     */
    public static synchronized void reportVideoPlay(PlayTimer timer, VIDEO_PLAY_ACTION action){
        if(timer == null){
            return;
        }
        timer.setEndTime(System.currentTimeMillis());
        //秒级取整 不足1秒算0秒不上报
        if (TextUtils.isEmpty(timer.getDuration())  || "0".equals(timer.getDuration())) {
            return;
        }
        BipOldHomeKeyLog log = new BipOldHomeKeyLog();
        log.reportPlayDuration(timer.getDuration(), action.getValue());
        log.send();
        timer.reset();
    }

    public static synchronized void reportVideoPlayTransition(PlayTimer timer,
                                                              VIDEO_PLAY_ACTION action1, VIDEO_PLAY_ACTION action2) {
        if(timer == null){
            return;
        }
        timer.setEndTime(System.currentTimeMillis());
        //秒级取整 不足1秒算0秒不上报
        if(TextUtils.isEmpty(timer.getDuration()) || "0".equals(timer.getDuration())){
            return;
        }
        BipOldHomeKeyLog log = new BipOldHomeKeyLog();
        log.reportPlayDuration(timer.getDuration(), action2.getValue());
        log.send();
        timer.reset();
    }

    public static class PlayTimer {
        long startTime;

        long endTime;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Whole seconds, truncated: start 1000 and end 3500 give "2", while end 1900 gives "0",
         * which the report methods drop. Returns null while either stamp is unset or the end is
         * not after the start.
         */
        public String getDuration() {
            if (endTime <= 0 || startTime <=0 || endTime <= startTime) {
                return null;
            }
            return String.valueOf((endTime - startTime) / 1000);
        }

        public void reset() {
            // With -1 in place, getDuration returns null until a new positive start and end are
            // set, so a stale span is never reported twice.
            startTime = -1;
            endTime = -1;
        }
    }

    public enum VIDEO_PLAY_ACTION {
        PLAY_VOD_WITH_SMALL_SCREEN("play_vod_with_small_screen"),
        PLAY_VOD_WITH_LARGE_SCREEN("play_vod_with_large_screen"),
        PLAY_VOD_FROM_SMALL_TO_LARGE_SCREEN("play_vod_from_small_to_large_screen");

        private final String value;

        VIDEO_PLAY_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
