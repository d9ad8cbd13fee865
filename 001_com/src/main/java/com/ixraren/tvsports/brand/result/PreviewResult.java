/*
 * Preview response: Data lists ProgramData rows. Each row places match fields and program fields
 * side by side at one level: teams, scores, date, round and stage alongside program id, name and
 * statuses.
 */
package com.ixraren.tvsports.brand.result;

import java.util.List;

public class PreviewResult {


    public String retMsg;
    public String retCode;
    public Data data;

    public class Data {
        public List<ProgramData> programData;
    }

    /**
     * Flat row with every value as a string; scores and dates need parsing before any comparison.
     */
    public class ProgramData {

        public String cataTitle;
        public String displayType;
        public String guestTeamId;
        public String guestTeamLogo;
        public String guestTeamName;
        public String guestTeamScore;
        public String homeTeamId;
        public String homeTeamLogo;
        public String homeTeamName;
        public String homeTeamScore;
        public String matchDatetime;
        public String matchId;
        public String matchShowStatus;
        public String matchStatus;
        public String programId;
        public String programName;
        public String programShowStatus;
        public String programStatus;
        public String roundName;
        public String seasonShortName;
        public String stageName;
        public String stageType;
    }
}
