/*
 * Makes a FrameLayout follow the screen scale kept by SizeUtil. After inflation it scales its own
 * padding once through SizeUtil.scale. On every setLayoutParams call it rescales the incoming
 * width, height and margins in place before passing them to FrameLayout. The SizeUtil instance is
 * looked up from the view's context each time rather than stored.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Scales its padding and layout params to the screen size.
 */
public class AutoSizeFrameLayout extends FrameLayout {

    public AutoSizeFrameLayout(Context context) {
        super(context);
    }

    public AutoSizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called when XML inflation of this view is done. Each padding side is read, scaled and
     * written back together, so padding set before this point is scaled exactly once.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        setPadding(sizeUtil.scale(getPaddingLeft()),
                sizeUtil.scale(getPaddingTop()), sizeUtil.scale(getPaddingRight()),
                sizeUtil.scale(getPaddingBottom()));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        if (params != null) {
            if (params.width > 0) {
                params.width = (int) (params.width * sizeUtil.widthScale);
            }
            // Height uses heightScale while width uses widthScale. For example, a height of 90 at
            // heightScale 0.75 gives 67.5, which the cast truncates to 67. Non-positive values
            // such as MATCH_PARENT and WRAP_CONTENT are left alone.
            if (params.height > 0) {
                params.height = (int) (params.height * sizeUtil.heightScale);
            }
            // Every margin is multiplied by widthScale, even top and bottom. Because the object is
            // edited in place, the same params passed twice end up scaled twice.
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).leftMargin = (int) (((MarginLayoutParams) params).leftMargin * sizeUtil.widthScale);
                ((MarginLayoutParams) params).topMargin = (int) (((MarginLayoutParams) params).topMargin * sizeUtil.widthScale);
                ((MarginLayoutParams) params).rightMargin = (int) (((MarginLayoutParams) params).rightMargin * sizeUtil.widthScale);
                ((MarginLayoutParams) params).bottomMargin = (int) (((MarginLayoutParams) params).bottomMargin * sizeUtil.widthScale);
            }
        }
        super.setLayoutParams(params);
    }
}
