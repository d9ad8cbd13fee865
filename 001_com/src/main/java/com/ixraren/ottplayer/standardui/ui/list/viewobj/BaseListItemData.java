/*
 * Abstract supplier of a list's row count and row views, with shared state that subclasses read in
 * getView to style rows: the selected row index, the currently playing index and a flag for the
 * whole list being selected.
 */
package com.ixraren.ottplayer.standardui.ui.list.viewobj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseListItemData {
    protected int mSelection;
    protected int currPlayIndex;
    private boolean selected = false;


    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent, Context context);

    public int getSelection() {
        return mSelection;
    }

    public void setSelection(int selection) {
        mSelection = selection;
    }

    public int getCurrPlayIndex() {
        return currPlayIndex;
    }

    public void setCurrPlayIndex(int index) {
        currPlayIndex = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds a single view from a context alone, with no position, parent or recycled view.
     */
    public abstract View getView(Context context);
}
