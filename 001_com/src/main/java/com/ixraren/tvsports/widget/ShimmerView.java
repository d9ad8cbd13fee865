/*
 * View that draws a diagonal gradient band over itself and moves it with a ValueAnimator.
 * onSizeChanged builds the band's shader. The animator repeats 0 to 1 every DURATION ms and stores
 * progress, and onDraw shifts the shader by that amount. The ShimmerControl methods drive this
 * loop, and detaching from the window stops it.
 */
package com.ixraren.tvsports.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.common.adapter.ShimmerControl;

/**
 * Overlay laid over a focused item: while shimmering, a soft white band sweeps once across the
 * view from left to right every cycle.
 */
public class ShimmerView extends View implements ShimmerControl {

    /**
     * Length of one sweep, in milliseconds.
     */
    private static final long DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float progress;
    private boolean shimmering;

    public ShimmerView(Context context) {
        this(context, null);
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Not focusable, so as an overlay it never takes focus from the item beneath it.
        setFocusable(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is a third of the width and at least 1 pixel. For example, a view 300 wide gets
        // a 100-pixel band.
        float band = Math.max(1, w / 3f);
        paint.setShader(new LinearGradient(0, 0, band, h,
                new int[]{0x00FFFFFF, 0x55FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first size change sets the shader, or while shimmering is
        // off.
        if (!shimmering || paint.getShader() == null) {
            return;
        }
        float band = getWidth() / 3f;
        // Moves the band from fully off the left edge to fully off the right. With width 300 and
        // band 100, progress 0 gives -100 and progress 1 gives 300.
        matrix.setTranslate(-band + progress * (getWidth() + band), 0);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public void startShimmer() {
        shimmering = true;
        setVisibility(VISIBLE);
        // Created once and reused, so repeated starts do not stack update listeners.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // ValueAnimator.start on a running animator restarts it, so a second start would jump the
        // sweep back.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stopShimmer() {
        shimmering = false;
        if (animator != null) {
            animator.cancel();
        }
        // With shimmering now false, this redraw removes the band.
        progress = 0;
        invalidate();
    }

    @Override
    public void resetShimmer() {
        progress = 0;
        invalidate();
    }

    @Override
    public void pauseShimmer() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    @Override
    public void resumeShimmer() {
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
