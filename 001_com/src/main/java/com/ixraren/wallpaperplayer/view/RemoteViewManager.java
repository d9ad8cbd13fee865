/*
 * Per-context manager, stored in WallpaperContext under "remote", that relays input events to one
 * registered listener and layout changes to every registered layout listener. Input dispatch
 * returns false when no listener is set, and layout always returns false after notifying.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputEvent;

import com.ixraren.base.debug.Log;
import com.ixraren.player.WallpaperContext;

import java.util.ArrayList;

public class RemoteViewManager {

    private static final String TAG = "RemoteViewManager";
    private InputEventListener mInputEventListener;

    public static RemoteViewManager getInstance() {
        return WallpaperContext.getInstance().getManager("remote", RemoteViewManager.class);
    }

    public static RemoteViewManager getInstance(Context context) {
        return WallpaperContext.getInstance(context).getManager("remote", RemoteViewManager.class);
    }

    public RemoteViewManager(Context context) {
    }

    public interface InputEventListener {
        public boolean dispatchInputEvent(InputEvent event);
    }

    public void registerInputEventListener(InputEventListener listener) {
        // Registering replaces any previous listener; passing null makes dispatch return false.
        mInputEventListener = listener;
    }

    private ArrayList<LayoutChangedListener> mLayoutChangedListeners =
            new ArrayList<LayoutChangedListener>();
    public interface LayoutChangedListener {
        public void onLayoutChanged(int id, Rect rect);
    }

    public void registerLayoutChangedListener(LayoutChangedListener listener) {
        // A duplicate, by equals, is ignored, so a listener is notified once per layout.
        if (!mLayoutChangedListeners.contains(listener)) {
            mLayoutChangedListeners.add(listener);
        }
    }

    public boolean dispatchInputEvent(InputEvent event) {
        // Events older than 2000 ms are logged but still dispatched. For example, an event time of
        // 5000 at uptime 7500 logs a warning.
        if (event.getEventTime() + 2000 < SystemClock.uptimeMillis()) {
            Log.w(TAG, "dispatchInputEvent: event too late, now=" +
                    SystemClock.uptimeMillis() + ", event=" + event);
        }
        return (mInputEventListener == null) ? false : mInputEventListener.dispatchInputEvent(event);
    }

    public boolean layout(int id, Rect rect) {
        Log.d(TAG, "layout(rect: " + rect + ")");
        // Listeners are called in registration order on the caller's thread.
        for (LayoutChangedListener listener : mLayoutChangedListeners) {
            listener.onLayoutChanged(id, rect);
        }
        return false;
    }
}
