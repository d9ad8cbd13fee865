/*
 * Data for one horizontal menu item with a title and a subtitle. getView inflates its view once,
 * caches it and rebinds it to this data on every call, so each call returns the same view
 * instance.
 */
package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixraren.wallpaperplayer.R;

public class TitleCrossMenuItemDataHor extends BaseCrossItemData {
    private TitleCrossMenuItemViewHor mContentView;

    public TitleCrossMenuItemDataHor(String title, String subTitle) {
        mTitle = title;
        mSubTitle = subTitle;
    }

    @Override
    public BaseCrossItemView getView(Context context, ViewGroup parent) {
        if (null == mContentView) {
            mContentView = (TitleCrossMenuItemViewHor) LayoutInflater.from(context).inflate(
                    R.layout.view_cross_menu_item_hor, parent, false);
        }
        mContentView.initView(this);
        return mContentView;
    }

    public void setSubTitle(String title) {
        mSubTitle = title;
    }
}
