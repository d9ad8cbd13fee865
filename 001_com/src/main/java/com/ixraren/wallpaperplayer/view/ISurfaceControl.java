/*
 * Creates, positions, copies and destroys a surface made within a given SurfaceSession.
 */
package com.ixraren.wallpaperplayer.view;

import android.view.Surface;
import android.view.SurfaceSession;

public interface ISurfaceControl {
    void create(SurfaceSession session, String name, int w, int h, int format, int flags, int windowType);

    void destroy();

    void setRect(int x, int y, int w, int h);

    void copyTo(Surface surface);
}
