/*
 * Plain holder for one competition's format, season and round; isNowRound is true only when
 * nowRound is exactly "1", so null gives false.
 */
package com.ixraren.tvsports.model.schedule;

import android.text.TextUtils;

public class CompetitionModel {

    public String formatId;

    public String formatName; // 类型名称

    public String title; // 赛事名称

    public String seasonId;

    public String seasonName;

    public String roundId;

    public String roundName;

    public String nowRound;

    public int position;

    public boolean isNowRound(){
        return TextUtils.equals("1",nowRound);
    }
}
