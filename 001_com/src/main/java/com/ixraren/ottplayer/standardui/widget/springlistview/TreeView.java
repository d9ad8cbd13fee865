/*
 * Exposes a list of views and lets callers replace it.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.view.View;

import java.util.List;

public interface TreeView {
	List<View> getRefreshView();
	void setRefreshViews(List<View> refreshViews);
}
