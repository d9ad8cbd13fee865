/*
 * A horizontal linear layout manager. When a child asks to be scrolled on screen, it first
 * enlarges the requested rectangle by fixed top and bottom margins scaled for the screen.
 */
package com.ixraren.tvsports.goods2.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.view.MyLinearLayoutManager;

public class GoodsLayoutManager extends MyLinearLayoutManager {
    private int topOffset = 0;
    private int bottomOffset = 0;

    public GoodsLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL);
        topOffset = SizeUtil.getInstance(context).scaleSize(138);
        bottomOffset = SizeUtil.getInstance(context).scaleSize(115);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Enlarge the requested rectangle so the focused item keeps a margin above and below it
        rect.top -= topOffset;
        rect.bottom += bottomOffset;
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }
}
