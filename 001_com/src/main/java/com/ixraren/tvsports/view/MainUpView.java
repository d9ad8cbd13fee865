/*
 * Draws the focus frame over the page. setFocusView animates the old focus back to normal size and
 * the new one to the given scale, and records the new one. onDraw then measures the focused view's
 * window position relative to this view and draws the shadow, then the up-rect, around the scaled
 * size. Drawables and padding are swapped in through the setters, each of which triggers a redraw.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Focus highlight layer of the home screen: it sits over the page and draws the up-rect frame
 * (and a shadow below it) around the focused view, which is scaled up while it holds focus.
 */
public class MainUpView extends View {

    private Drawable upRectDrawable;
    private Drawable shadowDrawable;
    private int upRectPadding;
    private boolean widgetVisible = true;
    private View focusView;
    private float focusScale = 1.0f;
    private final Rect frame = new Rect();
    private final int[] location = new int[2];
    private final int[] ownLocation = new int[2];

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Never takes focus itself, so it cannot steal the focus it highlights;
        // setWillNotDraw(false) makes onDraw run for a plain View.
        setFocusable(false);
        setWillNotDraw(false);
    }

    public void setUpRectResource(int resId) {
        upRectDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowResource(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    public void setDrawUpRectPadding(int padding) {
        upRectPadding = padding;
        invalidate();
    }

    public void setVisibleWidget(boolean visible) {
        widgetVisible = visible;
        invalidate();
    }

    /**
     * Scales newFocus to scale, returns oldFocus to its normal size and moves the frame to
     * newFocus.
     */
    public void setFocusView(View newFocus, View oldFocus, float scale) {
        if (oldFocus != null) {
            // Both animations take 150 ms; the frame is computed from the target scale, so it sits
            // at the final size while the view is still growing.
            oldFocus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
        focusView = newFocus;
        focusScale = scale;
        if (newFocus != null) {
            newFocus.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when hidden through setVisibleWidget, when there is no focus view, or
        // when the focus view is not shown.
        if (!widgetVisible || focusView == null || !focusView.isShown()) {
            return;
        }
        focusView.getLocationInWindow(location);
        getLocationInWindow(ownLocation);
        // The size uses the target scale, not the view's current one, so the frame matches the end
        // of the animation.
        int w = (int) (focusView.getWidth() * focusScale);
        int h = (int) (focusView.getHeight() * focusScale);
        // Shifts the current left edge by half the difference between the target and current
        // widths. For example, a 200 px view at scale 1.0 with focusScale 1.1 gives w = 220 and a
        // left edge 10 px further left, so the frame is centred on the view.
        int left = location[0] - ownLocation[0] - (w - (int) (focusView.getWidth() * focusView.getScaleX())) / 2;
        int top = location[1] - ownLocation[1] - (h - (int) (focusView.getHeight() * focusView.getScaleY())) / 2;
        // The padding widens every side; with padding 8 the 220 px frame becomes 236 px wide.
        frame.set(left - upRectPadding, top - upRectPadding, left + w + upRectPadding, top + h + upRectPadding);
        // The shadow is drawn first so the up-rect lies on top of it; both use the same bounds.
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(frame);
            shadowDrawable.draw(canvas);
        }
        if (upRectDrawable != null) {
            upRectDrawable.setBounds(frame);
            upRectDrawable.draw(canvas);
        }
    }
}
