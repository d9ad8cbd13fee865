/*
 * Horizontal layout manager for goods cards that widens each scroll-into-view request vertically,
 * so the area above and below a card is brought on screen along with it.
 */
package com.ixraren.tvsports.goods.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.view.MyLinearLayoutManager;

/**
 * 商品LayoutManager
 */

public class GoodsLayoutManager extends MyLinearLayoutManager {

    /**
     * Margins added to the requested rect, computed in the constructor from 138 and 115 by
     * SizeUtil.scale for this context.
     */
    private int topOffset = 0, bottomOffset = 0;

    public GoodsLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL);
        topOffset = SizeUtil.getInstance(context).scale(138);
        bottomOffset = SizeUtil.getInstance(context).scale(115);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Enlarge the requested rect so the space above and below the child is scrolled into view too
        rect.top -= topOffset;
        rect.bottom += bottomOffset;
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }
}
