/*
 * Binds one GameItem to a row's title and time views and clears them on recycle. The schedule
 * wrapper is only held here for others to read.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;

/**
 * One game of the VIP schedule list: its teams (or title) and its time.
 */
public class VipScheduleViewHolder extends AdapterViewHolder<GameItem> {

    private final TextView titleView;
    private final TextView timeView;
    private HomeScheduleDataWrapper scheduleData;

    public VipScheduleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.vip_schedule_title);
        timeView = (TextView) itemView.findViewById(R.id.vip_schedule_time);
    }

    public void setScheduleData(HomeScheduleDataWrapper scheduleData) {
        this.scheduleData = scheduleData;
    }

    public HomeScheduleDataWrapper getScheduleData() {
        return scheduleData;
    }

    @Override
    public void bindView(GameItem item, int position) {
        if (item == null) {
            return;
        }
        // Both team names are needed. Home "A" and guest "B" give "A VS B", but an empty guest
        // name falls back to the item's title.
        String title = !TextUtils.isEmpty(item.homeTeamName) && !TextUtils.isEmpty(item.guestTeamName)
                ? item.homeTeamName + " VS " + item.guestTeamName : item.title;
        // Each view is null-checked because findViewById returns null when the row layout lacks
        // that id.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (timeView != null) {
            // A null or empty matchTime falls back to startTimeStr.
            timeView.setText(TextUtils.isEmpty(item.matchTime) ? item.startTimeStr : item.matchTime);
        }
    }

    @Override
    public void recycle() {
        // Clearing the text keeps a reused row from showing the previous game until it is bound
        // again.
        if (titleView != null) {
            titleView.setText(null);
        }
        if (timeView != null) {
            timeView.setText(null);
        }
    }
}
