package com.ixraren.protocols.iplayer;

import android.view.View;

/**
 * the Interface of video render view (like SurfaceView, TextureView, twPlayer)
 */
public interface IResizeModeView<T> {

    /**
     * Reports when the surface can no longer be seen, with a flag telling whether the app is in
     * the background.
     */
    interface OnSurfaceInVisibleListener {
        void onSurfaceInVisible(boolean isInBackground);
    }

    void setOnSurfaceInVisibleListener(OnSurfaceInVisibleListener listener);

    void removeSurfaceInVisibleListener();

    /**
     * Returns the view to put in the layout; getSurfaceTarget returns what the engine renders
     * into.
     */
    View getView();

    /** @return surfaceHolder or textureView or tWPlayer */
    T getSurfaceTarget();

    /** @return screen resize mode */
    ResizeMode getResizeMode();

    /**
     * @param mode screen resize mode
     */
    void setResizeMode(ResizeMode mode);

    /**
     * Set aspect ratio of the visible display area
     * @param aspectRatio
     */
    void setAspectRatio(float aspectRatio);

    void addCallback(SurfaceEventCallback callback);
}
