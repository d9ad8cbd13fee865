/*
 * An ISurfaceControl that reaches the Surface members HIDDEN, OPAQUE and the transaction calls
 * through reflection wrappers. create builds the surface hidden, then positions, layers and shows
 * it inside one transaction. setRect moves and resizes it in another transaction, and destroy
 * releases it. create must come before the other calls.
 */
package com.ixraren.wallpaperplayer.view;

import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceSession;

import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;

public class SurfaceControl_JellyBean implements ISurfaceControl {
    private static final ClassWrapper<Surface> sSurfaceClass = new ClassWrapper<Surface>(Surface.class);
    private static final int HIDDEN =
            (Integer) sSurfaceClass.get("HIDDEN");
    private static final int OPAQUE =
            (Integer) sSurfaceClass.get("OPAQUE");
    
    ObjectWrapper<Surface> mSurface;
    
    @Override
    public void create(SurfaceSession session, String name, int format, int x, int y, int w, int h) {
        // For example, a format without alpha, such as RGB_565, gets HIDDEN|OPAQUE; RGBA_8888 gets
        // HIDDEN only.
        int flags = HIDDEN;
        if (!PixelFormat.formatHasAlpha(format)) {
            flags |= OPAQUE;
        }
        
        mSurface = new ObjectWrapper<Surface>(Surface.class, session, name, w, h, format, flags);
        // The changes between open and close are applied together.
        sSurfaceClass.invoke("openTransaction");
        mSurface.invoke("setPosition", x, y);
        mSurface.invoke("setLayer", 11000);
        mSurface.invoke("setAlpha", 1.0f);
        mSurface.invoke("show");
        sSurfaceClass.invoke("closeTransaction");
    }

    @Override
    public void copyTo(Surface surface) {
        ObjectWrapper<Surface> dst = new ObjectWrapper<Surface>(surface);
        dst.invoke("copyFrom", mSurface);
        dst.invoke("isConsumerRunningBehind");
    }

    @Override
    public void setRect(int x, int y, int w, int h) {
        sSurfaceClass.invoke("openTransaction");
        mSurface.invoke("setPosition", x, y);
        mSurface.invoke("setSize", w, h);
        sSurfaceClass.invoke("closeTransaction");
    }

    @Override
    public void destroy() {
        mSurface.invoke("destroy");
        // After this, copyTo, setRect and destroy hit a null field until create runs again.
        mSurface = null;
    }

}
