/*
 * An ISurfaceControl that calls SurfaceControl directly, with the same create, position, resize
 * and destroy sequence as the reflective variant. It names the surface "SurfaceView" whatever the
 * name argument is. create must precede the other calls.
 */
package com.ixraren.wallpaperplayer.view;

import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.SurfaceSession;

public class SurfaceControl_Kitkat implements ISurfaceControl {
    private SurfaceControl mSurfaceControl;
    
    @Override
    public void create(SurfaceSession session, String name, int format, int x, int y, int w, int h) {
        int flags = SurfaceControl.HIDDEN;
        if (!PixelFormat.formatHasAlpha(format)) {
            flags |= SurfaceControl.OPAQUE;
        }
        
        mSurfaceControl = new SurfaceControl(session, "SurfaceView", w, h, format, flags);
        SurfaceControl.openTransaction();
        mSurfaceControl.setPosition(x, y);
        // Layer 11000 is the same as in the reflective variant.
        mSurfaceControl.setLayer(11000);
        mSurfaceControl.setAlpha(1.0f);
        mSurfaceControl.show();
        SurfaceControl.closeTransaction();
    }

    @Override
    public void copyTo(Surface surface) {
        // Makes the given Surface refer to this control's surface.
        surface.copyFrom(mSurfaceControl);
    }

    @Override
    public void setRect(int x, int y, int w, int h) {
        SurfaceControl.openTransaction();
        mSurfaceControl.setPosition(x, y);
        mSurfaceControl.setSize(w, h);
        SurfaceControl.closeTransaction();
    }

    @Override
    public void destroy() {
        mSurfaceControl.destroy();
        mSurfaceControl = null;
    }

}
