/*
 * Contract for a collection view that is attached to a parent ViewGroup, fed a list and position,
 * and reports item clicks.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IShopLiveCollection {

    void onTitleChanged(String title);
    <T> void setData(List<T> data, int position);
    View getView();
    void attach(ViewGroup parent);
    void disattach(ViewGroup parent);
    void setCallback(OnMultiListItemClickListener onMultiListItemClickListener);
}
