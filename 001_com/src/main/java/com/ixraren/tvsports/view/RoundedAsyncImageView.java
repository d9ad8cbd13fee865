/*
 * Wraps AsyncImageView's drawing in a rounded-rectangle clip whenever cornerRadius is positive.
 * setCornerRadius stores the radius and asks for a redraw.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * AsyncImageView whose image is clipped to a rectangle with rounded corners (half the width gives
 * a circle).
 */
public class RoundedAsyncImageView extends AsyncImageView {

    private float cornerRadius;
    /**
     * Path and rect are reused on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedAsyncImageView(Context context) {
        super(context);
    }

    public RoundedAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedAsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative radius skips clipping entirely and draws exactly as the parent does.
        if (cornerRadius > 0) {
            // The clip is rebuilt from the current size on every draw, so it follows size changes
            // without an onSizeChanged hook.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            // save and restore keep the clip from affecting later drawing on the same canvas.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
