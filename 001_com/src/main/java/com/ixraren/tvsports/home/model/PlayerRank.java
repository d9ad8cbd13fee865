/*
 * Declares read access to one ranked player entry: its rank, player name and score.
 */
package com.ixraren.tvsports.home.model;

public interface PlayerRank {
    int getRank();

    String getPlayerName();

    String getScore();
}
