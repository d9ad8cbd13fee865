/*
 * Records the competition-data page events. Each static method creates a fresh log, sets the event
 * key from the chosen action, and fills the fields for its case through setCompeteInfo or
 * setTitleInfo. It then calls send once. One action enum serves all four methods, so the caller
 * chooses both the method and the key.
 */
package com.ixraren.tvsports.bip;

public class BipCompetitionDataLog extends EventLog {
    public enum COMPETITION_DATA_ACTION {
        ENTER_COMPETE_DATA("enter_compete_data"),
        CLICK_CD_BACK("click_cd_back"),
        PITCH_CD_BUTTON("pitch_cd_button"),
        SWITCH_CD_LIST("switch_cd_list"),
        CLICK_CD_BUTTON("click_cd_button");
        private final String value;

        COMPETITION_DATA_ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Writes all three fields even when a value is null. The null check only guards against a
     * missing params map.
     */
    private void setCompeteInfo(String competeName, String competeId, String tabPage) {
        if (null != this.params) {
            this.params.put("compete_name", competeName);
            this.params.put("compete_id", competeId);
            this.params.put("tab_page", tabPage);
        }
    }

    private void setTitleInfo(String titleName, String index) {
        if (null != this.params) {
            this.params.put("title_name", titleName);
            this.params.put("index", index);
        }
    }

    public static void logCompetitionData(COMPETITION_DATA_ACTION action, String eventTime, String competeName, String competeId, String tabPage) {
        final BipCompetitionDataLog log = new BipCompetitionDataLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;
        log.setCompeteInfo(competeName, competeId, tabPage);

        log.send();
    }

    /**
     * Sends the same fields as logCompetitionData plus pitch_time, which is written after the
     * compete fields.
     */
    public static void logCompetitionDataWithPitch(COMPETITION_DATA_ACTION action, String eventTime, String competeName, String competeId, String tabPage, String pitchTime) {
        final BipCompetitionDataLog log = new BipCompetitionDataLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;
        log.setCompeteInfo(competeName, competeId, tabPage);
        log.params.put("pitch_time", pitchTime);

        log.send();
    }

    /**
     * Carries the title name and index instead of the compete fields, plus pitch_time.
     */
    public static void logCompetitionTitleData(COMPETITION_DATA_ACTION action, String eventTime, String titleName, String index, String pitchTime) {
        final BipCompetitionDataLog log = new BipCompetitionDataLog();
        log.eventKey = action.getValue();
        log.eventTime = eventTime;
        log.setTitleInfo(titleName, index);
        log.params.put("pitch_time", pitchTime);

        log.send();
    }

    /**
     * Always uses the click_cd_button key and sets no event time, so eventTime keeps whatever
     * value the log starts with.
     */
    public static void logCdButtonClick(String titleName, String index) {
        final BipCompetitionDataLog log = new BipCompetitionDataLog();
        log.eventKey = COMPETITION_DATA_ACTION.CLICK_CD_BUTTON.getValue();
        log.params.put("title_name", titleName);
        log.params.put("index", index);

        log.send();
    }

}
