/*
 * Shows a loaded Bitmap in an ImageView: setResource always routes through setBitmap, which hands
 * the bitmap to the view.
 */
package com.bumptech.glide.request.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Image view target that shows a Bitmap by handing it to the ImageView's setImageBitmap.
 */
public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {
    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        setBitmap(resource);
    }

    /**
     * Overriding this changes how every loaded bitmap is applied, because setResource always
     * routes through it.
     */
    protected void setBitmap(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
