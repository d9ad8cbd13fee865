/*
 * Single-method contract for views that can hand out a SurfaceHolder.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.view.SurfaceHolder;

public interface ISurfaceView {
    SurfaceHolder getSurfaceHolder();
}
