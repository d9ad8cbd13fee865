/*
 * Frame container for one tab that draws a coloured underline over its children while it is
 * selected.
 */
package com.ixraren.tvsports.brand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixraren.tvsports.brand.constant.BrandResource;

public class BrandTabsLayout extends FrameLayout {
    private Paint mDividerPaint = new Paint();
    private int color = Color.parseColor("#EF1919");

    public BrandTabsLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BrandTabsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandTabsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The underline is drawn after the children, inset DIM42 from each side and DIM3 above the
        // bottom of the measured height.
        if (isSelected()) {
            canvas.drawLine(BrandResource.DIM42, getMeasuredHeight() - BrandResource.DIM3,
                    getMeasuredWidth() - BrandResource.DIM42, getMeasuredHeight() - BrandResource.DIM3, mDividerPaint);
        }
    }

    void init() {
        mDividerPaint.setColor(color);
        mDividerPaint.setAntiAlias(true);
        // The stroke is 0.8 × DIM6 thick; for example, DIM6 at 6 gives 4.8.
        mDividerPaint.setStrokeWidth(BrandResource.DIM6 * 0.8f);
    }
}
