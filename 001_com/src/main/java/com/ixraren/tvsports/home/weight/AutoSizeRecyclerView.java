/*
 * Adapts a RecyclerView's own padding and layout params to the screen scale in SizeUtil. Padding
 * is scaled once after inflation. setLayoutParams multiplies positive width and height, and any
 * margins, by the SizeUtil factors before RecyclerView receives them. Null params skip scaling
 * entirely and go straight to the superclass.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Scales its padding and layout params to the screen size.
 */
public class AutoSizeRecyclerView extends RecyclerView {

    public AutoSizeRecyclerView(Context context) {
        super(context);
    }

    public AutoSizeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs when inflation from XML completes. Each side of the current padding is scaled through
     * SizeUtil.scale and the results are set together.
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
        if (params != null) {
            // SizeUtil is looked up only when there are params to scale; a null argument reaches
            // super.setLayoutParams untouched.
            SizeUtil sizeUtil = SizeUtil.getInstance(getContext());
            // Sizes of 0 or below are kept, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) survive.
            // For example, 300 at widthScale 0.5 becomes 150, and 301 becomes 150 because the cast
            // truncates 150.5.
            if (params.width > 0) {
                params.width = (int) (params.width * sizeUtil.widthScale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * sizeUtil.heightScale);
            }
            // Left, top, right and bottom margins all use widthScale. The change happens in the
            // passed object itself, so repeated calls with it compound the scale.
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
