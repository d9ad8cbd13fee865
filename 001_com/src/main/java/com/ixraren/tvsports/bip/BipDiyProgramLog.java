/*
 * Records the custom-program page events. Each static method creates a fresh log, sets its key
 * from the chosen action, adds the fields for its case, and calls send once.
 */
package com.ixraren.tvsports.bip;

/**
 * 自定义节目日志（4个事件key）
 */
public class BipDiyProgramLog extends EventLog {
    public enum COMPETITION_DATA_ACTION {
        ENTER_PROGRAM("enter_program"),
        PITCH_PROGRAM_POSITION("pitch_program_position"),
        CLICK_PROGRAM_POSTITION("click_program_position"),
        CLICK_PROGRAM_BACK("click_program_back");
        private final String value;

        COMPETITION_DATA_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sends only the event key and time.
     */
    public static void logDiyProgramAction(COMPETITION_DATA_ACTION action, String eventTime) {
        final BipDiyProgramLog log = new BipDiyProgramLog();

        log.eventKey = action.getValue();
        log.eventTime = eventTime;

        log.send();
    }

    /**
     * Takes no event time, so eventTime stays at its starting value. Page index, row, column and
     * video origin are passed as strings and sent unchanged.
     */
    public static void logDiyProgramPosition(COMPETITION_DATA_ACTION action, String pageIndex, String row, String column, String titleName, String titleId, String videoOrigin) {
        final BipDiyProgramLog log = new BipDiyProgramLog();
        log.eventKey = action.getValue();
        log.params.put("page_index", pageIndex);
        log.params.put("row", row);
        log.params.put("column", column);
        log.params.put("title_name", titleName);
        log.params.put("title_id", titleId);
        log.params.put("video_origin", videoOrigin);

        log.send();
    }


    /**
     * Runs the same steps as logDiyProgramAction.
     */
    public static void logDiyProgramEvent(COMPETITION_DATA_ACTION action, String eventTime) {
        final BipDiyProgramLog log = new BipDiyProgramLog();

        log.eventKey = action.getValue();
        log.eventTime = eventTime;

        log.send();
    }
}
