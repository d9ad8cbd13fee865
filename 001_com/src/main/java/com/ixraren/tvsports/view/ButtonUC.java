/*
 * Button that scales up, moves to the front and shows bright text when focused, and scales back
 * with dimmed text when focus leaves. Text anti-aliasing is set once the button has been inflated.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;

/**
 * 自定义模仿UC的按钮,有个动画
 */
public class ButtonUC extends Button {

    public ButtonUC(Context context) {
        this(context, null);
    }

    public ButtonUC(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ButtonUC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after XML inflation, so a button built in code keeps its default
        // paint flags.
        setupPaint();
    }

    private void setupPaint() {
        // setFlags replaces the paint's whole flag set with anti-aliasing alone.
        getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            ScaleAnimationUtil.focusIn(this);
            // Draws the enlarged button above overlapping siblings.
            bringToFront();
            setTextColor(getResources().getColor(R.color.white_f2f2f2));
        } else {
            ScaleAnimationUtil.focusOut(this);
            setTextColor(getResources().getColor(R.color.white_f2f2f2_60));
        }
    }

}
