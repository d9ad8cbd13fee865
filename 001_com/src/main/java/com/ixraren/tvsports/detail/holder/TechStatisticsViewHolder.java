/*
 * Shows a TechStaticsEvent in a TechnicalStatisticsView that is itself the item view. bindView
 * passes the event's score data, match status and team info to setData. Focus changes go to the
 * base class first and then to the view.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;

import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.TechStaticsEvent;
import com.ixraren.tvsports.view.TechnicalStatisticsView;

public class TechStatisticsViewHolder extends
        AdapterViewHolder<TechStaticsEvent> {

    private TechnicalStatisticsView statisticsView;

    public TechStatisticsViewHolder(View itemView) {
        super(itemView);
        // The item view must be a TechnicalStatisticsView, or this cast throws ClassCastException.
        statisticsView = (TechnicalStatisticsView) itemView;
    }

    @Override
    public void bindView(TechStaticsEvent event, int position) {
        statisticsView.setData(event.mCurrentScoreData, event.matchStatus,
                event.teamInfo);
    }

    @Override
    public void recycle() {
    }

    @Override
    public void onFocusStateChanged(View view, boolean hasFocus) {
        super.onFocusStateChanged(view, hasFocus);
        statisticsView.updateFocusState(view, hasFocus);
    }
}
