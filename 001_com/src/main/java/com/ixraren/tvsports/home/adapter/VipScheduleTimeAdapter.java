/*
 * Adapter for a strip of date labels in which one date is highlighted. setTimes supplies the list
 * of times, and setSelectTime moves the highlight to the entry that exactly equals the given time,
 * refreshing only the old and new rows. Each label shows its time as a month-day string, with a
 * divider after every label except the last.
 */
package com.ixraren.tvsports.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.sn.ott.support.utils.DateStyle;
import com.sn.ott.support.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class VipScheduleTimeAdapter extends RecyclerView.Adapter<VipScheduleTimeAdapter.TimeHolder> {
    private List<Long> mTimes = new ArrayList<>();
    private Context mContext;
    /**
     * Highlighted time; the initial 0 means nothing is highlighted until setSelectTime is called.
     */
    private long mSelectTime = 0;
    private int mSelectPosition = -1;

    public VipScheduleTimeAdapter(Context context) {
        this.mContext = context;
    }

    public int setSelectTime(long time) {
        // Calling again with the current time returns -1 and refreshes nothing.
        if (mSelectTime != time) {
            mSelectTime = time;
            int oldSelectPosition = mSelectPosition;
            // Equality must be exact. If no entry matches, mSelectPosition keeps its previous
            // value.
            for (int i = 0; i < mTimes.size(); i++) {
                if (mSelectTime == mTimes.get(i)) {
                    mSelectPosition = i;
                    break;
                }
            }
            if (oldSelectPosition >= 0) {
                notifyItemChanged(oldSelectPosition);
            }
            notifyItemChanged(mSelectPosition);
            // For example, with times [a, b, c] and a already selected, setSelectTime(c) refreshes
            // rows 0 and 2 and returns 2.
            return mSelectPosition;
        }
        return -1;
    }

    public void setTimes(List<Long> times) {
        // The caller's list is kept rather than copied, and the selected position is not reset.
        this.mTimes = times;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_schedule_time, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder holder, int i) {
        long time = mTimes.get(i);
        // The highlight is decided by time value, not by stored position, so a rebound row stays
        // consistent with mSelectTime.
        holder.mTimeLabel.setSelected(time == mSelectTime);
        holder.mTimeLabel.setText(DateUtils.longToString(time, DateStyle.MM_DD_CN));
        // Only the last item hides its divider, leaving no trailing line at the end of the strip.
        holder.mDivider.setVisibility(i < (getItemCount() - 1) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mTimes.size();
    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        TextView mTimeLabel;
        View mDivider;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
