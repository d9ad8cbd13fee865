/*
 * Keeps a clock aligned to a server by pairing one server time with SystemClock.elapsedRealtime,
 * so later readings ignore changes to the device clock. Before any sync it falls back to
 * System.currentTimeMillis. The formatting helpers render that time in the Asia/Shanghai zone and
 * strip separators to get digit strings. getTimeMillis also detects a day change, moves the sync
 * point to the new day and notifies the listener. syncTimeWithServer fetches the time off the main
 * thread and stores it in onPostExecute, after which isSynchronized returns true.
 */
package com.ixraren.tvsports.vst;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ServerTime {

    private static ServerTime INSTANCE;
    private OnNewDayComesListener mOnNewDayComesListener;
    /**
     * Zero means not yet synchronized. Otherwise it holds the elapsedRealtime reading taken when
     * mInitialServerTimeMillis was stored.
     */
    long mSystemClockWhenSyncWithServer = 0L;
    long mInitialServerTimeMillis;

    private ServerTime() {
    }

    final String formatTimeWithBeiJingTime(Date time, String pattern) {
        // Setting the zone makes the output independent of the device's default time zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat(pattern);
        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return timeFormat.format(time);
    }

    public static synchronized ServerTime getInstance() {
        if (INSTANCE == null) INSTANCE = new ServerTime();
        return INSTANCE;
    }

    public static String removeSeparatorOfTime(String timeStamp) {
        // Removes colons, spaces and hyphens, so the pattern "yyyy-MM-dd HH:mm:ss" becomes
        // fourteen digits and "yyyy-MM-dd" becomes eight.
        return timeStamp.replaceAll("[: -]", "");
    }

    public String getDayWithoutSeparator() {
        Date date = new Date(getTimeMillis());
        SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day = removeSeparatorOfTime(formatTimeWithBeiJingTime(date, "yyyy-MM-dd"));
        return day;
    }

    public long getTimeMillis() {
        long currentTimeMillis = 0L;
        boolean isSynchronized = mSystemClockWhenSyncWithServer != 0L;
        if (isSynchronized) {
            // Example: server time 1,000,000 stored at elapsed 5,000, and now elapsed is 65,000,
            // gives 1,000,000 + 65,000 - 5,000 = 1,060,000.
            currentTimeMillis = mInitialServerTimeMillis + SystemClock.elapsedRealtime() - mSystemClockWhenSyncWithServer;
        } else {
            currentTimeMillis = System.currentTimeMillis();
        }
        // The sync point moves forward only when a listener is set and DateUtils reports a
        // different day. Later calls then compare against the new day, so the listener fires once
        // per rollover.
        if (isSynchronized && !DateUtils.isSameDay(mInitialServerTimeMillis, currentTimeMillis) && mOnNewDayComesListener != null) {
            mInitialServerTimeMillis = currentTimeMillis;
            mSystemClockWhenSyncWithServer = SystemClock.elapsedRealtime();
            mOnNewDayComesListener.onNewDayComes();
            LogUtils.i("ServerTime onNewDayComes");
        }
        return currentTimeMillis;
    }

    public String getTimeStampWithoutSeparator() {

        String timeStamp = removeSeparatorOfTime(formatTimeWithBeiJingTime(new Date(getTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
        return timeStamp;
    }

    public String getYesterdayWithoutSeparator() {
        Date date = new Date(getTimeMillis());
        // The Calendar subtracts one calendar day from the current reading before it is formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        String yesterday = removeSeparatorOfTime(formatTimeWithBeiJingTime(calendar.getTime(), "yyyy-MM-dd"));

        return yesterday;
    }

    public boolean isSynchronized() {
        return mSystemClockWhenSyncWithServer != 0L;
    }

    /**
     * remove the reference to listener object, optional
     */
    public void removeListener() {
        mOnNewDayComesListener = null;
    }

    /**
     * set a listener to listen when a new day comes
     */
    public void setOnNewDayComesListener(OnNewDayComesListener onNewDayComesListener) {
        mOnNewDayComesListener = onNewDayComesListener;
    }

    /**
     * Connects only to read the Date header of the response. If an IOException occurs, the local
     * time is used instead and the clock is still marked synchronized.
     */
    public void syncTimeWithServer(final OnTimeSynchronizedListener listener) {
        new AsyncTask<Void, Void, Long>(){
            @Override
            protected Long doInBackground(Void... params) {
                //get time from server
                long serverTime = 0L;
                HttpURLConnection conn = null;
                try{
                    URL url = new URL("http://tv.api.cp61.ott.cibntv.net/");
                    conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    serverTime = conn.getDate();
                    Date currentTime = new Date(serverTime);
                    LogUtils.i("syncTimeWithServer doInbackground: serverTime: "
                            + formatTimeWithBeiJingTime(currentTime, "yyyy-MM-dd HH:mm:ss"));
                } catch (IOException e){
                    LogUtils.i("syncTimeWithServer failed, use local time: "
                            + e.getMessage());
                    e.printStackTrace();
                    serverTime = System.currentTimeMillis();
                } finally {
                    if (conn != null) conn.disconnect();
                }

                return serverTime;
            }

            @Override
            protected void onPostExecute(Long serverTime) {
                Date currentTime = new Date(serverTime);
                LogUtils.i("syncTimeWithServer: serverTime: "
                        + formatTimeWithBeiJingTime(currentTime, "yyyy-MM-dd HH:mm:ss"));
                // onPostExecute runs on the main thread, so both fields are updated there together
                // before the listener is told.
                mInitialServerTimeMillis = serverTime;
                mSystemClockWhenSyncWithServer = SystemClock.elapsedRealtime();
                if (listener != null) listener.onTimeSynchronized();
            }
        }.execute();
    }

    /**
     * Receives one call for each day change that getTimeMillis detects after a sync.
     */
    interface OnNewDayComesListener {
        void onNewDayComes();
    }

    interface OnTimeSynchronizedListener {
        void onTimeSynchronized();
    }


}
