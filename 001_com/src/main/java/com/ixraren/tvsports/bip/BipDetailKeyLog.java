/*
 * Records detail-page events as event logs. fillDetailParams is the shared step: it sets the event
 * key and time and writes the video fields. Each static method builds a fresh log, calls
 * fillDetailParams, adds its own fields and sends. logDetailTitle adds the chosen item's title and
 * grid position, logDetailButton adds the pressed button, and the two send methods at the end
 * forward to these.
 */
package com.ixraren.tvsports.bip;

/**
 * 详情页日志（4个事件key）
 */
public class BipDetailKeyLog extends EventLog{

    public enum DETAIL_DATA_ACTION {
        ENTER_DETAIL("enter_detail"),
        CLICK_DETAIL_FULL("click_detail_full"),
        CLICK_DETAIL_POSITION("click_detail_position"),
        CLICK_DETAIL_BUTTON("click_detail_button");
        private final String value;

        DETAIL_DATA_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The string form of each constant is what goes out as video_type.
     */
    public enum VIDEO_TYPE_ENM {
        DEMAND("demand"), LIVE("live"), PREPARE("prepare");

        private final String value;

        VIDEO_TYPE_ENM(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each constant's string is written as the from field. EXCEPTION sends "-1".
     */
    public enum FROME_TYPE {
        /**
         * 首页
         */
        HOME("home"),

        /**
         * 赛事页
         */
        COMPETE("compete"),

        /**
         * 详情页
         */
        DETAIL("detail"),

        /**
         * 赛程
         */
        SCHEDULE("schedule"),

        /**
         * 异常
         */
        EXCEPTION("-1");

        private final String value;

        FROME_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The values are the Chinese section titles themselves. These strings are what logDetailTitle
     * sends as title_type.
     */
    public enum TITLE_TYPE {
        //赛事预告
        DETAIL_24H("赛事预告"),
        //本场报道
        DETAIL_HIGHLIGHT("本场报道"),
        //热门推荐
        DETAIL_RECOMMEND("热门推荐"),
        //全部赛事
        DETAIL_ALL_COMPITITION("全部赛事");

        private final String value;

        TITLE_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Call this before send, because it sets the event key. Neither action nor from may be null,
     * since their values are read directly.
     */
    public void fillDetailParams(DETAIL_DATA_ACTION action, String eventTime,
                                 String videoName, String videoId, VIDEO_TYPE_ENM videoType, FROME_TYPE from, long videoOrigin) {

        this.eventKey = action.getValue();
        this.eventTime = eventTime;
        this.params.put("video_name", videoName);
        this.params.put("video_id", videoId);
        // A null video type leaves the video_type key out instead of failing.
        if (videoType != null) {
            this.params.put("video_type", videoType.getValue());
        }

        this.params.put("from", from.getValue());
        // Sent as a decimal string; for example, 3 becomes "3".
        this.params.put("video_origin", String.valueOf(videoOrigin));
    }

    public static void logDetail(DETAIL_DATA_ACTION action, String eventTime,
                                 String videoName, String videoId, VIDEO_TYPE_ENM videoType, FROME_TYPE from, long videoOrigin) {

        final BipDetailKeyLog log = new BipDetailKeyLog();
        log.fillDetailParams(action, eventTime, videoName, videoId, videoType,from,videoOrigin);

        log.send();
    }

    /**
     * titleType must not be null. Row and column are converted to strings; for example, row 2 and
     * column 5 send "2" and "5".
     */
    public static void logDetailTitle(DETAIL_DATA_ACTION action, String eventTime,
                                      String videoName, String videoId, VIDEO_TYPE_ENM videoType, FROME_TYPE from, long videoOrigin,
                                      String titleName, String titleId, TITLE_TYPE titleType, int row, int column) {

        final BipDetailKeyLog log = new BipDetailKeyLog();
        log.fillDetailParams(action, eventTime, videoName, videoId, videoType, from, videoOrigin);

        log.params.put("title_name", titleName);
        log.params.put("title_id", titleId);
        log.params.put("title_type", titleType.getValue());
        log.params.put("row", String.valueOf(row));
        log.params.put("column", String.valueOf(column));

        log.send();
    }

    public static void logDetailButton(String videoName, String videoId, VIDEO_TYPE_ENM videoType, FROME_TYPE from, long videoOrigin,String button) {

        final BipDetailKeyLog log = new BipDetailKeyLog();
        // Always uses the click_detail_button key, with a null event time.
        log.fillDetailParams(DETAIL_DATA_ACTION.CLICK_DETAIL_BUTTON, null, videoName, videoId, videoType,from,videoOrigin);
        log.params.put("button", button);
        log.send();
    }

    /** Same as logDetail. */
    public static void sendDetailAction(DETAIL_DATA_ACTION action, String eventTime, String videoName, String videoId,
                                        VIDEO_TYPE_ENM videoType, FROME_TYPE from, long videoOrigin) {
        logDetail(action, eventTime, videoName, videoId, videoType, from, videoOrigin);
    }

    /** Same as logDetailButton. */
    public static void sendButtonClick(String videoName, String videoId, VIDEO_TYPE_ENM videoType, FROME_TYPE from,
                                       long videoOrigin, String button) {
        logDetailButton(videoName, videoId, videoType, from, videoOrigin, button);
    }
}
