/*
 * Sends a user-action key log for a click on one of five detail-page buttons. The button's enum
 * value becomes the op field.
 */
package com.ixraren.tvsports.bip;

/**
 * 详情页按钮日志（5个事件key）
 */
public class BipDetailButtonKeyLog extends BipParamKeyLog {

    public enum CLICK_TYPE {
        //赛程
        DETAIL_SCHEDUL("detail_schedul"),
        DETAIL_CUSTVIDEO("detail_custvideo"),
        //高光集锦
        DETAIL_HIGHLIGHT("detail_highlight"),
        //热门推荐
        DETAIL_RECOMMEND("detail_recommend"),
        //赛事预告
        DETAIL_24H("detail_24h");

        private final String value;

        CLICK_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The fields a=clk and p=page_click_detail are fixed, while op varies; for example, DETAIL_24H
     * gives op=detail_24h. They go into extraParams, which the parent copies into the sent
     * parameters.
     */
    public void fillClickParams(CLICK_TYPE clickType) {
        extraParams.put("a", "clk");
        extraParams.put("p", "page_click_detail");
        extraParams.put("op", clickType.getValue());
    }

    public static void logDetailButtonClick(CLICK_TYPE clickType) {
        final BipDetailButtonKeyLog log = new BipDetailButtonKeyLog();
        log.fillClickParams(clickType);
        log.send();
    }
}
