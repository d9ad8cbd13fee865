/*
 * A schedule list that measures taller than its given height, draws its focused child on top, and
 * swallows up/down keys while a load is pending. setIsLoading(true) sets both flags. The pending
 * flag is cleared only by a fresh up/down press after loading has been set back to false.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.common.utils.SizeUtil;

public class ScheduleRecyclerView extends RecyclerView {
    private boolean pendingLoad = false;
    private boolean loading = false;
    private int extraHeight = 200;

    public ScheduleRecyclerView(Context context) {
        this(context, null);
    }

    public ScheduleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setItemAnimator(null);
        setChildrenDrawingOrderEnabled(true);

        // Extra height added to the height spec in onMeasure: 200 passed through SizeUtil's
        // adjustSize.
        extraHeight = SizeUtil.getInstance(context).adjustSize(200);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Keeps the parent's measure mode but adds extraHeight. With an exact 600 px height and an
        // extraHeight of 200, the list measures 800 and lays out rows past the visible bottom.
        super.onMeasure(widthSpec,
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightSpec) + extraHeight,
                        View.MeasureSpec.getMode(heightSpec)));
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (childCount == 0) {
            return super.getChildDrawingOrder(childCount, i);
        }
        // 焦点子项最后绘制，使其显示在最上层
        if (getChildAt(i).isFocused()) {
            // Swaps two slots: with 5 children and child 2 focused, slot 2 draws child 4 and slot
            // 4 draws child 2, so the focused child is drawn last.
            i = childCount - 1;
        } else if (i == childCount - 1) {
            int focus = indexOfChild(findFocus());
            if (focus >= 0) {
                i = focus;
            }
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                // Repeats of a held key never clear the flag, so a held key stays blocked until it
                // is released and pressed again once loading has finished.
                if (event.getRepeatCount() == 0) {
                    if (!loading) {
                        pendingLoad = false;
                    }
                }
                return pendingLoad ? true : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPendingLoad() {
        return pendingLoad;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            pendingLoad = true;
        }
    }
}
