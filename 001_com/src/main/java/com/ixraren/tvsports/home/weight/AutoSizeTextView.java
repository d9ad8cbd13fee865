/*
 * Adapts an AppCompatTextView to the screen scale in SizeUtil. After inflation it rewrites its
 * text size and padding through SizeUtil.scale. Each setLayoutParams call multiplies positive
 * width and height, plus any margins, before AppCompatTextView keeps them. SizeUtil is obtained
 * from the context on each call.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Scales its text size, padding and layout params to the screen size.
 */
public class AutoSizeTextView extends AppCompatTextView {

    public AutoSizeTextView(Context context) {
        super(context);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called when XML inflation finishes, so both the text size and the padding read here are the
     * inflated values, and each is scaled once.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        // getTextSize returns pixels, so the scaled value is set back with COMPLEX_UNIT_PX.
        // Passing the default sp unit instead would apply the display density a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeUtil.scale(this.getTextSize()));
        setPadding(sizeUtil.scale(getPaddingLeft()),
                sizeUtil.scale(getPaddingTop()), sizeUtil.scale(getPaddingRight()),
                sizeUtil.scale(getPaddingBottom()));
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
        if (params != null) {
            // Only positive sizes are multiplied, so MATCH_PARENT, WRAP_CONTENT and 0 are
            // preserved. For example, width 80 at widthScale 1.25 becomes 100, and 81 becomes 101
            // as the cast drops .25.
            if (params.width > 0) {
                params.width = (int) (params.width * sizeUtil.widthScale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * sizeUtil.heightScale);
            }
            // All margins use widthScale, including top and bottom. The incoming object is edited
            // in place, so passing it again rescales it.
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
