/*
 * Records push-message events as event logs. Each method creates a fresh log and sets its event
 * key from PushMessageEventKey. It stamps the current local time through formatCurrentTime, adds
 * the message title and id, and sends the log.
 */
package com.ixraren.tvsports.bip;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送消息（3个事件key中的一个事件key）
 */
public class BipPushMessage extends EventLog {

    public enum PushMessageEventKey {
        GET_NOTICE("get_notice"),
        POP_NOTICE("popup_notice"),
        CLICK_NOTICE("click_notice");

        private final String eventKey;

        PushMessageEventKey(String eventKey) {
            this.eventKey = eventKey;
        }

        public String getEventKey() {
            return eventKey;
        }
    }

    /**
     * Uses the click_notice key. Unlike sendPopNotice, it carries no pop_type field.
     */
    public static void logPushMessageClick(String messageTitle, String messageId) {
        BipPushMessage eventlog = new BipPushMessage();

        eventlog.eventKey = BipPushMessage.PushMessageEventKey.CLICK_NOTICE.getEventKey();
        eventlog.eventTime = formatCurrentTime();
        eventlog.params.put("message_title", messageTitle);
        eventlog.params.put("message_id", messageId);

        eventlog.send();
    }

    /** A push message was shown; popType is how ("toast", "popups", ...). */
    public static void sendPopNotice(String messageTitle, String messageId, String popType) {
        BipPushMessage eventlog = new BipPushMessage();

        eventlog.eventKey = PushMessageEventKey.POP_NOTICE.getEventKey();
        eventlog.eventTime = formatCurrentTime();
        eventlog.params.put("message_title", messageTitle);
        eventlog.params.put("message_id", messageId);
        eventlog.params.put("pop_type", popType);

        eventlog.send();
    }

    /**
     * Formats the current time in the device's default time zone as year-month-day
     * hours:minutes:seconds on a 24-hour clock. A new formatter is made on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    private static String formatCurrentTime(){
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(dt);
    }
}
