/*
 * Gives an AppCompatImageView sizes that follow the screen scale held by SizeUtil. Its padding is
 * scaled once when inflation finishes. Each setLayoutParams call multiplies positive width and
 * height, plus any margins, by the SizeUtil factors before AppCompatImageView stores them. Nothing
 * is cached: SizeUtil is fetched from the context on each call.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Scales its padding and layout params to the screen size.
 */
public class AutoSizeImageView extends AppCompatImageView {

    public AutoSizeImageView(Context context) {
        super(context);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invoked after the view is inflated from XML. The four current padding values are passed
     * through SizeUtil.scale and applied back in one call.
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
            // Positive sizes only, so the negative MATCH_PARENT and WRAP_CONTENT markers and 0
            // keep their meaning. For example, width 120 at widthScale 2.0 becomes 240, and 75 at
            // 1.5 becomes 112 after the fraction is dropped.
            if (params.width > 0) {
                params.width = (int) (params.width * sizeUtil.widthScale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * sizeUtil.heightScale);
            }
            // Margins are scaled only when the params carry them. All four use widthScale. The
            // caller's object is modified directly, so any later reuse of it starts from the
            // scaled values.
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
