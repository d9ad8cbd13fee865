/*
 * Backs a date list on the schedule screen that drives the hosting ScheduleActivity. The row at
 * mPos takes focus when bound and forces a day refresh. Later up/down key releases ask the
 * activity for a key-driven refresh. Focus changes keep curFocusedDate current. When focus moves
 * into the fragment zone, every other visible row is made unfocusable, so returning focus lands
 * back on the selected row. refreshScheduleListDate rebuilds the dates and re-targets the row
 * whose day string was last focused.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.schedule.DateInfo;

import java.util.ArrayList;

/**
 * RecyclerView adapter for ScheduleListDate
 */
public class ScheduleListDateAdapter extends RecyclerView.Adapter<ScheduleListDateAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DateInfo> mList;
    /**
     * Row to focus on its next bind; set to -1 once used, so later rebinds do not steal focus or
     * refresh again.
     */
    private int mPos;
    private RecyclerView mRecyclerView;
    private FrameLayout mFragmentZone;
    /**
     * Day string of the row that last gained focus; refreshScheduleListDate uses it to find the
     * row to refocus.
     */
    private String curFocusedDate;/* 当前首次获得焦点的日期 */

    /**
     * position is the first row to focus; refreshes only reach the activity when context is a
     * ScheduleActivity.
     */
    public ScheduleListDateAdapter(Context context, int position, ArrayList<DateInfo> list, RecyclerView recyclerView, FrameLayout fragmentZone) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPos = position;
        mList = list;
        mRecyclerView = recyclerView;
        mFragmentZone = fragmentZone;
    }

    //刷新赛程时间日期列表
    public void refreshScheduleListDate() {
        mList = DateInfo.createDateInfoList();
        // Looked up after the rebuild so the rebind below refocuses the same day even if its index
        // shifted.
        mPos = getCurFocusedPosition(curFocusedDate, mList);
        // Rebinding every row lets onBindViewHolder focus the row at mPos and force a refresh.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Linear scan on day strings returning the first match; with no match or a null list it falls
     * back to index 7.
     */
    private int getCurFocusedPosition(String curFocusedDate, ArrayList<DateInfo> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getDayString().equals(curFocusedDate)) {
                    return i;
                }
            }
            return 7;
        }
        return 7;
    }

    public String getCurFocusedDate() {
        return curFocusedDate;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_base_item, parent, false);
        SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.dateString = mList.get(position).getDayString();
        holder.tv.setText(DateUtils.getScheduleDateStr(mList.get(position).getDay()));
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consuming DOWN on the last row and UP on the first keeps focus from leaving
                    // the list at either end.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder.getAdapterPosition() == mList.size() - 1) || keyCode == KeyEvent.KEYCODE_DPAD_UP && holder.getAdapterPosition() == 0) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Handled on release, after focus has moved; the refresh is not forced, and
                    // returning false leaves normal key handling intact.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        LogUtils.d("onKey-KeyEvent.ACTION_UP--holder.dateString=" + holder.dateString);
                        refreshDataByDay(false);
                    }
                }
                return false;
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //将焦点恢复孩子节点
                    for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                        mRecyclerView.getChildAt(i).setFocusable(true);
                    }
                    LogUtils.d("onFocusChange---holder.dateString=" + holder.dateString);
                    curFocusedDate = holder.dateString;
                    holder.arrow.setVisibility(View.INVISIBLE);
                    holder.tv.setTextColor(v.getResources().getColor(R.color.white));
                } else {
                    // Focus went into the content panel: lock the other rows so coming back can
                    // only land here, and show the arrow marking this row as current.
                    if (mFragmentZone.hasFocus()) {
                        //当焦点移动至剧集父容器时，将焦点暂存至剧集容器面板
                        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                            if (mRecyclerView.getChildAt(i) != v) {
                                mRecyclerView.getChildAt(i).setFocusable(false);
                            }
                        }
                        holder.arrow.setVisibility(View.VISIBLE);
                        holder.tv.setTextColor ( v.getResources().getColor ( R.color.white ) );
                    } else {
                        // Focus moved elsewhere, so the row is dimmed.
                        holder.tv.setTextColor(v.getResources().getColor(R.color.white_40transparent));
                    }
                }
            }
        });
        // The target row requests focus, records its date and forces a refresh; clearing mPos
        // makes this happen once per refresh.
        if (position == mPos) {
            holder.itemView.setFocusable(true);
            holder.itemView.requestFocus();
            LogUtils.d("onBindViewHolder-(position == mPos)--position=" + position + ",holder.dateString=" + holder.dateString);
            curFocusedDate = holder.dateString;
            refreshDataByDay(true);
            mPos = -1;
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets the arrow, colour, date and listeners so a reused view shows no stale selection
        // and fires no old callbacks.
        holder.itemView.findViewById(R.id.base_item_arrow).setVisibility(View.INVISIBLE);
        TextView  textView = (TextView) holder.itemView.findViewById(R.id.base_item_txt);
        textView.setTextColor(textView.getResources().getColor(R.color.white_40transparent));
        holder.dateString = null;
        holder.itemView.setOnFocusChangeListener(null);
        holder.itemView.setOnKeyListener(null);
    }

    /**
     * A forced refresh calls refreshDataByDay and a key-driven one calls refreshKeyDataByDay;
     * nothing happens unless the context is a ScheduleActivity.
     */
    private void refreshDataByDay(boolean isForceRefresh) {
        if (null == mContext || false == (mContext instanceof ScheduleActivity))
            return;
        ScheduleActivity scheduleActivity = (ScheduleActivity) mContext;
        if (isForceRefresh) {
            scheduleActivity.refreshDataByDay();
        } else {
            scheduleActivity.refreshKeyDataByDay();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView arrow;
        private String dateString;

        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.base_item_txt);
            arrow = (ImageView) view.findViewById(R.id.base_item_arrow);
        }
    }
}
