/*
 * A SurfaceView for video whose constructors both turn off top and media-overlay Z ordering, so
 * the surface stays under the window's views.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The video surface in the wallpaper service's window: it stays behind the window's own content,
 * so the player's interface is drawn over the video.
 */
public class WallpaperSurfaceView extends SurfaceView {

    public WallpaperSurfaceView(Context context) {
        this(context, null);
    }

    public WallpaperSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With either flag on, the surface would be lifted above the window's content or over
        // other surfaces.
        setZOrderOnTop(false);
        setZOrderMediaOverlay(false);
    }
}
