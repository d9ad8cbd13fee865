/*
 * Abstract base for tile items: subclasses must build a View and handle clicks, while size spans,
 * ids and load and recycle flags are public fields set by callers. getDrawChildren returns null
 * and onOwnerFocusChange does nothing unless a subclass overrides them.
 */
package com.ixraren.tvsports.model.home;

import android.content.Context;
import android.view.View;

public abstract class BaseMetroItemData {
    public int id;
    public boolean isViewLoaded;
    public double widthSpan;
    public double heightSpan;
    public int viewId;
    public boolean isNotTopPadding;

    public boolean isRecycled;

    public abstract View getView(Context c);

    public abstract void onClick(Context c);

    public View[] getDrawChildren() {
        return null;
    }

    public void onOwnerFocusChange(boolean hasFocus) {
    }
}
