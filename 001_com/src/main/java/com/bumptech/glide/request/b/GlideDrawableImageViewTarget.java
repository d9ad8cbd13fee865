/*
 * Shows a loaded drawable in an ImageView and keeps it playing. showResource may wrap a nearly
 * square still image, then lets the parent show it, stores it, sets its loop count and starts it.
 * onStart and onStop later resume or pause the stored drawable.
 */
package com.bumptech.glide.request.b;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * Image view target that starts the loaded drawable after display and follows the host lifecycle
 * with start and stop.
 */
public class GlideDrawableImageViewTarget extends ImageViewTarget<GlideDrawable> {
    private GlideDrawable resource;
    private int maxLoopCount;

    public GlideDrawableImageViewTarget(ImageView view) {
        this(view, -1);
    }

    /**
     * loopCount is stored and passed to the resource before it starts; the one-argument
     * constructor uses -1.
     */
    public GlideDrawableImageViewTarget(ImageView view, int loopCount) {
        super(view);
        this.maxLoopCount = loopCount;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
        this.showResource(resource, transition);
    }

    public void showResource(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
        // Animated drawables are never wrapped; only still images reach the ratio check.
        if (!resource.isAnimated()) {
            // wrap nearly square drawables shown in a nearly square view
            float width = (float) view.getWidth() / (float) view.getHeight();
            // A view not yet laid out has height 0, which gives an infinite or NaN ratio; that
            // fails the test below, so nothing is wrapped.
            float drawableWidth = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Both ratios must sit within 0.05 of square, so a 100x104 view (about 0.96) with a
            // 200x210 drawable (about 0.95) gets wrapped.
            if (Math.abs(width - 1.0f) <= 0.05f && Math.abs(drawableWidth - 1.0f) <= 0.05f) {
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }

        // The parent shows the drawable first, so the wrapped version, when one was made, is both
        // what is shown and what is later started and stopped.
        super.onResourceReady(resource, transition);
        // The drawable is kept here so onStart and onStop can resume or pause it; it stays null
        // until a resource is ready.
        this.resource = resource;
        // The loop count is set before start so the first run already uses it.
        resource.setLoopCount(this.maxLoopCount);
        resource.start();
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        setDrawable(resource);
    }

    protected void setDrawable(GlideDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onStart() {
        // onStart and onStop may come before any resource is ready, so a null field is skipped.
        if (this.resource != null) {
            this.resource.start();
        }

    }

    @Override
    public void onStop() {
        if (this.resource != null) {
            this.resource.stop();
        }

    }
}
