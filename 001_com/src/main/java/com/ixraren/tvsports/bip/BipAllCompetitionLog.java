/*
 * Records the all-competitions page events as event logs. Each static method creates a fresh log,
 * sets its event key from the chosen action's string and its event time, adds any extra fields,
 * and calls send once. Nothing is shared between calls.
 */
package com.ixraren.tvsports.bip;

/**
 * 所有赛事日志（4个事件key）
 */
public class BipAllCompetitionLog extends EventLog {
    public enum COMPETITION_DATA_ACTION {
        ENTER_ALL_COMPETE("enter_all_compete"),
        PITCH_AC_POSITION("pitch_ac_position"),
        CLICK_AC_POSTITION("click_ac_position"),
        CLICK_AC_BACK("click_ac_back");
        private final String value;

        COMPETITION_DATA_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sends only the event key and time. Which of the four keys goes out depends on the action
     * passed in.
     */
    public static void logAllCompetitionAction(COMPETITION_DATA_ACTION action, String eventTime) {
        final BipAllCompetitionLog log = new BipAllCompetitionLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;

        log.send();
    }

    /**
     * Row and column are taken as strings and sent unchanged, together with the title name and id.
     */
    public static void logAllCompetitionPosition(COMPETITION_DATA_ACTION action, String eventTime, String row, String column, String titleName, String titleId) {
        final BipAllCompetitionLog log = new BipAllCompetitionLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;
        log.params.put("row", row);
        log.params.put("column", column);
        log.params.put("title_name", titleName);
        log.params.put("title_id", titleId);

        log.send();
    }

    /**
     * Runs the same steps as logAllCompetitionAction.
     */
    public static void logAllCompetitionClick(COMPETITION_DATA_ACTION action, String eventTime) {
        final BipAllCompetitionLog log = new BipAllCompetitionLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;

        log.send();
    }
}
