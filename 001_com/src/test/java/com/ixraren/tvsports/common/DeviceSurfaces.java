/*
 * Walks a view tree depth first and, for each SurfaceView attached to a window and not yet in the
 * given set, calls its holder's callbacks as a device does when a surface appears, with a
 * 1920x1080 RGBA_8888 size. The set ensures that repeated calls on the same tree notify each
 * surface only once.
 */
package com.ixraren.tvsports.common;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

/** The window's part a device plays and Robolectric doesn't: an attached SurfaceView gets its surface. */
public final class DeviceSurfaces {

    private DeviceSurfaces() {
    }

    /** Makes the surface of each attached SurfaceView under v that is not in created yet, and adds it there. */
    public static void create(View v, Set<SurfaceView> created) {
        // add returns false for a view already in the set, so this check also records the view.
        // Views not yet attached are not added, so a later call picks them up.
        if (v instanceof SurfaceView && v.isAttachedToWindow() && created.add((SurfaceView) v)) {
            SurfaceHolder h = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
                cb.surfaceCreated(h);
                cb.surfaceChanged(h, PixelFormat.RGBA_8888, 1920, 1080);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                create(((ViewGroup) v).getChildAt(i), created);
            }
        }
    }
}
