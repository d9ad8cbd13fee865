/*
 * Binds a RecommendList to a RecommendView item view, then registers a global layout listener that
 * sends an exposure event when the view becomes fully visible. The listener remembers whether the
 * view was fully visible at the last layout pass in which it was shown. Only a change from not
 * fully visible to fully visible sends the event, with fixed page fields plus the game's match id,
 * section id and status.
 */
package com.ixraren.tvsports.detail.holder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.model.RecommendList;
import com.ixraren.tvsports.view.RecommendView;

import java.util.HashMap;

public class RecommendHolder extends AdapterViewHolder<RecommendList> {

    private final RecommendView recommendView;
    /**
     * Stays null before the first bind, which is why the removal step checks it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public RecommendHolder(View itemView) {
        super(itemView);
        recommendView = (RecommendView) itemView;
    }

    @Override
    public void bindView(final RecommendList item, int position) {
        recommendView.setExtMap(extras);
        recommendView.setData(item.rdVideos);
        recommendView.setGameInfo(item.gameInfo);
        // The listener from the previous bind is removed before a new one is added.
        // Each one tracks visibility changes on its own.
        if (layoutListener != null) {
            recommendView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                // Layout passes while the view is hidden change nothing, including wasVisible.
                if (recommendView.isShown()) {
                    boolean isVisible = isViewFullyVisible(recommendView);
                    if (wasVisible != isVisible) {
                        wasVisible = isVisible;

                        if (isVisible) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pgtp", "直播详情页");
                            map.put("pgnm", "直播详情-通用");
                            // Each game field falls back to null when gameInfo is null.
                            map.put("matchid", item.gameInfo == null ? null : item.gameInfo.sdspMatchId);
                            map.put("sectionid", item.gameInfo == null ? null : item.gameInfo.id);
                            map.put("matchstatus", item.gameInfo == null ? null : LiveStatusUtil.getStatusText(item.gameInfo.lives));
                            AnalyticsTracker.trackExposureMap(recommendView.getContext(), map, "52000008");
                        }
                    }
                }
            }
        };
        recommendView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Fully visible means the on-screen part is at least as tall as the measured height; a view
     * entirely off screen makes getGlobalVisibleRect return false. Horizontal clipping is ignored.
     */
    protected boolean isViewFullyVisible(View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.height() >= view.getMeasuredHeight();
    }

    @Override
    public void recycle() {
    }
}
