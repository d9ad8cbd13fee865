/*
 * Contract for a floating view that callers attach to and detach from a parent ViewGroup.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface FloatingContact {
    // 外部来调用的
    View getView();

    void attach(ViewGroup parent);

    void disattach(ViewGroup parent);
}
