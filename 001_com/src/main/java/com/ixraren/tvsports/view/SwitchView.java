/*
 * An on/off switch drawn as a rounded track with a round thumb, at the left when off and at the
 * right when on. onMeasure derives the thumb size and its right-hand position from the measured
 * size. onDraw places the thumb from the checked flag, and toggle and setChecked notify every
 * registered listener before redrawing.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class SwitchView extends View {
    private Paint trackPaint;
    private Paint thumbPaint;
    /**
     * Sizes in raw pixels, not scaled for density; thumbMargin is the gap between the thumb and
     * the track on all four sides.
     */
    private float cornerRadius = 26;
    private float thumbMargin = 6;
    private boolean checked;
    private float thumbRange;
    private float thumbX = thumbMargin;
    private float thumbDiameter;
    private List<CheckedChangeListener> listeners = new ArrayList<>();

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.gray_0D0D0D_20));
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setColor(getResources().getColor(R.color.white_f2f2f2));
        thumbPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured from the measured width and height that super.onMeasure has just set.
        thumbDiameter = getMeasuredHeight() - thumbMargin * 2;
        // Left edge of the thumb when on: for a 100 × 52 view the diameter is 52 − 12 = 40 and
        // this value is 100 − 6 − 40 = 54, leaving a 6 px gap on the right.
        thumbRange = getMeasuredWidth() - thumbMargin - thumbDiameter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius,
                trackPaint);
        thumbX = checked ? thumbRange : thumbMargin;
        canvas.drawOval(new RectF(thumbX, thumbMargin, thumbX + thumbDiameter, getHeight()
                - thumbMargin), thumbPaint);
    }

    public void toggle() {
        checked = !checked;
        notifyListeners();
        invalidate();
    }

    /**
     * Listeners are called even when the value does not change.
     */
    public void setChecked(boolean c) {
        checked = c;
        notifyListeners();
        invalidate();
    }

    public boolean getChecked() {
        return checked;
    }

    private void notifyListeners() {
        if (listeners.size() == 0) {
            return;
        }
        for (CheckedChangeListener listener : listeners) {
            listener.onCheckedChanged(checked);
        }
    }

    /**
     * There is no duplicate check, so a listener added twice is called twice.
     */
    public void addCheckedChangeListener(CheckedChangeListener listener) {
        listeners.add(listener);
    }
}
