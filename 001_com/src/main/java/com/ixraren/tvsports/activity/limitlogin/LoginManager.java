/*
 * A process-wide singleton that stores the reported account and, while polling is on, runs a
 * device status check once a minute through a Handler. reportLogin fills userName and token, which
 * the inner SocketManager reads when a check runs. startPolling and stopPolling switch the
 * repeating task on and off.
 */
package com.ixraren.tvsports.activity.limitlogin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Login limit: keeps the signed-in account that was reported, and while a live program plays
 * checks the device status of that account at a fixed period. The device-limit service of the
 * account system is a sign-in service and is not reached from here: a check only records that it
 * ran, so no device is ever signed out by it.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final long POLL_PERIOD_MS = 60 * 1000L;
    private static LoginManager sInstance;

    /**
     * Bound to the main looper, so every check runs on the UI thread, whichever thread started
     * polling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SocketManager socketManager = new SocketManager();
    private String userName;
    private String token;
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            socketManager.checkDeviceStatus();
            // Reposting only while polling is true lets stopPolling end the loop even if this run
            // has already started.
            if (polling) {
                handler.postDelayed(this, POLL_PERIOD_MS);
            }
        }
    };

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void reportLogin(String userName, String token) {
        reportLogin(userName, token, null);
    }

    /** Records the account that signed in; then runs the next step, if any. */
    public void reportLogin(String userName, String token, Runnable next) {
        this.userName = userName;
        this.token = token;
        Log.d(TAG, "reportLogin " + userName);
        // The next step runs at once on the calling thread, after the account has been stored.
        if (next != null) {
            next.run();
        }
    }

    public void startPolling() {
        // Repeated starts are ignored, so they do not queue a second task. The first check comes
        // one period (60 s) after starting, not immediately.
        if (polling) {
            return;
        }
        polling = true;
        handler.postDelayed(pollTask, POLL_PERIOD_MS);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    public SocketManager getSocketManager() {
        return socketManager;
    }

    /** Device status channel of the reported account. */
    public class SocketManager {
        private long lastCheck;

        public void checkDeviceStatus() {
            lastCheck = System.currentTimeMillis();
            Log.d(TAG, "checkDeviceStatus user=" + userName + " hasToken=" + (token != null) + " at " + lastCheck);
        }
    }
}
