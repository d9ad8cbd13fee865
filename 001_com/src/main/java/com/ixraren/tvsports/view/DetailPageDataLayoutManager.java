/*
 * Builds and updates the stacked panels of a match data page inside one vertical LinearLayout: a
 * score board, a season panel showing either a player ranking or stats, a stats panel and a player
 * ranking panel. Each panel is created on first need, cached in a field, and afterwards only
 * refreshed with new data. clearViews drops every child and cache so the next call rebuilds them.
 * The public methods remember the key they drew, and the refresh paths clear everything when a
 * different key arrives. Whenever a panel becomes visible, it passes a fixed event id to
 * reportStats.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;
import com.ixraren.tvsports.model.GameDetailBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DetailPageDataLayoutManager {
    private Context context;
    private LinearLayout container;
    /**
     * Key of the data last drawn. refreshDetailData and showDetailMvpFirst clear the container
     * when it differs; showDetailData never does.
     */
    private String currentKey;
    /**
     * matchId, sectionId and gameInfo are captured only when the score board is first created, and
     * they feed reportStats.
     */
    private String matchId;
    private String sectionId;
    private GameDetailBean.GameInfo gameInfo;
    private OnLayoutChangedListener layoutListener;

    private DetailPageDataScoreBoardView scoreBoardView;
    private DetailPageSeasonAvgDataOfStatsView seasonStatsView;
    private DetailPageSeasonAvgDataOfRankView seasonRankView;
    private DetailPageDataStatsView statsView;
    private DetailPageDataRankView rankView;

    public DetailPageDataLayoutManager(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Binds the score board and then the season panel without clearing, so panels still cached
     * from an earlier key are updated in place.
     */
    public void showDetailData(String key, DetailPageDataResponseBean data, GameDetailBean.GameInfo info) {
        bindScoreBoard(info, data);
        bindSeasonViews(data);

        currentKey = key;
    }

    /**
     * Puts the stats panel first and appends the ranking; with no data, only an empty stats panel
     * is ensured. After a key change the container is empty, so stats goes in without a top margin
     * and the ranking follows below it with one.
     */
    public void refreshDetailData(String key, DetailPageDataResponseBean data) {
        if (!TextUtils.equals(key, currentKey)) {
            clearViews();
        }

        if (data == null || data.data == null) {
            bindStatsView(null, INDEX_FIRST);
        } else {
            bindStatsView(data.data.scoreData, INDEX_FIRST);
            bindRankView(data.data.mvpPlayers, -1);
        }

        currentKey = key;
    }

    /**
     * After a key change the order is: score board at 0, ranking at index 1 directly below it,
     * stats appended last. If the ranking is skipped because there are too few players, stats
     * simply follows the score board.
     */
    public void showDetailMvpFirst(String key, DetailPageDataResponseBean data, GameDetailBean.GameInfo info) {
        if (!TextUtils.equals(key, currentKey)) {
            clearViews();
        }

        bindScoreBoard(info, data);

        if (data == null || data.data == null) {
            bindStatsView(null, -1);
        } else {
            bindRankView(data.data.mvpPlayers, INDEX_SECOND);
            bindStatsView(data.data.scoreData, -1);
        }

        currentKey = key;
    }

    /**
     * Records match info only the first time. Later calls with new info update team names and
     * logos but not matchId, sectionId or gameInfo. Missing rank data puts the board into its
     * no-data state.
     */
    private void bindScoreBoard(GameDetailBean.GameInfo info, DetailPageDataResponseBean data) {
        if (scoreBoardView == null) {
            if (info != null) {
                matchId = info.sdspMatchId;
                sectionId = info.id;
                gameInfo = info;
            }

            scoreBoardView = new DetailPageDataScoreBoardView(context);
            scoreBoardView.setVisibilityChangedListener(new OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    if (visibility == View.VISIBLE) {
                        reportStats("52000018");
                    }
                }
            });
            addViewAt(container, scoreBoardView, 0);
        }

        if (info != null && info.teamInfo != null) {
            scoreBoardView.setTeamNameAndLogo(info.teamInfo);
        }

        if (data == null || data.data == null || data.data.rankData == null) {
            scoreBoardView.setNoData();
        } else {
            scoreBoardView.setData(data.data.rankData);
        }
    }

    /**
     * Needs at least two non-null players. Nulls are removed from the caller's list in place, then
     * the count is checked again, so [A, null] returns false. Returning true tells bindSeasonViews
     * to drop the season stats panel.
     */
    private boolean bindSeasonRankView(List<DetailPageDataResponseBean.MvpPlayer> mvpPlayers) {
        if (mvpPlayers != null && mvpPlayers.size() > 1) {
            for (Iterator<DetailPageDataResponseBean.MvpPlayer> it = mvpPlayers.iterator(); it.hasNext(); ) {
                DetailPageDataResponseBean.MvpPlayer p = it.next();
                if (p == null) it.remove();
            }
            if (mvpPlayers.size() > 1) {
                if (seasonRankView == null) {
                    seasonRankView = new DetailPageSeasonAvgDataOfRankView(context);
                    seasonRankView.setData(mvpPlayers);
                    seasonRankView.setVisibilityChangedListener(new OnVisibilityChangedListener() {
                        @Override
                        public void onVisibilityChanged(int visibility) {
                            if (visibility == View.VISIBLE) {
                                reportStats("52000020");
                            }
                        }
                    });
                    addViewAt(container, seasonRankView, -1);
                } else {
                    seasonRankView.setData(mvpPlayers);
                }
                return true;
            }
        }
        return false;
    }

    private void bindSeasonStatsView(List<DetailPageDataResponseBean.ScoreDataEntity> data) {
        if (seasonStatsView == null) {
            seasonStatsView = new DetailPageSeasonAvgDataOfStatsView(context);
            seasonStatsView.setVisibilityChangedListener(new OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    if (visibility == View.VISIBLE) {
                        reportStats("52000019");
                    }
                }
            });
            addViewAt(container, seasonStatsView, -1);
        }

        if (data == null || data.size() <= 0) {
            seasonStatsView.setNoData();
        } else {
            seasonStatsView.setData(data);
        }
    }

    /**
     * Insertion indexes for addViewAt; elsewhere, -1 is passed to append.
     */
    private static final int INDEX_SECOND = 1;
    private static final int INDEX_FIRST = 0;

    /**
     * A ranking that can be shown removes the season stats panel; otherwise season stats is shown
     * or updated. With no data, an empty stats panel is added only if no season panel exists yet.
     */
    private void bindSeasonViews(DetailPageDataResponseBean data) {
        if (data == null || data.data == null) {
            if (seasonStatsView == null && seasonRankView == null) {
                bindSeasonStatsView(null);
            }
        } else {
            if (bindSeasonRankView(data.data.mvpPlayers)) {
                if (seasonStatsView != null) {
                    container.removeView(seasonStatsView);
                    seasonStatsView = null;
                }
            } else {
                bindSeasonStatsView(data.data.scoreData);
            }
        }
    }

    /**
     * Data is applied when the panel is created, where empty data gives the no-data state. Later
     * calls with empty data keep what the panel already shows.
     */
    private void bindStatsView(List<DetailPageDataResponseBean.ScoreDataEntity> data, int position) {
        if (statsView == null) {
            statsView = new DetailPageDataStatsView(context);
            statsView.setVisibilityChangedListener(new OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    if (visibility == View.VISIBLE) {
                        reportStats("52000021");
                    }
                }
            });
            addViewAt(container, statsView, position);

            if (data == null || data.size() <= 0) {
                statsView.setNoData();
            } else {
                statsView.setData(data);
            }
        } else if (data != null && data.size() > 0) {
            statsView.setData(data);
        }
    }

    /**
     * Uses the same two-player rule and in-place null removal as bindSeasonRankView. With fewer
     * players no panel is added, and an existing one keeps its old data.
     */
    private void bindRankView(List<DetailPageDataResponseBean.MvpPlayer> data, int position) {
        if (data != null && data.size() > 1) {
            for (Iterator<DetailPageDataResponseBean.MvpPlayer> it = data.iterator(); it.hasNext(); ) {
                DetailPageDataResponseBean.MvpPlayer p = it.next();
                if (p == null) it.remove();
            }
            if (data.size() > 1) {
                if (rankView == null) {
                    rankView = new DetailPageDataRankView(context);
                    rankView.setData(data);
                    rankView.setVisibilityChangedListener(new OnVisibilityChangedListener() {
                        @Override
                        public void onVisibilityChanged(int visibility) {
                            if (visibility == View.VISIBLE) {
                                reportStats("52000007");
                            }
                        }
                    });
                    addViewAt(container, rankView, position);
                } else {
                    rankView.setData(data);
                }
            }
        }
    }

    /**
     * Dropping the cached references makes every bind method create and insert fresh panels next
     * time, which is also when bindScoreBoard records match info again.
     */
    public void clearViews() {
        container.removeAllViews();
        scoreBoardView = null;
        seasonStatsView = null;
        seasonRankView = null;
        statsView = null;
        rankView = null;
    }

    /**
     * Panels are separated by a 42 top margin. An empty container takes the view with no margin. A
     * negative or too-large position appends it with the margin. Position 0 inserts on top and
     * gives the old first child the margin instead, scaled through SizeUtil. Other positions
     * insert with the margin. layoutListener is called after every add without a null check, so
     * setLayoutListener must run before the first panel is added.
     */
    private void addViewAt(LinearLayout container, View view, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        if (container.getChildCount() == 0) {
            SizeUtil.getInstance(context).scaleView(view);
            container.addView(view, params);
            layoutListener.onLayoutChanged();
        } else if (position > container.getChildCount() || position < 0) {
            params.topMargin = 42;
            SizeUtil.getInstance(context).scaleView(view);
            container.addView(view, params);
            layoutListener.onLayoutChanged();
        } else {
            if (position == 0) {
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
                params2.topMargin = SizeUtil.getInstance(context).scaleSize(42);
                container.getChildAt(0).setLayoutParams(params2);
                SizeUtil.getInstance(context).scaleView(view);
                container.addView(view, 0, params);
                layoutListener.onLayoutChanged();
            } else {
                params.topMargin = 42;
                SizeUtil.getInstance(context).scaleView(view);
                container.addView(view, position, params);
                layoutListener.onLayoutChanged();
            }
        }
    }

    public void setLayoutListener(OnLayoutChangedListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Gathers page labels, the match and section ids, and the match status derived from
     * gameInfo.lives into a map. The status stays null until gameInfo is known.
     */
    private void reportStats(String evid) {
        Map<String, String> eventInfo = new HashMap<>();
        eventInfo.put("pgtp", "\u76f4\u64ad\u8be6\u60c5\u9875");
        eventInfo.put("pgnm", "\u76f4\u64ad\u8be6\u60c5-\u6570\u636e");
        eventInfo.put("matchid", matchId);
        eventInfo.put("sectionid", sectionId);
        eventInfo.put("matchstatus", gameInfo == null ? null : LiveStatusUtil.getMatchStatus(gameInfo.lives));
    }

    /**
     * Panels report visibility changes through this, which is how the manager calls reportStats
     * when they appear.
     */
    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    public interface OnLayoutChangedListener {
        void onLayoutChanged();
    }
}
