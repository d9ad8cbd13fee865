/*
 * Declares the competition pages a voice command can open; in VoiceBroadcastReceiver, a true
 * return aborts the ordered broadcast.
 */
package com.ixraren.tvsports.voice;

/**
 * 赛事相关页面控制
 */
public interface CompetitionControl {
    /**
     * 打开赛程
     */
    boolean openSchedule(String date, String game, int round);

    boolean openCompetitionDetail(String game);

    boolean openDiy();

    boolean openAllCompetitions();

    boolean openCompetitionData(String game, int dataType);
}
