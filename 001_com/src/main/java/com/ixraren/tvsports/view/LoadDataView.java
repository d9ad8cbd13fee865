/*
 * A FrameLayout subclass with only a protected no-argument constructor and no added behavior.
 */
package com.ixraren.tvsports.view;

import android.widget.FrameLayout;

public class LoadDataView extends FrameLayout {

    protected LoadDataView() {
        super(null);
    }

}
