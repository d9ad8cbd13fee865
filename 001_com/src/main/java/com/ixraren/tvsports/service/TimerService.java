/*
 * Runs a background timer that, ten minutes after onCreate and then every ten minutes, queues two
 * Volley requests for home recommendations and game schedules, waits a minute, then hands the
 * shared RefreshData to the listener. Each success handler stores its non-null result in
 * mRefreshData, so the listener gets whatever has arrived by then, possibly a value from an
 * earlier round. Clients bind, get the service through TimerBinder, and must set a listener before
 * the first tick, because the tick calls mListener directly.
 */
package com.ixraren.tvsports.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.listener.OnDataRefreshListener;
import com.ixraren.tvsports.model.home.HomeInfoResult;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.model.timer.RefreshData;
import com.ixraren.tvsports.volleyrequest.GetGameSchedulesVolley;
import com.ixraren.tvsports.volleyrequest.GetHomeResultListVolley;
import com.ixraren.volley.HttpEventHandler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {
    public static final String TAG = "timer";
    /**
     * Filled by both success handlers and passed by reference on every tick, so the listener
     * receives the same object each time.
     */
    RefreshData mRefreshData = new RefreshData();
    OnDataRefreshListener mListener;
    Timer timer;

    final void getHomeRecommendData() {

        HttpEventHandler<HomeInfoResult> getHomeListener = new HttpEventHandler<HomeInfoResult>() {

            @Override
            public void httpSuccessHandler(HomeInfoResult result) {
                if (result != null) {
                    mRefreshData.setHomeInfoResult(result);
                }
            }


            @Override
            public void httpFailHandler() {

            }
        };

        GetHomeResultListVolley gpsv = new GetHomeResultListVolley();
        gpsv.setHttpEventHandler(getHomeListener, TAG, HomeInfoResult.class);
        CommonApplication.mRequestQueue.add(gpsv.getGsonRequest());
    }

    final void getGameSchedules() {
        HttpEventHandler<GameSchedule> listener = new HttpEventHandler<GameSchedule>() {

            @Override
            public void httpSuccessHandler(GameSchedule result) {
                if (result != null) {
                    mRefreshData.setGameSchedule(result);
                }
            }


            @Override
            public void httpFailHandler() {

            }
        };

        GetGameSchedulesVolley ggsv = new GetGameSchedulesVolley();
        ggsv.setHttpEventHandler(listener, TAG, GameSchedule.class);
        CommonApplication.getRequestQueue().add(ggsv.getJsonObjectRequest());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TimerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both calls only queue requests and return at once.
                getHomeRecommendData();
                getGameSchedules();
                // wait for both requests before notifying the listener
                try {
                    // A response that arrives after this minute still lands in mRefreshData but is
                    // only reported on the next tick.
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs on the Timer thread, not the main thread, so a listener that touches views
                // must switch threads itself.
                mListener.onDataRefresh(mRefreshData);
            }

        }, 10 * 60 * 1000, 10 * 60 * 1000);
    }

    @Override
    public void onDestroy() {
        // Stops future ticks only; a tick already sleeping still finishes and calls the listener.
        timer.cancel();
        super.onDestroy();
    }

    public void setOnDataRefreshListener(OnDataRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Returned by onBind; a client in the same process casts the IBinder to this to reach the
     * service instance and set the listener.
     */
    public class TimerBinder extends Binder {

        public TimerService getTimerService() {
            return TimerService.this;
        }

    }
}
