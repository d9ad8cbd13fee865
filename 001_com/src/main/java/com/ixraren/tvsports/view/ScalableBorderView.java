/*
 * Contract for a view exposing a scale factor, an optional wrapper, and a typed border view.
 */
package com.ixraren.tvsports.view;

import android.view.View;

public interface ScalableBorderView<T extends View> {
    float getScaleFactor();
    boolean isWrapperVisible();
    View getWrapperView();
    boolean isBorderVisible();
    T getBorderView();
}
