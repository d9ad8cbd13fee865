package com.ixraren.wallpaperplayer.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixraren.wallpaperplayer.R;

/**
 * Data for one vertical menu item holding only a title; getView inflates the vertical cell once
 * per data object, caches it and rebinds it on each call.
 */
public class TitleCrossMenuItemDataVer extends BaseCrossItemData {

    private TitleCrossItemVerView mContentView;

    public TitleCrossMenuItemDataVer(String title) {
        mTitle = title;
    }

    @Override
    public BaseCrossItemView getView(Context context, ViewGroup parent) {
        if (null == mContentView) {
            mContentView = (TitleCrossItemVerView) LayoutInflater.from(context).inflate(
                    R.layout.view_cross_menu_item_ver, parent, false);
        }
        mContentView.initView(this);
        return mContentView;
    }
}
