/*
 * Keeps this process's hotkey listeners and connects them to the device's hotkey service.
 * enableHotkeyService finds the service by name through ServiceManager, using reflection. It then
 * registers a binder callback whose dispatchKeyEvents just runs notifyHotkeyListener. Keys from
 * the service therefore reach the listeners on a binder thread, and the consumed flag goes back to
 * the service. The listener list is guarded by its own lock, while enableHotkeyService is guarded
 * by the manager's monitor. Instances come from PptvContext's HOTKEY_SERVICE entry.
 */
package com.ixraren.framework.hotkey;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.framework.PptvContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The app side of the hotkey service: the listeners of this process, and their registration with
 * the device's hotkey service, which hands hotkeys back through notifyHotkeyListener.
 */
public class HotkeyManager {
    private static final String TAG = "HotkeyManager";

    /**
     * Registration order is dispatch order, and the list never holds an equal listener twice.
     */
    private final List<OnHotkeyListener> mListeners = new ArrayList<OnHotkeyListener>();
    /**
     * Set once registration is under way and kept after it succeeds; while it is non-null, later
     * enableHotkeyService calls return at once.
     */
    private IHotkeyCallback.Stub mCallback;

    public static HotkeyManager getInstance(Context context) {
        return (HotkeyManager) PptvContext.getInstance(context).getSystemService(PptvContext.HOTKEY_SERVICE);
    }

    /**
     * Package-private, so code outside this package gets the manager through getInstance; the
     * context is not kept.
     */
    HotkeyManager(Context context) {
    }

    public void registerHotkeyListener(OnHotkeyListener listener) {
        synchronized (mListeners) {
            // contains uses equals, so registering an equal listener again does nothing.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * Offers the key to the listeners, newest last; true once one consumes it.
     */
    public boolean notifyHotkeyListener(KeyEvent event) {
        // The list is copied under the lock and the listeners are called outside it. A listener
        // can therefore register another during dispatch without a
        // ConcurrentModificationException, and slow listeners don't block registration. A listener
        // added during dispatch first sees the next key.
        List<OnHotkeyListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<OnHotkeyListener>(mListeners);
        }
        for (OnHotkeyListener listener : listeners) {
            // Stops at the first listener that returns true, so later listeners never see that
            // key.
            if (listener.handleKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers this process with the device's hotkey service, if the device has one.
     */
    public synchronized void enableHotkeyService() {
        // Already registered; going on would register a second callback with the service.
        if (mCallback != null) {
            return;
        }
        // ServiceManager is reached by reflection, and the binder is null when no service has that
        // name.
        IBinder binder = (IBinder) ClassWrapper.wrap("android.os.ServiceManager")
                .invoke("getService", PptvContext.HOTKEY_SERVICE);
        // asInterface of a null binder gives null, which the check below turns into a logged
        // no-op.
        IHotkeyCallbacksManager service = IHotkeyCallbacksManager.Stub.asInterface(binder);
        if (service == null) {
            Log.w(TAG, "enableHotkeyService: no hotkey service");
            return;
        }
        // Runs on a binder thread of this process; its return value tells the service whether the
        // key was consumed.
        mCallback = new IHotkeyCallback.Stub() {
            @Override
            public boolean dispatchKeyEvents(KeyEvent keyEvent) {
                return notifyHotkeyListener(keyEvent);
            }
        };
        try {
            service.registerHotkeyCallbackWithPriority(mCallback, HotkeyCallbacksManager.DEFAULT_PRIORITY);
        } catch (RemoteException e) {
            Log.w(TAG, "enableHotkeyService", e);
            // Cleared so that a later call tries to register again instead of returning early.
            mCallback = null;
        }
    }
}
