/*
 * Hands a match's list of lives to LiveStatusUtil.getMatchStatus unchanged and returns its status
 * text as is.
 */
package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.model.GameDetailBean;

import java.util.List;

/**
 * A match's state from its lives (see LiveStatusUtil.getMatchStatus).
 */
public class MatchStatusUtil {
    public static String getMatchStatus(List<GameDetailBean.Live> lives) {
        return LiveStatusUtil.getMatchStatus(lives);
    }
}
