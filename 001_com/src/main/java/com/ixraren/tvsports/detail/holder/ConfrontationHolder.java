/*
 * Wraps a ConfrontationLayout item view and hands it the rank, confrontation and team values held
 * in a ConfrontationData on each bind.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;

import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.detail.confrontation.ConfrontationLayout;
import com.ixraren.tvsports.model.DataAnalysisInfo;
import com.ixraren.tvsports.model.GameDetailBean;

public class ConfrontationHolder extends AdapterViewHolder<ConfrontationHolder.ConfrontationData> {
    private final ConfrontationLayout layout;

    public ConfrontationHolder(View itemView) {
        super(itemView);
        // The item view itself must be a ConfrontationLayout, or the cast throws.
        layout = (ConfrontationLayout) itemView;
        layout.setFocus(true);
        // setFocus(true) is the layout's own call; setFocusable(false) then stops the view itself
        // from taking focus.
        layout.setFocusable(false);
    }

    @Override
    public void bindView(ConfrontationData data, int position) {
        layout.setData(data.rank, data.confrontation, data.team);
    }

    @Override
    public void recycle() {
    }

    /**
     * A plain holder of three values, which bindView passes through unchanged, nulls included.
     */
    public static class ConfrontationData {
        public DataAnalysisInfo.RankInfo rank;
        public DataAnalysisInfo.ConfrontationInfo confrontation;
        public GameDetailBean.TeamInfo team;
    }
}
