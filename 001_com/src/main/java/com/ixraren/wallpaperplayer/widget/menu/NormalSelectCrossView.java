/*
 * A single-level variant of SelectCrossView. Its constructor sets its own unit size and focus
 * drawable, and getBorderView builds a focus frame one unit in size, centred on the screen. It
 * also turns off subtitle updates and arrows.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.util.ScreenUtils;

/**
 * 单级选择的跨级View
 * 
 */
public class NormalSelectCrossView extends SelectCrossView {

    public NormalSelectCrossView(Context context) {
        this(context, null);
    }

    public NormalSelectCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalSelectCrossView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These are assigned after super returns, so they replace whatever the parent constructor
        // left. The focus drawable's padding fills mBorderRect, which getBorderView uses for the
        // top margin.
        mUnitWidth = getResources().getDimensionPixelSize(R.dimen.normal_title_cross_menu_unit_width);
        mUnitHeight = getResources().getDimensionPixelSize(R.dimen.player_menu_select_border_height);
        mBorderDrawable = getResources().getDrawable(R.drawable.player_menu_item_focus);
        mBorderDrawable.getPadding(mBorderRect);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected CrossBorderView getBorderView() {
        CrossBorderView borderView = (CrossBorderView)LayoutInflater.from(getContext()).inflate(R.layout.view_cross_border, this, false);

        // Centres the frame on the screen width: a 1920-pixel screen and a 300-pixel unit give a
        // left margin of 810. The top margin moves it up by the drawable's top padding, then down
        // 3 pixels.
        int leftMargin = ScreenUtils.getScreenW(getContext())/2 - mUnitWidth / 2;
        int topMargin = mTopMargin - mBorderRect.top + 3;
        View borderBg = borderView.findViewById(R.id.cross_border_bg);
        borderBg.setBackgroundResource(R.drawable.player_menu_item_focus);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( mUnitWidth, mUnitHeight );
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        borderView.setLayoutParams(params);
        return borderView;
    }

    // 左右边框移动时提示更新二级菜单名称
    @Override
    public boolean needUpdateHorItemSubTitle() {
        return false;
    }

    @Override
    public boolean needShowArrow() {
        return false;
    }
}
