/*
 * A cursor type that draws nothing and takes no part in focus changes. init, drawCursor and
 * setUnFocusView have empty bodies, and setFocusView returns false without storing the view, so
 * the draw call always gets the inherited mFocusView.
 */
package com.ixraren.tv.ui.cursor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class StrokeCursorView extends AbsCursorView {

    public StrokeCursorView(Context context) {
        this(context, null);
    }

    public StrokeCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {

    }

    protected void drawCursor(Canvas canvas, View focus, boolean notReflector) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCursor(canvas, mFocusView, true);
    }

    @Override
    public boolean setFocusView(View focusView) {
        // Callers get false for every view, including the one already tracked.
        return false;
    }

    @Override
    public void setUnFocusView(View unFocusView) {

    }

}
