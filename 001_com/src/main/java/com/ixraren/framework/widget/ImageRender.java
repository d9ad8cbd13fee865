/*
 * Contract for an image loader that is also a View. A caller sets a listener and starts a request
 * with setImageURI. The listener then hears onPrepared or onError with the same imageNo, which
 * tells overlapping requests apart.
 */
package com.ixraren.framework.widget;

import android.net.Uri;

/**
 * Shows one image for an ImageView; a render is also a View. The factory that makes renders is
 * registered as the "ImageRender" component of PptvContext.
 */
public interface ImageRender {

    /** Told when an image request is ready to show, or failed. */
    interface Listener {
        void onPrepared(ImageRender render, int imageNo);

        void onError(ImageRender render, int imageNo, int what, int extra);
    }

    void setListener(Listener listener);

    /** Starts loading the image; imageNo is handed back to the listener. */
    void setImageURI(Uri uri, int imageNo);

    void stop();

    void setImageAlpha(int alpha);

    int getImageWidth();

    int getImageHeight();
}
