/*
 * A RelativeLayout that frames the selected menu item and shows a tip text above it. The
 * constructor reads the border drawable's padding into mBorderRect. The tip view is looked up once
 * inflation ends, so setTopTip works only after onFinishInflate.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.wallpaperplayer.R;

/**
 * 跨级选择的框View
 *
 */
public class CrossBorderView extends RelativeLayout {

    /**
     * Set in onFinishInflate from the inflated layout and null before that.
     */
    protected TextView mTopTipView;
    
    private Rect mBorderRect = new Rect();
    private Drawable mBorderDrawable;

    public CrossBorderView(Context context) {
        this(context, null);
    }
    
    public CrossBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this drawable's padding is used here.
        mBorderDrawable = getResources().getDrawable(R.drawable.player_menu_item_border);
        mBorderDrawable.getPadding(mBorderRect);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mTopTipView = (TextView)findViewById(R.id.cross_border_top_tip);
    }
    
    /** 设置顶部提示信息 */
    public void setTopTip(String topTip) {
        mTopTipView.setText(topTip);
    }
    
}
