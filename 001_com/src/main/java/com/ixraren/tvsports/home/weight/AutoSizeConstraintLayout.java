/*
 * Makes a ConstraintLayout follow the screen scale kept by SizeUtil. When inflation finishes, its
 * own padding is scaled through SizeUtil.scale. Every call to setLayoutParams rescales the given
 * width, height and margins before the normal layout handling sees them. Both paths fetch the
 * SizeUtil instance for the view's context on each call, so no scale is cached in the view.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Scales its padding and layout params to the screen size.
 */
public class AutoSizeConstraintLayout extends ConstraintLayout {

    public AutoSizeConstraintLayout(Context context) {
        super(context);
    }

    public AutoSizeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once XML inflation of this layout has finished. It reads each side of the current
     * padding, scales it, and writes all four back in a single setPadding call.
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
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 pass
            // through unchanged. For example, 200 with widthScale 1.5 becomes 300, and 101 becomes
            // 151 because the int cast drops the .5.
            if (params.width > 0) {
                params.width = (int) (params.width * sizeUtil.widthScale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * sizeUtil.heightScale);
            }
            // All four margins use widthScale, top and bottom included. The params object is
            // changed in place, so handing the same object in again scales its values a second
            // time.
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
