/*
 * AdjustVideoLayout under its own type name, adding no behavior: each of its three constructors
 * only forwards to the matching superclass constructor.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixraren.tvsports.widget.AdjustVideoLayout;

public class TeamAndPlayerVideoView extends AdjustVideoLayout {
    public TeamAndPlayerVideoView(@NonNull Context context) {
        super(context);
    }

    public TeamAndPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamAndPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
