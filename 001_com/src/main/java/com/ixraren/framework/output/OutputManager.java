/*
 * Abstract base for display output control: subclasses supply the HDMI plug state, display mode,
 * resolution, position and scale operations, and this base keeps one shared callback list.
 * getInstance looks the instance up in a context-wide service registry and casts it. Callbacks
 * registered here are notified through dispatchonOutputStateChange, which subclasses can call.
 */
package com.ixraren.framework.output;

import android.content.Context;

import com.ixraren.framework.PptvContext;

import java.util.ArrayList;
import java.util.Collection;

public abstract class OutputManager {

    /**
     * Every add, remove and dispatch locks this list, so registration on one thread never
     * interleaves with iteration on another. Duplicates are kept, so a callback added twice is
     * notified twice.
     */
    private final Collection<OutputCallback> mCallbacks = new ArrayList<OutputCallback>();

    /**
     * The cast throws ClassCastException if the object registered under this key is not an
     * OutputManager.
     */
    public static OutputManager getInstance(Context context) {
        return (OutputManager) PptvContext.getInstance(context).getSystemService("pptv.ouput");
    }

    public abstract void setHdmiUnPlugged();

    public abstract void setHdmiPlugged();

    public abstract boolean isHDMIPlugged();

    public abstract Boolean isDisPlayeModeAuto();

    public abstract void SetDisPlayModeAuto(Boolean mode);

    public abstract String getHdmiSupportList();

    public abstract String getOutputMode();

    public abstract void setOutputMode(String modeStr);

    public abstract void initOutputMode();

    public abstract void setPosition(int left, int top, int width, int height);

    public abstract int[] getPosition(String mode);

    public abstract String getBestMatchResolution();

    /**
     * @return scale rate
     */
    public abstract int getScreenScaleRate();

    public abstract void setScreenScaleRate(int rate);

    public void registerCallback(OutputCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(OutputCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * Callbacks run in registration order while the lock is held, so other threads that register
     * or unregister wait until the dispatch finishes.
     */
    protected void dispatchonOutputStateChange(Boolean packageName) {
        synchronized (mCallbacks) {
            for (OutputCallback callback : mCallbacks) {
                callback.onOutputStateChange(packageName);
            }
        }
    }
}
