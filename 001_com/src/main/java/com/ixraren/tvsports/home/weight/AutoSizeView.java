/*
 * Makes a plain View follow the screen scale stored in SizeUtil. When inflation ends it scales its
 * padding once. Every setLayoutParams call multiplies positive width and height, and any margins,
 * by the SizeUtil factors before View stores the params. The SizeUtil instance is fetched from the
 * context each time.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Scales its padding and layout params to the screen size.
 */
public class AutoSizeView extends View {

    public AutoSizeView(Context context) {
        super(context);
    }

    public AutoSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Triggered once XML inflation of the view completes. All four padding sides are scaled
     * through SizeUtil.scale and reapplied in one call.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        setPadding(sizeUtil.scale(getPaddingLeft()),
                sizeUtil.scale(getPaddingTop()), sizeUtil.scale(getPaddingRight()),
                sizeUtil.scale(getPaddingBottom()));
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        if (params != null) {
            // Width and height change only when positive, so MATCH_PARENT, WRAP_CONTENT and 0 are
            // kept. For example, height 40 at heightScale 1.5 becomes 60, and 41 becomes 61 after
            // the cast.
            if (params.width > 0) {
                params.width = (int) (params.width * sizeUtil.widthScale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * sizeUtil.heightScale);
            }
            // Each margin is multiplied by widthScale, top and bottom too. The caller's params are
            // modified directly, so reuse scales them again.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (((ViewGroup.MarginLayoutParams) params).leftMargin * sizeUtil.widthScale);
                ((ViewGroup.MarginLayoutParams) params).topMargin = (int) (((ViewGroup.MarginLayoutParams) params).topMargin * sizeUtil.widthScale);
                ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) (((ViewGroup.MarginLayoutParams) params).rightMargin * sizeUtil.widthScale);
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) (((ViewGroup.MarginLayoutParams) params).bottomMargin * sizeUtil.widthScale);
            }
        }
        super.setLayoutParams(params);
    }
}
