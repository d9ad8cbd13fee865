/*
 * Contract for a collection panel attached to a parent ViewGroup. It is given a generic list with
 * a VideoUtil.VideoType and the current drama name, plus an OnListItemSelectedListener.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.data.VideoUtil;

import java.util.List;

public interface IVodCollection {

    <T> void setData(List<T> data, VideoUtil.VideoType collectionType, String currentDramaName);

    void attach(ViewGroup parent);

    void disattach(ViewGroup parent);

    void setCallback(OnListItemSelectedListener listener);

    void onTitleChanged(String title);

    void setCurrentSelectedIndex(int position);

    View getView();
}
