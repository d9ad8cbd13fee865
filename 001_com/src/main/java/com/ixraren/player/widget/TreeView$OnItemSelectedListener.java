/*
 * Callback fired when a TreeView item, given by an int array position, becomes selected.
 */
package com.ixraren.player.widget;

import android.view.View;

public interface TreeView$OnItemSelectedListener {
    void onItemSelected(TreeView<?> treeView, View view, int[] position, long id);
}
