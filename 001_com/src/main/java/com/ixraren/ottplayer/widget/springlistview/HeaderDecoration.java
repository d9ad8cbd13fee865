/*
 * Item decoration that draws one fixed view as a header over the list. On the first getItemOffsets
 * call it measures the header against the parent's size and lays it out at the origin. After that
 * it reserves the header's height (vertical) or width (horizontal) in front of adapter position 0.
 * onDrawOver paints the header at the canvas origin after the items on every frame, so it stays
 * fixed while items scroll beneath it.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderDecoration extends RecyclerView.ItemDecoration{
    private static final String TAG = HeaderDecoration.class.getSimpleName();
    /**
     * Compared only against RecyclerView.VERTICAL; any other value takes the horizontal branches.
     */
    private final int mOrientation;
    private Context mContext;
    private View header;
    private int bgColor;

    /**
     * @param view 任意view
     * @param bgColor 背景
     */
    public HeaderDecoration(Context context, int orientation, View view,int bgColor){
        mContext = context;
        mOrientation = orientation;
        header = view;
        this.bgColor = bgColor;
    }

    @Override
    public void onDrawOver (Canvas c, RecyclerView parent, RecyclerView.State state) {

        //这里可以重画Item,这边就直接画头部就行
        header.draw(c);
    }

    /**
     * Set once the header is measured. The header is not measured again, even if the parent's size
     * changes later.
     */
    private boolean init;

    public void initHeader(RecyclerView parent){
        // Only positive values are applied as a background resource; zero or a negative value
        // leaves the background unchanged.
        if(bgColor > 0){
            header.setBackgroundResource(bgColor);
        }
        if(header.getLayoutParams() == null){
            header.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int widthSpec;
        int heightSpec;

        // The axis that runs across the list is fixed to the parent's size, while the scrolling
        // axis is unspecified so the header takes its natural length there.
        if (mOrientation == RecyclerView.VERTICAL) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
        }

        // Padding is subtracted from the parent size. For example, a 1000 px wide parent with 20 +
        // 20 padding and WRAP_CONTENT width gives an AT_MOST 960 spec in the vertical case.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);

        // Laid out to the full parent width when vertical, and to the measured width when horizontal.
        header.layout(0, 0,
                mOrientation == RecyclerView.VERTICAL ? parent.getWidth() : header.getMeasuredWidth(),
                header.getMeasuredHeight());

        init = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(!init)initHeader(parent);
        // Only the item at adapter position 0 is offset. For example, a header measured 80 px high
        // gives that item an 80 px top inset in a vertical list.
        if(parent.getChildAdapterPosition(view) == 0){
            if (mOrientation == RecyclerView.VERTICAL) {
                outRect.set(0,header.getMeasuredHeight(), 0, 0);
            }else{
                outRect.set(header.getMeasuredWidth(), 0,0,0);
            }
        }
    }
}
