/*
 * Callback for a long press on a TreeView item; returns a boolean result.
 */
package com.ixraren.player.widget;

import android.view.View;

public interface TreeView$OnItemLongClickListener {
    boolean onItemLongClick(TreeView<?> treeView, View view, int[] postion, long id);
}
