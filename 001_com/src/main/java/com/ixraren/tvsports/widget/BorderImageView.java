/*
 * Image view that declares no overlapping rendering. When its alpha is below 1, the framework can
 * then apply the alpha to each draw call instead of compositing through an offscreen layer first.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class BorderImageView extends AppCompatImageView {

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 声明没有重叠渲染，绘制时不使用离屏缓冲。
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
