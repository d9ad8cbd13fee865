/*
 * Horizontal menu cell showing a title and a subtitle. When selected it takes the wider focused
 * width and turns invisible; when deselected it returns to the cell width and becomes visible.
 * updateLayout makes it visible again and picks the width from the anim flag. updateView copies a
 * vertical item's title into the shown subtitle.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixraren.wallpaperplayer.R;

public class TitleCrossMenuItemViewHor extends BaseCrossItemView {

    private TextView mTitle;
    private TextView mSubTitle;

    /**
     * The vertical cell uses the same dimension for its width, so a focused horizontal cell
     * matches the vertical list's width.
     */
    private int mFocusedWidth = getResources()
            .getDimensionPixelSize(R.dimen.normal_title_cross_menu_unit_width);

    public TitleCrossMenuItemViewHor(Context context) {
        this(context, null);
    }

    public TitleCrossMenuItemViewHor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCrossMenuItemViewHor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getCellHeight() {
        return getResources().getDimensionPixelSize(R.dimen.default_cross_menu_item_height);
    }

    @Override
    public int getCellWidth() {
        return getResources().getDimensionPixelSize(R.dimen.normal_title_cross_menu_h_item_width);
    }

    @Override
    protected void initAnimation() {
    }

    @Override
    public void initView(BaseCrossItemData data) {
        super.initView(data);
        mTitle.setText(data.mTitle);
        mSubTitle.setText(data.mSubTitle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.list_cross_item_title);
        mSubTitle = (TextView) findViewById(R.id.list_cross_item_cata);
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        if (isSelected) {
            getLayoutParams().width = mFocusedWidth;
            setVisibility(View.INVISIBLE);
        } else {
            getLayoutParams().width = mCellWidth;
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateLayout(boolean anim) {
        setVisibility(View.VISIBLE);
        if (anim) {
            getLayoutParams().width = mFocusedWidth;
        } else {
            getLayoutParams().width = mCellWidth;
        }
        requestLayout();
    }

    @Override
    public void updateView(BaseCrossItemData data) {
        // The title is stored in mData as well, so a later rebind through initView keeps the new
        // subtitle.
        mSubTitle.setText(data.mTitle);
        mData.mSubTitle = data.mTitle;
    }
}
