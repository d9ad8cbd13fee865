/*
 * Binds an Hour24GameList to a Hour24GameListView item view and sends an exposure event whenever
 * that view becomes fully visible. On each global layout pass, the listener compares the view's
 * visible height with its measured height and keeps the last result. Only a change into the fully
 * visible state sends the event, which carries the match id, section id and status of the game.
 */
package com.ixraren.tvsports.detail.holder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.model.Hour24GameList;
import com.ixraren.tvsports.view.Hour24GameListView;

import java.util.HashMap;

public class Hour24GameHolder extends AdapterViewHolder<Hour24GameList> {

    private final Hour24GameListView gameListView;
    /**
     * Null until the first bind; afterwards, it is the one listener from this holder on the view
     * tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public Hour24GameHolder( View itemView) {
        super(itemView);
        gameListView = (Hour24GameListView) itemView;

    }

    @Override
    public void bindView(final Hour24GameList item, int position) {
        gameListView.setExtMap(extras);
        gameListView.setGameInfo(item.gameInfo);
        gameListView.setData(item.gameList);
        // Each bind removes the listener added by the previous bind before adding a new one.
        // Each listener keeps its own wasVisible flag.
        if (layoutListener != null) {
            gameListView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                // While the view is not shown, wasVisible is left as it was, so reappearing in the
                // same state sends nothing.
                if (gameListView.isShown()) {
                    boolean isVisible = isViewFullyVisible(gameListView);
                    // The first full view sets wasVisible true and sends an event; scrolling half
                    // off sets it false silently; coming fully back sends again.
                    if (wasVisible != isVisible) {
                        wasVisible = isVisible;

                        if (isVisible) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pgtp", "直播详情页");
                            map.put("pgnm", "直播详情-通用");
                            // A missing gameInfo leaves matchid, sectionid and matchstatus as null
                            // values in the map.
                            map.put("matchid", item.gameInfo == null ? null : item.gameInfo.sdspMatchId);
                            map.put("sectionid", item.gameInfo == null ? null : item.gameInfo.id);
                            map.put("matchstatus", item.gameInfo == null ? null : LiveStatusUtil.getStatusText(item.gameInfo.lives));
                            AnalyticsTracker.trackExposureMap(gameListView.getContext(), map, "52000009");
                        }
                    }
                }
            }
        };
        gameListView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * getGlobalVisibleRect is false when nothing is on screen; otherwise, with a measured height
     * of 300, a visible height of 300 passes and 120 fails. Width is not checked.
     */
    protected boolean isViewFullyVisible(View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.height() >= view.getMeasuredHeight();
    }

    @Override
    public void recycle() {

    }
}
