/*
 * Holds a lineup-tab reply as public-field objects nested several levels deep: an outer envelope
 * with a code, message and ResponseDataBean, which wraps an ok flag and a DataBean with scores,
 * team names, a player list and injury info. The toString methods of the first three levels call
 * down the tree, so printing the outer bean prints each of those levels in turn. No field is
 * initialised here, so any nested object stays null unless filled in.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class LineUpTabBean {

    public String responseCode;
    public ResponseDataBean responseData;
    public String responseMsg;

    @Override
    public String toString() {
        // responseData is printed through its own toString, which shows the ok flag and the
        // DataBean text; a null responseData prints as "null".
        return "LineUpTabBean{" +
                "responseCode='" + responseCode + '\'' +
                ", responseData=" + responseData +
                ", responseMsg='" + responseMsg + '\'' +
                '}';
    }

    public static class ResponseDataBean {

        public DataBean data;
        public boolean ok;

        @Override
        public String toString() {
            return "ResponseDataBean{" +
                    "data=" + data +
                    ", ok=" + ok +
                    '}';
        }

        public static class DataBean {

            public String competitionName;
            /**
             * Scores are strings, so numeric comparison needs parsing first.
             */
            public String guestScore;
            public String guestTeamName;
            public String homeScore;
            public String homeTeamName;
            public String matchDateTime;
            public String officialName;
            public String sourceType;
            public String teamPlayerType;
            public InjuryInfoBean injuryInfo;
            public List<GameLineupPlayerJsonBean> teamPlayers;

            @Override
            public String toString() {
                // Only five of the eleven fields appear here; competition, team names, scores and
                // match time are left out. InjuryInfoBean has no toString of its own, so
                // injuryInfo prints in Object's default form.
                return "DataBean{" +
                        "teamPlayerType='" + teamPlayerType + '\'' +
                        ", injuryInfo=" + injuryInfo +
                        ", officialName='" + officialName + '\'' +
                        ", sourceType='" + sourceType + '\'' +
                        ", teamPlayers=" + teamPlayers +
                        '}';
            }

            public static class InjuryInfoBean {

                public String guestTeamId;
                public String guestTeamName;
                public String guestUrl;
                public String homeTeamId;
                public String homeTeamName;
                public String homeUrl;
                /**
                 * Guest and home injuries share the InjuryListBean type and are told apart only by
                 * which list holds them.
                 */
                public List<InjuryListBean> guestInjuryList;
                public List<InjuryListBean> homeInjuryList;

                public static class InjuryListBean {

                    public String dataSource;
                    public String endTime;
                    public String marketValue;
                    public String missedMatches;
                    public String photoUrl;
                    public String playerId;
                    public String playerName;
                    public String playerNum;
                    public String position;
                    public String reason;
                    public String startTime;
                    public String teamId;
                    public String teamName;
                    public String type;
                }
            }
        }
    }
}
