/*
 * Lets callers suspend the surface-invisible callback: lockWindow detaches it from the base view
 * and unlockWindow reattaches it. The listener is always remembered, so one set while locked takes
 * effect on unlock.
 */
package com.sn.ott.cinema.view;

import android.content.Context;

import com.ixraren.protocols.iplayer.RatioSurfaceView;

/**
 * The cinema's video surface. While the video view moves to another place it is locked: the
 * player is not told that the surface went out of sight.
 */
public class CinemaSurfaceView extends RatioSurfaceView {

    private OnSurfaceInVisibleListener mListener;
    private boolean mLocked;

    public CinemaSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void setOnSurfaceInVisibleListener(OnSurfaceInVisibleListener listener) {
        mListener = listener;
        if (!mLocked) {
            super.setOnSurfaceInVisibleListener(listener);
        }
    }

    public void lockWindow() {
        mLocked = true;
        super.setOnSurfaceInVisibleListener(null);
    }

    public void unlockWindow() {
        mLocked = false;
        // Restores the latest listener given, or none if null was set.
        super.setOnSurfaceInVisibleListener(mListener);
    }
}
