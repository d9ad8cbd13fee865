/*
 * Carries a match's current score data, match status and team info, together with a title item,
 * all set in the constructor. matchStatus and teamInfo are final, while mCurrentScoreData and
 * tech_stc stay public and can be reassigned after construction.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class TechStaticsEvent {
    public List<DataAnalysisInfo.CurrentScoreData> mCurrentScoreData;
    public final String matchStatus;
    public final GameDetailBean.TeamInfo teamInfo;
    public ItemTitle tech_stc;

    public TechStaticsEvent(List<DataAnalysisInfo.CurrentScoreData> currentScoreData, String matchStatus, GameDetailBean.TeamInfo teamInfo, ItemTitle tech_stc) {
        mCurrentScoreData = currentScoreData;
        this.matchStatus = matchStatus;
        this.teamInfo = teamInfo;
        this.tech_stc = tech_stc;
    }
}
