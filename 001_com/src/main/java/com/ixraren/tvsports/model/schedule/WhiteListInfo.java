/*
 * Holds the schedule white list as a flat list of competitions, each with an id, a name and two
 * icons.
 */
package com.ixraren.tvsports.model.schedule;

import java.util.List;

/**
 * The schedule white list: the competitions (and their team icons) the schedule pages show.
 */
public class WhiteListInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One white-listed competition. */
    public static class DataBean {
        /**
         * A string here, while CompetitionListData keeps competition_id as an int, so matching the
         * two needs a conversion.
         */
        private String competition_id;
        private String name;
        private String icon;
        private String pc_icon;

        public String getCompetition_id() {
            return competition_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPc_icon() {
            return pc_icon;
        }
    }
}
