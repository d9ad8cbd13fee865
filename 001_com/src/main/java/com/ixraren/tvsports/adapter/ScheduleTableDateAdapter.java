/*
 * Shows date cells with weekday, day and month, coloured yellow for today and white while focused.
 * Releasing left, right or down on a cell calls sendSelectDateMsg. That call debounces through
 * SafeHandler, and one second later MSG_SELECT_DATE reloads the game adapter for curFocusedDate
 * and scrolls mRecyclerView to the top. If that day has more than four cached games and scrolling
 * is enabled, MSG_START_SCROLL follows three seconds later and starts a repeating countdown that
 * moves the list one position per tick. closeTimer drops pending messages and stops the countdown;
 * refresh, the up key and each new selection call it first. Clicking a cell opens ScheduleActivity
 * with the cell's position.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.schedule.DateInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleTableDateAdapter extends RecyclerView.Adapter<ScheduleTableDateAdapter.ViewHolder> {

    /**
     * Extra key carrying the clicked cell's layout position to ScheduleActivity.
     */
    private static final String INTENT_POS = "position";

    private LayoutInflater mInflater;// 获取LayoutInflater

    private Context mContext;// 上下文对象

    private ArrayList<DateInfo> mListDays;// 日期数据源列表

    /**
     * Reloaded for the selected date; its item count also caps how far the auto-scroll advances.
     */
    private ScheduleTableGameAdapter mScheduleGameAdapter;

    /**
     * Scrolled to the top on every selection and then stepped by the countdown.
     */
    private RecyclerView mRecyclerView;

    private Handler mHandler;// 消息辅助
    private final static int MSG_SELECT_DATE = 100;//选择日期的Message
    private final static int MSG_START_SCROLL = 101;//滚动倒计时的Message

    /**
     * Starts at the current time, so a selection sent before any cell gains focus loads today.
     * Focus gain and binding a focused cell update it.
     */
    private Date curFocusedDate = DateUtils.getNow();/* 当前选中的日期 */

    /**
     * Set by sendSelectDateMsg and read only when deciding whether to schedule MSG_START_SCROLL.
     */
    private boolean mIsScroll = true;/* 是否自动滚动 */

    public ScheduleTableDateAdapter(Context context, RecyclerView view, ArrayList<DateInfo> listDays, ScheduleTableGameAdapter scheduleGameAdapter) {
        this.mContext = context;
        this.mRecyclerView = view;
        this.mInflater = LayoutInflater.from(context);
        this.mHandler = new SafeHandler(this);
        this.mListDays = listDays;
        mScheduleGameAdapter = scheduleGameAdapter;

    }

    //刷新赛程表时间日期列表
    public void refreshScheduleTableDateList() {
        // Stops any running scroll from the old list before rebinding the new dates in place.
        mListDays = DateInfo.createDateInfoList();
        closeTimer();
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Holds the adapter weakly so delayed messages do not keep it alive; messages arriving after
     * it is collected are ignored.
     */
    private static class SafeHandler extends Handler {
        private final WeakReference<ScheduleTableDateAdapter> mTarget;

        SafeHandler(ScheduleTableDateAdapter target) {
            mTarget = new WeakReference<ScheduleTableDateAdapter>(target);
        }


        @Override
        public void handleMessage(Message msg) {
            ScheduleTableDateAdapter adapter = mTarget.get();
            if (mTarget.get() == null)
                return;
            if (msg.what == MSG_SELECT_DATE) {
                if (adapter.mScheduleGameAdapter != null) {
                    adapter.mScheduleGameAdapter.refreshScheduleTableGameList(adapter.curFocusedDate);
                }

                // Without a cached schedule the list is empty, so no auto-scroll is scheduled.
                GameSchedule mGmSchedule = CacheUtil.getGameSchedule();
                List<GameItem> list;
                if (mGmSchedule != null) {
                    list = mGmSchedule.getDayList(adapter.curFocusedDate);
                } else {
                    list = new ArrayList<>();
                }
                // Cancels an earlier countdown before restarting from the top, so two timers never
                // move the list at once.
                adapter.closeTimer();
                //每次切换日期是从头开始显示赛程数据，
                adapter.mRecyclerView.scrollToPosition(0);
                // Auto-scroll starts only for more than four games, for example five; four or
                // fewer stay still.
                if (list != null && list.size() > 4 && adapter.mIsScroll) {
                    adapter.mHandler.removeMessages(MSG_START_SCROLL);
                    Message message = Message.obtain();
                    message.what = MSG_START_SCROLL;
                    adapter.mHandler.sendMessageDelayed(message, 3000);
                }
            } else if (msg.what == MSG_START_SCROLL) {
                // Each start scrolls from the first position again.
                adapter.startScrollPosition = 0;
                adapter.mCountdown.start();
            }
        }
    }

    /**
     * Runs 300000 ms with a 3000 ms interval, about 100 ticks, and onFinish restarts it, so it
     * loops until closeTimer cancels it.
     */
    private CountDownTimer mCountdown = new CountDownTimer(300000L, 3000) {//每隔三秒向下移动一帧，共滚动5分钟的稳定间隔
        @Override
        public void onTick(long millisUntilFinished) {
            // Pre-increment moves one step per tick; with 6 games the counter goes 1 through 6,
            // after which ticks do nothing.
            if (startScrollPosition < mScheduleGameAdapter.getItemCount()) {
                mRecyclerView.smoothScrollToPosition(++startScrollPosition);
            }
        }

        @Override
        public void onFinish() {
            // The counter is not reset here, so after reaching the end the list moves again only
            // if the game count grows.
            mCountdown.start();
        }
    };

    /**
     * Shared by the handler, which resets it to 0, and the countdown, which advances it.
     */
    private int startScrollPosition;

    public void closeTimer() {
        mHandler.removeMessages(MSG_SELECT_DATE);
        mHandler.removeMessages(MSG_START_SCROLL);
        mCountdown.cancel();
    }

    public Date getCurFocusedDate() {
        return curFocusedDate;
    }

    @Override
    public int getItemCount() {
        return mListDays == null ? 0 : mListDays.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_table_schedule_date, parent, false);
        SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = mListDays.get(position);

        Date curDate = holder.mItem.getDay();

        holder.txtWeekdayView.setText(DateUtils.dateToWeek(curDate));
        holder.txtDayView.setText(DateUtils.getDayOfMonth(curDate));
        holder.txtMonthView.setText(DateUtils.getMonthNameShort(curDate));
        // Bind colours only today and the focused cell; focus changes set all other colours.
        if (DateUtils.isToday(curDate)) {
            holder.txtWeekdayView.setTextColor(mContext.getResources().getColor(R.color.yellowlight_color));
            holder.txtDayView.setTextColor(mContext.getResources().getColor(R.color.yellowlight_color));
            holder.txtMonthView.setTextColor(mContext.getResources().getColor(R.color.yellowlight_color));
        }
        // Rebinding a cell that holds focus, for example after a refresh, keeps it white and
        // re-syncs curFocusedDate to its new date.
        if (holder.mView.hasFocus()) {
            holder.txtWeekdayView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.txtDayView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.txtMonthView.setTextColor(mContext.getResources().getColor(R.color.white));
            curFocusedDate = curDate;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public DateInfo mItem;
        public TextView txtMonthView;
        public TextView txtDayView;
        public TextView txtWeekdayView;
        public RelativeLayout dateBackground;

        public ViewHolder(View view) {
            super(view);
            mView = itemView;
            dateBackground = (RelativeLayout) itemView.findViewById(R.id.container_schedule_table_date);
            txtWeekdayView = (TextView) itemView.findViewById(R.id.schedule_table_weekday);
            txtDayView = (TextView) itemView.findViewById(R.id.schedule_table_day);
            txtMonthView = (TextView) itemView.findViewById(R.id.schedule_table_month);
            // Attached once per view, so it acts on whichever date the holder is bound to when the
            // key event arrives.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Left, right or down: stop scrolling and schedule a selection with
                            // auto-scroll enabled.
                            closeTimer();
                            sendSelectDateMsg(true);
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Up only stops the scroll, with no new selection; returning false lets
                        // focus move normally.
                        if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                            closeTimer();
                        }
                    }
                    return false;
                }
            });
            mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Date curDate = mItem.getDay();
                    if (hasFocus) {
                        curFocusedDate = curDate;
                        txtWeekdayView.setTextColor(mContext.getResources().getColor(R.color.white));
                        txtDayView.setTextColor(mContext.getResources().getColor(R.color.white));
                        txtMonthView.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        if (DateUtils.isToday(curDate)) {
                            txtWeekdayView.setTextColor(mContext.getResources().getColor(R.color.yellowlight_color));
                            txtDayView.setTextColor(mContext.getResources().getColor(R.color.yellowlight_color));
                            txtMonthView.setTextColor(mContext.getResources().getColor(R.color.yellowlight_color));
                        } else {
                            // Cells that are not today are dimmed to three different
                            // transparencies for weekday, day and month.
                            txtWeekdayView.setTextColor(mContext.getResources().getColor(R.color.white_40transparent));
                            txtDayView.setTextColor(mContext.getResources().getColor(R.color.white_60transparent));
                            txtMonthView.setTextColor(mContext.getResources().getColor(R.color.white_20transparent));
                        }
                    }
                    // The selected state mirrors focus so state-based drawables follow it.
                    v.setSelected(hasFocus);
                }
            });
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mContext, ScheduleActivity.class);
                    in.putExtra(INTENT_POS, getLayoutPosition());
                    mContext.startActivity(in);
                }
            });

        }
    }

    /**
     * Each call replaces any pending selection and waits 1000 ms. Two calls 500 ms apart therefore
     * load only once, 1 s after the second. mIsScroll is set now and read when the message is
     * handled.
     */
    public void sendSelectDateMsg(boolean isScroll) {
        mHandler.removeMessages(MSG_SELECT_DATE);
        mHandler.removeMessages(MSG_START_SCROLL);
        Message msg = Message.obtain();
        msg.what = MSG_SELECT_DATE;
        mHandler.sendMessageDelayed(msg, 1000L);
        mIsScroll = isScroll;
    }

}
