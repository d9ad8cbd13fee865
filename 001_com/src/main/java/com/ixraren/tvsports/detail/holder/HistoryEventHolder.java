/*
 * Feeds a HistoryEvent's fields into the HistoryEventsView found inside the item view, and ties
 * that view's scrollbar focus to the holder's focus state.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.HistoryEvent;
import com.ixraren.tvsports.view.HistoryEventsView;

public class HistoryEventHolder extends AdapterViewHolder<HistoryEvent> {

    private final HistoryEventsView historyView;

    public HistoryEventHolder(View itemView) {
        super(itemView);
        historyView = (HistoryEventsView) itemView.findViewById(R.id.history_events_view_container);
        focusedView = itemView.findViewById(R.id.focus_border);
    }

    /**
     * Reports no focused view; the focus_border looked up in the constructor is not returned here.
     */
    @Override
    public View getFocusedView() {
        return null;
    }

    @Override
    public void bindView(HistoryEvent historyEvent, int position) {
        // The background is reset on every bind, before the five event fields are passed across
        // unchanged.
        historyView.setBackgroundResource(R.drawable.shape_item_recommend_bg_default_a);
        historyView.setFinishedBefore(historyEvent.mFinishedBefore);
        historyView.setGameInfo(historyEvent.mGameInfo);
        historyView.setGameStatus(historyEvent.mMatchStatus);
        historyView.setSdspMatchId(historyEvent.mSdspMatchId);
        historyView.setStatusNotifier(historyEvent.mStatusNotifier);
    }

    @Override
    public void recycle() {
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        super.onFocusStateChanged(v, hasFocus);
        // Gaining focus marks the scrollbar focused; losing focus clears it.
        if(hasFocus) {
            historyView.setScrollbarFocused(true);
        } else {
            historyView.setScrollbarFocused(false);
        }
    }
}
