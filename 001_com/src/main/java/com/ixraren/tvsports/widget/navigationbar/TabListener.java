/*
 * Declares callbacks for a changed tab index and for focus moving between two ids.
 */
package com.ixraren.tvsports.widget.navigationbar;

public interface TabListener {
    void onTabChanged(int focusedTabIndex);

    void onFocusChanged(boolean hasFocus, int orgId, int destId);

}
