/*
 * Holds the listener interface for an ImageView's loading, shown and error states.
 */
package com.ixraren.framework.widget;

/**
 * Image view helpers.
 */
public class ImageUtil {

    /** Told of what an ImageView's image is doing. */
    public interface ImageViewListener {
        void onLoading(ImageView view);

        void onShow(ImageView view);

        void onError(ImageView view, int what, int extra);
    }
}
