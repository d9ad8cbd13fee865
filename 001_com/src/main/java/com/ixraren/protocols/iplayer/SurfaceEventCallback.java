/*
 * Surface life cycle callbacks for display views. Every method is empty, so subclasses override
 * only the events they need.
 */
package com.ixraren.protocols.iplayer;

/**
 * Surface life cycle of a display view (RatioSurfaceView, RatioTextureView); the argument is the
 * SurfaceHolder or Surface. Players override the events they need.
 */
public abstract class SurfaceEventCallback {
    public void onCreate(Object surface) {
    }

    /**
     * Gets the new width and height along with the surface.
     */
    public void onChange(Object surface, int width, int height) {
    }

    public void onDestroy(Object surface) {
    }
}
