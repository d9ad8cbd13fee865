/*
 * A TextView that takes its measured width from the parent's spec and its height from the
 * constructor's height argument, whatever its text; that constructor also makes it unfocusable.
 */
package com.ixraren.tvsports.brand.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BrandTextView extends AppCompatTextView
{
    private int mHeight;

    public BrandTextView(Context context, int height)
    {
        super(context);
        mHeight = height;
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public BrandTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BrandTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super.onMeasure is not called, so the text length never changes the size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeight);
    }

}
