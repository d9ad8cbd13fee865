/*
 * Shows the VIP schedule list and redraws it around game start and end times. On bind, each
 * VipScheduleViewHolder gets the shared HomeScheduleDataWrapper. refreshSchedule redraws every
 * item and then uses nextRefreshDelay to schedule itself again through ScheduleRefreshHandler
 * shortly after the next coming start or end.
 */
package com.ixraren.tvsports.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.holder.VipScheduleViewHolder;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class VipScheduleAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by every bound holder; setScheduleData only stores it, so rows show new data on their
     * next bind.
     */
    private HomeScheduleDataWrapper scheduleData;
    private static String TAG = "VipScheduleAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.item_list_vip_schedule, parent, false);
        AdapterViewHolder holder = new VipScheduleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        super.onBindItem(holder, position);
        if (holder instanceof VipScheduleViewHolder) {
            VipScheduleViewHolder scheduleHolder = (VipScheduleViewHolder) holder;
            scheduleHolder.setScheduleData(scheduleData);
        }
    }

    public void setScheduleData(HomeScheduleDataWrapper data) {
        this.scheduleData = data;
    }
    /**
     * refreshSchedule uses this without a null check; the constructor assigns it.
     */
    private ScheduleRefreshHandler refreshHandler;

    public void refreshSchedule() {
        List list = getItems();
        if (list != null) {
            notifyItemRangeChanged(0, list.size());// view 数量
            // Pending refreshes are dropped first, so repeated calls leave at most one message
            // queued.
            refreshHandler.removeCallbacksAndMessages(null);
            long interval = nextRefreshDelay(list);
            if (interval > 0) {
                // The extra 3000 ms places the redraw three seconds after the boundary: a start
                // 60000 ms away gives a refresh at 63000 ms. A negative delay, meaning no future
                // start or end, ends the cycle.
                refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), interval + 3000);
            }
        }

    }

    /**
     * Returns the smallest non-negative gap from now to any game's startTime or endTime, or -1
     * when all of them are past or the list is null; now is the device clock plus AppCache's time
     * pad. Example: starts at -5000 and +20000 and ends at +8000 and +90000 give 8000.
     */
    public long nextRefreshDelay(List<GameItem> list) {
        if (list == null) {
            return -1;
        }
        long currTime = System.currentTimeMillis() + AppCache.getTimePad();

        long interval = -1;
        long interval2 = -1;
        for (GameItem game : list) {

            long delta = game.startTime - currTime;
            if (delta >= 0) {
                if (interval < 0) {
                    interval = delta;
                } else if (interval >= delta) {
                    interval = delta;
                }
            }

            delta = game.endTime - currTime;
            if (delta >= 0) {
                if (interval2 >= 0) {
                    if (interval2 >= delta) {
                        interval2 = delta;
                    }
                } else {
                    interval2 = delta;
                }
            }
        }

        if (interval == -1 && interval2 == -1) {
            interval = -1;
        } else if (interval >= 0 && interval2 == -1) {
            interval = interval;
        } else if (interval == -1 && interval2 >= 0) {
            interval = interval2;
        } else {
            interval = Math.min(interval, interval2);
        }

        return interval;
    }

    /**
     * Holds the adapter weakly so a queued message does not keep it alive; once the adapter is
     * collected, messages are ignored.
     */
    static class ScheduleRefreshHandler extends Handler {
        private WeakReference<VipScheduleAdapter> adapterRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapterRef == null || adapterRef.get() == null) {
                return;
            }
            VipScheduleAdapter adapter = adapterRef.get();
            adapter.refreshSchedule();
        }
    }

    /**
     * Passes null to the base constructor; the refresh handler is bound to the looper of the
     * thread that constructs the adapter.
     */
    protected VipScheduleAdapter() {
        super(null);
        refreshHandler = new ScheduleRefreshHandler();
        refreshHandler.adapterRef = new WeakReference<VipScheduleAdapter>(this);
    }
}
