/*
 * Draws a vertical gradient strip across the bottom of the view, from transparent at its top to
 * 0xCC black at the bottom edge; the view is focusable.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.sn.ott.cinema.utils.DimenUtils;

/**
 * A shade at the bottom of the video, dark at the edge, that the curtain's controls are drawn on.
 */
public class CurtainBackgroundView extends View {

    private final Paint mShadePaint = new Paint();
    private int mShadeHeight;

    public CurtainBackgroundView(Context context) {
        this(context, null);
    }

    public CurtainBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaled from the screen's longer side: 240 becomes 160 on a 1280-wide screen.
        mShadeHeight = DimenUtils.resetWidth(context, 240);
        setFocusable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's positions depend on the height, so it is rebuilt on every size change;
        // CLAMP keeps areas outside the strip at the end colours.
        mShadePaint.setShader(new LinearGradient(0, h - mShadeHeight, 0, h, 0x00000000, 0xCC000000, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getHeight() - mShadeHeight, getWidth(), getHeight(), mShadePaint);
    }
}
