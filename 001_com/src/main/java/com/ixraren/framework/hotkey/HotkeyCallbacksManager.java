/*
 * Serves the binder interface through which processes register hotkey callbacks and receive key
 * events. Each callback is wrapped with the caller's uid and pid and grouped by priority in a
 * TreeMap. notifyCallbacks walks from highest to lowest priority and stops at the first callback
 * that consumes the key. Every access to the map holds mLock, including removal when a callback's
 * process dies.
 */
package com.ixraren.framework.hotkey;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

class HotkeyCallbacksManager extends IHotkeyCallbacksManager.Stub {

    private static final String TAG = "HotkeyCallbacksManager";

    /**
     * Used when a registration bundle has no "priority" entry.
     */
    public static final int DEFAULT_PRIORITY = 5;

    private Object mLock = new Object();

    /**
     * Sorted ascending by priority. Each list keeps registration order and may be left empty after
     * removals.
     */
    private TreeMap<Integer, List<HotkeyCallbackWrapper>> mHotkeyCallbacksMap
            = new TreeMap<Integer, List<HotkeyCallbackWrapper>>();

    public HotkeyCallbacksManager() {

    }

    @Override
    public void registerHotkeyCallbackWithPriority(IHotkeyCallback callback, int priority) {
        registerHotkeyCallbackSafely(callback, priority);
    }

    @Override
    public void registerHotkeyCallbackWithBundle(IHotkeyCallback callback, Bundle bundle) {
        registerHotkeyCallbackWithPriority(callback, bundle.getInt("priority", DEFAULT_PRIORITY));
    }

    /**
     * Checks run in this order. A null callback throws. A caller whose pid already has any
     * registration is logged and ignored, so each process holds at most one. A priority outside
     * 0..10 is logged and ignored. Package ceilings from HotkeyAccessManager are not consulted, so
     * any caller may register at 10, while 11 is rejected.
     */
    public void registerHotkeyCallbackSafely(IHotkeyCallback callback, int priority) {
        if (callback == null) {
            throw new IllegalArgumentException(IHotkeyCallback.class.getSimpleName()
                    + " cannot be null");
        }

        synchronized (mLock) {
            int pid = Binder.getCallingPid();

            for (Map.Entry<Integer, List<HotkeyCallbackWrapper>> entry: mHotkeyCallbacksMap.entrySet()) {
                List<HotkeyCallbackWrapper> list = entry.getValue();
                for (HotkeyCallbackWrapper wrapper: list) {
                    if (wrapper.mPid == pid) {
                        Log.e("HotkeyService", "IHotkeyCallback has been register, "
                                + "[Prioprity] : [" + entry.getKey() + "]");
                        return;
                    }
                }
            }

            if (priority > HotkeyAccessManager.HOTKEY_APP_MAX_PRIORITY
                    || priority < HotkeyAccessManager.HOTKEY_MIN_PRIORITY) {
                Log.e("HotkeyService", "register listener priority is error, priority must be from "
                        + HotkeyAccessManager.HOTKEY_MIN_PRIORITY + " to "
                        + HotkeyAccessManager.HOTKEY_APP_MAX_PRIORITY
                        + ",this means priority should be in " + "["
                        + HotkeyAccessManager.HOTKEY_MIN_PRIORITY + ","
                        + HotkeyAccessManager.HOTKEY_APP_MAX_PRIORITY + "]");
                return;
            }

            List<HotkeyCallbackWrapper> list = mHotkeyCallbacksMap.get(priority);

            if (list == null) {
                list = new ArrayList<HotkeyCallbackWrapper>();
                mHotkeyCallbacksMap.put(priority, list);
            }
            HotkeyCallbackWrapper wrapper = new HotkeyCallbackWrapper(callback, Binder.getCallingUid(), pid);
            list.add(wrapper);
        }
    }

    /**
     * Matches by binder identity and removes only the first match. Returning right after the
     * removal keeps the for-each loop from going on over a changed list. Once removed, the same
     * process may register again.
     */
    @Override
    public void unregisterHotkeyCallback(IHotkeyCallback callback) {
        synchronized (mLock) {
            for (Map.Entry<Integer, List<HotkeyCallbackWrapper>> entry: mHotkeyCallbacksMap.entrySet()) {
                List<HotkeyCallbackWrapper> list = entry.getValue();

                for (HotkeyCallbackWrapper wrapper: list) {
                    if (callback != null && wrapper.mHotkeyCallback.asBinder() == callback.asBinder()) {
                        list.remove(wrapper);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Within one priority, callbacks are offered in registration order. A callback that throws is
     * logged and skipped, so one failing process does not stop delivery to the rest.
     */
    @Override
    public boolean notifyCallbacks(KeyEvent keyEvent) {
        Log.i(TAG, "notifyCallbacks");
        synchronized (mLock) {
            NavigableMap<Integer, List<HotkeyCallbackWrapper>> map = mHotkeyCallbacksMap.descendingMap();
            if (map == null) {
                Log.e(TAG, "NavigableMap init error");
                return false;
            }
            // This total is only logged.
            int size =0x00;
            for (Map.Entry<Integer, List<HotkeyCallbackWrapper>> entry: map.entrySet()) {
                List<HotkeyCallbackWrapper> list = mHotkeyCallbacksMap.get(entry.getKey());
                size += list.size();
            }
            Log.i(TAG, "notifyCallbacks size : " + size);

            for (Map.Entry<Integer, List<HotkeyCallbackWrapper>> entry: map.entrySet()) {
                List<HotkeyCallbackWrapper> list = mHotkeyCallbacksMap.get(entry.getKey());

                for (HotkeyCallbackWrapper wrapper: list) {
                    Log.i(TAG, "notifyCallbacks" + " pid:" + wrapper.mPid + " uid:" + wrapper.mUid
                            + " priority:" + entry.getKey());
                    try {
                        if (wrapper.dispatchKeyEvents(keyEvent)) {
                            Log.i(TAG, "key intercepted by pid " + wrapper.mPid);
                            return true;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "DeadObjectException pid = " + wrapper.mPid);
                    }

                }
            }

            return false;
        }
    }

    /**
     * Links to the callback's binder on construction so binderDied can drop the wrapper when that
     * process dies. A failed link is only printed.
     */
    private class HotkeyCallbackWrapper implements IBinder.DeathRecipient {

        private IHotkeyCallback mHotkeyCallback;
        private int mUid;
        private int mPid;

        public HotkeyCallbackWrapper(IHotkeyCallback hotkeyCallback, int uid, int pid) {
            this.mHotkeyCallback = hotkeyCallback;
            this.mUid = uid;
            this.mPid = pid;
            try {
                mHotkeyCallback.asBinder().linkToDeath(this, 0x00);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void binderDied() {
            // The map is keyed by priority, so the dead wrapper is removed from its list.
            synchronized (mLock) {
                for (List<HotkeyCallbackWrapper> list : mHotkeyCallbacksMap.values()) {
                    list.remove(this);
                }
            }
        }

        /**
         * A RemoteException counts as not consumed, so a dead callback never swallows a key.
         */
        public boolean dispatchKeyEvents(KeyEvent keyEvent) {
            boolean isConsumed = false;
            try {
                isConsumed = this.mHotkeyCallback.dispatchKeyEvents(keyEvent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return isConsumed;
        }

        @Override
        public String toString() {
            return "Uid:" + mUid + " Pid:" + mPid + " IHotkeyCallback:" + mHotkeyCallback;
        }

    }
}
