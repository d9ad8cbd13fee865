/*
 * Sends a key log when a push message in the message center is clicked, with the target page as
 * the tp field.
 */
package com.ixraren.tvsports.bip;

/**
 * 消息中心推送日志（1个事件key）
 */
public class BipPushClickKeyLog extends BipParamKeyLog {


    public enum PAGE_TYPE {
        PAGE_COMPETITION("page_tvsports_competition"),
        PAGE_SCHEDULE("page_tvsports_schedule"),
        PAGE_DETAIL("page_tvsports_detail"),
        PAGE_SPECIAL("page_tvsports_special");

        private final String value;

        PAGE_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The fields e, a and p are fixed, and tp comes from the page type; for example, PAGE_DETAIL
     * gives tp=page_tvsports_detail.
     */
    public void fillPushClickParams(PAGE_TYPE type, String pgn) {
        extraParams.put("e", "mv");
        extraParams.put("a", "clk");
        extraParams.put("pgn", pgn);//推送消息的标题
        extraParams.put("p", "page_tvsprots_message");
        extraParams.put("tp", type.getValue());
    }

    public static void logPushClick(PAGE_TYPE type, String pgn) {
        final BipPushClickKeyLog log = new BipPushClickKeyLog();
        log.fillPushClickParams(type, pgn);

        log.send();
    }
}
