package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Model for one cell of a cross menu; getView builds the matching item view, which setSelected
 * reads through mData.
 */
public abstract class BaseCrossItemData {
    /**
     * whether the item's layout size is enlarged when it is selected
     */
    public boolean isRelayout = true;
    public String mIconUri;
    public String mSubTitle;
    public String mTitle;

    public BaseCrossItemData() {}

    public BaseCrossItemData(String iconUri, String title) {
        mIconUri = iconUri;
        mTitle = title;
    }

    public abstract BaseCrossItemView getView(Context context, ViewGroup parent);
}
