/*
 * An immutable row of six strings, set once by the constructor and read through getters. The
 * values are kept as text exactly as given; no number is parsed.
 */
package com.ixraren.tvsports.detail.confrontation;

/**
 * One team row of the standings shown with the head-to-head: rank, wins, losses, draws and
 * points.
 */
public class ConfrontationItem {
    private final String teamName;
    private final String ranking;
    private final String win;
    private final String lose;
    private final String draw;
    private final String integral;

    /**
     * The argument order is team, ranking, win, lose, draw, points, so draw comes after lose.
     */
    public ConfrontationItem(String teamName, String ranking, String win, String lose, String draw, String integral) {
        this.teamName = teamName;
        this.ranking = ranking;
        this.win = win;
        this.lose = lose;
        this.draw = draw;
        this.integral = integral;
    }

    public String getTeamName() { return teamName; }
    public String getRanking() { return ranking; }
    public String getWin() { return win; }
    public String getLose() { return lose; }
    public String getDraw() { return draw; }
    public String getIntegral() { return integral; }
}
