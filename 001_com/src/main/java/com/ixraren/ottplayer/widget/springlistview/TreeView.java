/*
 * Contract for a view that accepts and exposes a list of views to refresh.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.view.View;

import java.util.List;

public interface TreeView {
     void setRefreshViews(List<View> refreshViews);

     List<View> getRefreshView();
}
