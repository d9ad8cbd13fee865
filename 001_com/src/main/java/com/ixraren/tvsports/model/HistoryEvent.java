/*
 * Immutable event payload bundling a game, its match status and id, a flag for whether it had
 * finished before, and an ArticleDetailHandler. Each field is final and set once in the
 * constructor.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.detail.ArticleDetailHandler;

public class HistoryEvent {
    public final GameDetailBean.GameInfo mGameInfo;
    public final String mMatchStatus;
    public final String mSdspMatchId;
    public final boolean mFinishedBefore;
    public final ArticleDetailHandler mStatusNotifier;

    public HistoryEvent(ArticleDetailHandler statusNotifier, GameDetailBean.GameInfo gameInfo, String matchStatus, String sdspMatchId, boolean finishedBefore) {
        this.mGameInfo = gameInfo;
        this.mMatchStatus = matchStatus;
        this.mSdspMatchId = sdspMatchId;
        this.mFinishedBefore = finishedBefore;
        this.mStatusNotifier = statusNotifier;
    }
}
