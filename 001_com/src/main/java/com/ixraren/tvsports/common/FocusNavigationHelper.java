/*
 * Runs a small bounce animation when a D-pad key pushes focus against the edge of a view group
 * that has no further focusable view in that direction. It keeps soft references to the group and
 * to the last view seen as focused, so holding them does not keep those views in memory. On each
 * key event, dispatchKeyEvent either triggers BounceAnimHelper, when the remembered view is the
 * source view, or records the source view for the next event.
 */
package com.ixraren.tvsports.common;

import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public class FocusNavigationHelper {

    /**
     * Becomes true on the first non-null setFocusedView and is never cleared; clearFocusedView
     * leaves it true.
     */
    private boolean viewSet = false;
    private SoftReference<ViewGroup> groupRef;
    private SoftReference<View> focusedViewRef;

    private FocusNavigationHelper() {
    }

    public FocusNavigationHelper(ViewGroup group, View focusedView) {
        setGroup(group);
        setFocusedView(focusedView);
    }

    public FocusNavigationHelper(ViewGroup group) {
        this(group, null);
    }

    public void clearFocusedView() {
        this.focusedViewRef = null;
    }

    public void setGroup(ViewGroup groupView) {
        this.groupRef = new SoftReference<ViewGroup>(groupView);
    }

    public ViewGroup getGroup() {
        return this.groupRef != null ? this.groupRef.get() : null;
    }

    /**
     * Null is ignored, so a null argument keeps whatever view was remembered before.
     */
    public void setFocusedView(View view) {
        if (view != null) {
            this.viewSet = true;
            this.focusedViewRef = new SoftReference<View>(view);
        }
    }

    public View getFocusedView() {
        return this.focusedViewRef != null ? this.focusedViewRef.get() : null;
    }

    public boolean getViewSet() {
        return this.viewSet;
    }

    /**
     * Uses the stored group and a fixed scale of 1.05, so the bounce slightly enlarges the source
     * view.
     */
    public void handleKeyEvent(KeyEvent event, View fromView, View toView,
            boolean onceMore) {
        ViewGroup groupView = this.groupRef != null ? this.groupRef.get() : null;
        this.dispatchKeyEvent(groupView, event, fromView, toView, onceMore, 1.05f);
    }

    /**
     * @param group 焦点获取查找测试的父视图
     * @param event 按键事件
     * @param fromView 从哪个视图获取的
     * @param toView 要获取的视图
     * @param onceMore 如果满足以上取值，需要执行焦点下发的话，传true
     * @param scale 设置fromChild的抖动放大倍数，0-1 为缩小
     */
    public void dispatchKeyEvent(ViewGroup group, KeyEvent event, View fromView, View toView,
            boolean onceMore, float scale) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            // Each key release resets the press count that BounceAnimHelper keeps, before any
            // other check.
            BounceAnimHelper.getInstance().resetPressCount();
        }
        int repeatCount = event.getRepeatCount();
        View preFocusedView = this.focusedViewRef != null ? this.focusedViewRef.get() : null;
        // A bounce is only possible once fromView has already been remembered, by setFocusedView
        // or by an earlier release or repeated press in the else branch below.
        if (group != null && fromView != null && toView != null && preFocusedView == fromView) {
            int direction;
            int absDirection;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // absDirection is BounceAnimHelper's own direction code and is passed to it
                    // as-is; direction is the View focus constant used by FocusFinder.
                    absDirection = 3;
                    direction = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    absDirection = 1;
                    direction = View.FOCUS_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    absDirection = 4;
                    direction = View.FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    absDirection = 2;
                    direction = View.FOCUS_RIGHT;
                    break;
                default:
                    absDirection = -1;
                    direction = -1;
                    break;
            }
            // FocusFinder searches only inside this group, so a null result means focus would
            // leave the group or has nowhere to go.
            View focusedView = group.findFocus();
            View nextFocusedView = direction == -1 ? null : FocusFinder.getInstance()
                    .findNextFocus(group, focusedView, direction);
            // FocusFinder returning the current view counts as no move, and still lets the bounce
            // run.
            if (nextFocusedView == focusedView) {
                nextFocusedView = null;
            }
            // onceMore forces the bounce even when another view could take focus; other key codes
            // never bounce.
            if (nextFocusedView == null || onceMore) {
                if (absDirection != -1) {
                    BounceAnimHelper.getInstance()
                            .handleBounceKey(event, absDirection, scale, fromView, toView, false, true);
                }
            }
        } else if (action == KeyEvent.ACTION_UP ||
                (action == KeyEvent.ACTION_DOWN && repeatCount > 0)) {
            // Only a release or a held, repeating press records fromView, so a single first press
            // does not change the remembered view.
            focusedViewRef = new SoftReference<View>(fromView);
        }
    }

}
