/*
 * Negative int codes, from -2 to -7, naming combinations of statistic and recommend blocks.
 */
package com.ixraren.tvsports.home.style;

public interface MultiBlockContentType {
    int ONLY_STATISTIC = -2;
    int STATISTIC_WITH_RECOMMEND = -3;
    int BOTH_STATISTIC = -4;
    int ONLY_RECOMMEND = -5;
    int RECOMMEND_WITH_STATISTIC = -6;
    int BOTH_RECOMMEND = -7;
}
