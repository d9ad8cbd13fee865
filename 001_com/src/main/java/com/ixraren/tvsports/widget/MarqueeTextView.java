/*
 * A TextView that, in every constructor, turns off the horizontal fading edge when
 * AppConfig.fadingEdgeEnabled is false and otherwise keeps the style's setting.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixraren.tvsports.common.utils.AppConfig;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The flag is read only at construction, so changing it later does not affect views that
     * already exist.
     */
    private void init() {
        if (!AppConfig.fadingEdgeEnabled)
            setHorizontalFadingEdgeEnabled(false);
    }
}
