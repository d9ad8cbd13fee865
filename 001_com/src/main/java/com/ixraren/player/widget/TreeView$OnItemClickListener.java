/*
 * Callback for a click on a TreeView item, located by an int array position.
 */
package com.ixraren.player.widget;

import android.view.View;

public interface TreeView$OnItemClickListener {
    void onItemClick(TreeView<?> treeView, View view, int[] position, long id);
}
