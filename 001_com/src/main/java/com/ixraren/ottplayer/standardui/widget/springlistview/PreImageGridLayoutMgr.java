/*
 * Grid layout manager for the thumbnail list; it only forwards context and span count to
 * GridLayoutManager, which keeps its default vertical orientation.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Layout of the seek thumbnails (one row when horizontal).
 */
public class PreImageGridLayoutMgr extends GridLayoutManager {
    public PreImageGridLayoutMgr(Context context, int spanCount) {
        super(context, spanCount);
    }
}
