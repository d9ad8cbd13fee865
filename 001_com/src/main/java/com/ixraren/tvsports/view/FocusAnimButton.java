/*
 * Button that hands its focus state and its key events to shared helpers so that a border can
 * follow it. BounceAnimHelper.applyFocusState runs on each focus change. Once a
 * FocusNavigationHelper is set, each key event is first passed to it with the target view, the
 * border view and the scale factor, and then goes to normal handling. The target is the wrapper
 * view when one is set and otherwise the button itself. Until setViewBorderEffect is called, only
 * the focus-state call runs.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.FocusNavigationHelper;

/**
 * 控件：统一自定义的Button，解决焦点动画
 */
public class FocusAnimButton extends AppCompatButton implements ScalableBorderView{
    /**
     * Defaults to 1.05; it is passed to the helper with every key event and returned through
     * ScalableBorderView.
     */
    private float scaleFactor = 1.05F;
    private View wrapperView;
    private View borderView;
    private FocusNavigationHelper borderEffect;
    private boolean borderInvisibleAnimEnabled = true;

    public FocusAnimButton(Context context) {
        super(context);
    }

    public FocusAnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusAnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderView(View borderView) {
        this.borderView = borderView;
    }

    @Override
    public View getBorderView() {
        return borderView;
    }

    @Override
    public float getScaleFactor() {
        return this.scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public View getWrapperView() {
        return wrapperView;
    }

    @Override
    public boolean isBorderVisible() {
        // True only when no wrapper is set.
        return wrapperView == null;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        BounceAnimHelper.getInstance().applyFocusState(this);
        if (borderEffect != null) {
            View focusedView = borderEffect.getFocusedView();
            View view = wrapperView != null ? wrapperView : this;
            // Clears the helper's focused view only when this button or its wrapper loses focus
            // while the helper still holds it, so a view that has already taken over in the helper
            // is left alone.
            if (focusedView == view && !focused) {
                borderEffect.clearFocusedView();
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (borderEffect != null) {
            View view = wrapperView != null ? wrapperView : this;
            borderEffect.dispatchKeyEvent(borderEffect.getGroup(), event,
                    view, borderView, false, getScaleFactor());
        }
        // The helper call does not consume the event; the super result alone decides whether it is
        // handled.
        return super.dispatchKeyEvent(event);
    }

    public void setViewBorderEffect(FocusNavigationHelper borderEffect, View borderView) {
        this.setViewBorderEffect(borderEffect, null, borderView);
    }

    public void setViewBorderEffect(FocusNavigationHelper borderEffect, View wrapper, View borderView) {
        this.borderEffect = borderEffect;
        this.wrapperView = wrapper;
        this.setBorderView(borderView);
    }

    @Override
    public boolean isWrapperVisible() {
        // Reports the flag set by setEnableBorderInvisibleAnim, which is true by default.
        return borderInvisibleAnimEnabled;
    }

    public void setEnableBorderInvisibleAnim(boolean enabled){
        this.borderInvisibleAnimEnabled = enabled;
    }
}
