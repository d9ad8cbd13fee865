/*
 * Contract for a view that shows a TreeAdapter and addresses items with int arrays instead of
 * single indexes, covering selection, checked state, per-position selectors and divider heights,
 * item updates, and click, long-click and selection callbacks that report such arrays.
 */
package com.ixraren.base.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface TreeView<T extends TreeAdapter> {
	void setSelector(int[] positions);
    void setSelector(Drawable[] drawables);
    
    void setDividerHeight(int[] positions);
    
    T getAdapter();
    void setAdapter(T adapter);
    
    void setSelection(int[] positions);
    
    void setItemChecked(int[] positions, boolean check);
    int[] getCheckedItemPosition();
    
    int[] getSelectItemPosition();
    
    void setOnItemClickListener(OnItemClickListener l);

    public interface OnItemClickListener {
        public void onItemClick(TreeView<?> parent, View view, int[] positions, long id);
    }
    
    void setOnItemLongClickListener(OnItemLongClickListener l);
    public interface OnItemLongClickListener {
        public boolean onItemLongClick(TreeView<?> parent, View view, int[] positions, long id);
    }
    
    void setOnItemSelectedListener(OnItemSelectedListener l);
    public interface OnItemSelectedListener {
        public void onItemSelected(TreeView<?> parent, View view, int[] position, long id);
    }
    
    void updateItem(int[] position);
}
