/*
 * Keeps a HomeBean's live state current by waking at its next time boundary. addRefreshTask picks
 * the start time for upcoming items or the end time for live ones and posts a runnable for that
 * moment plus 5 seconds. The runnable recomputes the state, tells the listener and schedules again
 * while the state is still 1, 2 or 3. Runnables run on the thread whose Looper the Handler took at
 * construction. clear cancels everything still pending.
 */
package com.ixraren.tvsports.common;

import android.os.Handler;
import android.text.format.DateUtils;

import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.model.home.HomeBean;

import java.text.SimpleDateFormat;

public class LiveRefresher {
    private Handler mHandler = new Handler();
    //多加5s
    private static final int DELT_DELT_TIME = 5000;
    private LiveRefreshListener mListener;

    public LiveRefresher(LiveRefreshListener liveRefreshListener) {
        mListener = liveRefreshListener;
    }

    public void clear() {
        // A null token removes every pending runnable, so the listener is not called after clear.
        mHandler.removeCallbacksAndMessages(null);
    }


    public void addRefreshTask(final HomeBean homeBean) {

        LogUtils.d("addRefreshTask() layout_type = " + homeBean.layout_type + "; start = " + homeBean.start_time + "; end = " + homeBean.end_time + "; timeState = " + homeBean.timeState);
        // 1: 后几日, 2: 本日未开始, 3: 进行中, 4/5: 已结束
        switch (homeBean.timeState) {
            case 1:
            case 2:
                // Example: start 18:00 and now 17:50 give a delay of 600000 ms, so with the margin
                // the check runs at 18:00:05.
                refreshState(homeBean, getTimeStamp(homeBean.start_time) - CacheUtil.realCurrentTimeMillis());
                break;
            case 3:
                // An unparseable time gives 0, so the delay is negative and the runnable runs
                // almost at once.
                refreshState(homeBean, getTimeStamp(homeBean.end_time) - CacheUtil.realCurrentTimeMillis());
                break;
            case 4:
            case 5:
            default:
                break;
        }
    }

    private void refreshState(final HomeBean homeBean, long delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int state = getTimeState(homeBean);
                homeBean.timeState = state;
                if (mListener != null) {
                    mListener.onLiveRefresh(homeBean);
                }
                // Scheduling stops at states 4 and 5, so an ended item is not checked again.
                if (state == 1
                        || state == 2
                        || state == 3) {
                    addRefreshTask(homeBean);
                }

            }
        }, delayTime + DELT_DELT_TIME);

    }

    private int getTimeState(HomeBean homeBean) {
        int timeSate = 1;
        long startStamp = getTimeStamp(homeBean.start_time);
        long endStamp = getTimeStamp(homeBean.end_time);
        long currentTimeStamp = CacheUtil.realCurrentTimeMillis();
        // 当前时间 小于 开始时间
        if (currentTimeStamp < startStamp) {
            // Compares against today's date on the device. A start time on a later day gives 1.
            if (DateUtils.isToday(startStamp)) {
                //本日
                timeSate = 2;
            } else {
                //后几日
                timeSate = 1;
            }
            //开始时间 <= 当前时间 <= 结束时间
        } else if (startStamp <= currentTimeStamp && endStamp >= currentTimeStamp) {
            timeSate = 3;
            // 结束时间 < 当前时间
        } else if (currentTimeStamp > endStamp) {
            // An ended item with vod_id 0 gives 5, otherwise 4.
            if (homeBean.vod_id == 0) {
                timeSate = 5;
            } else {
                timeSate = 4;
            }
        }
        return timeSate;
    }

    private long getTimeStamp(String homeBeanTimeStr) {
        long timeStamp = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Parsed in the default time zone as yyyy-MM-dd HH:mm. A null or unparseable string
            // leaves the result at 0.
            timeStamp = simpleDateFormat.parse(homeBeanTimeStr).getTime();
        } catch (Exception ignored) {

        }
        return timeStamp;
    }


    public interface LiveRefreshListener {
        void onLiveRefresh(HomeBean homeBean);
    }

}
