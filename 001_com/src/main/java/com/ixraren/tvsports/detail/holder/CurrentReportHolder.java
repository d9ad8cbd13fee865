/*
 * Binds a VideoList to a CurrentReportView item view, passing the inherited extras map first and
 * then the highlight videos with the isAfter flag.
 */
package com.ixraren.tvsports.detail.holder;

import android.view.View;

import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.VideoList;
import com.ixraren.tvsports.view.CurrentReportView;

public class CurrentReportHolder extends AdapterViewHolder<VideoList> {

    private final CurrentReportView reportView;

    public CurrentReportHolder(View itemView) {
        super(itemView);
        // Requires the item view itself to be a CurrentReportView.
        reportView = (CurrentReportView) itemView;
    }

    @Override
    public void bindView(VideoList item, int position) {
        reportView.setExtMap(extras);
        reportView.setData(item.hlVideos, item.isAfter);
    }

    @Override
    public void recycle() {
    }
}
