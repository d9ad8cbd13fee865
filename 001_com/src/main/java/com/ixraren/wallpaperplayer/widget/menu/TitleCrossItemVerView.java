/*
 * Vertical menu cell that shows one title and grows when selected. Selection sets its height to
 * the default cross-menu item height and uses the larger text size. Deselection returns it to the
 * cell height and the normal text size. The text view is found in onFinishInflate, so initView and
 * setSelected need the view to be inflated from its layout first.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixraren.wallpaperplayer.R;

public class TitleCrossItemVerView extends BaseCrossItemView {

    public TextView mTitle;
    /**
     * Field initialisers run after the superclass constructor, so getResources is available here.
     */
    private int SELECTED_SIZE = getResources().getDimensionPixelSize(R.dimen.player_menu_ver_item_sel_text_size);
    private int NORMAL_SIZE = getResources().getDimensionPixelSize(R.dimen.player_menu_ver_item_unsel_text_size);

    protected int mFocusHeight;

    public TitleCrossItemVerView(Context context) {
        this(context, null);
    }

    public TitleCrossItemVerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCrossItemVerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getCellHeight() {
        return getResources().getDimensionPixelSize(R.dimen.normal_title_cross_menu_v_item_height);
    }

    @Override
    public int getCellWidth() {
        return getResources().getDimensionPixelSize(R.dimen.normal_title_cross_menu_unit_width);
    }

    @Override
    protected void initAnimation() {
    }

    @Override
    public void initView(BaseCrossItemData data) {
        super.initView(data);
        // The pixel size goes to setTextSize with COMPLEX_UNIT_PX, so it is used as raw
        // pixels.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, NORMAL_SIZE);
        mTitle.setText(data.mTitle);
        // setSelected uses this as the selected height.
        mFocusHeight = getResources().getDimensionPixelSize(R.dimen.default_cross_menu_item_height);
     }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.list_cross_item_ver_title);
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        if (isSelected) {
            // The layout params are changed in place; they take effect through requestLayout
            // below.
            getLayoutParams().height = mFocusHeight;
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SELECTED_SIZE);
        } else {
            getLayoutParams().height = mCellHeight;
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, NORMAL_SIZE);
        }
        requestLayout();
    }
}
